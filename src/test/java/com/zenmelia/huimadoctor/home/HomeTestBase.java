package com.zenmelia.huimadoctor.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmelia.huimadoctor.AppTestBase;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the home and chat tests. */
public abstract class HomeTestBase extends AppTestBase {

    /** Logs in and opens the home screen with the intent (null for a plain start), replies delivered. */
    protected static HomeActivity openHome(Intent intent) {
        login();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitForRequests();
        return a;
    }

    /** The intents of every activity the screen has started since the last call, in order (the shadow pops the newest first). */
    protected static List<Intent> started(Activity a) {
        List<Intent> out = new ArrayList<Intent>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            out.add(0, i);
        }
        return out;
    }

    /** The class names (or actions) of started(a). */
    protected static List<String> startedNames(Activity a) {
        List<String> out = new ArrayList<String>();
        for (Intent i : started(a)) {
            out.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return out;
    }

    /** The last started intent for that screen. */
    protected static Intent startedFor(Activity a, Class<?> cls) {
        Intent found = null;
        for (Intent i : started(a)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        return found;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Taps a button of the dialog and lets its click message run. */
    protected static void tap(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a user made of these JSON fields as the logged-in doctor. */
    protected static void setUser(String json) {
        SPUtil.saveObjectToShare("key_userinfo", new Gson().fromJson(json, UserModel.class));
    }
}
