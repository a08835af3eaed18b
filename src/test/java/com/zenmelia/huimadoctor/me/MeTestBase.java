package com.zenmelia.huimadoctor.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.AppTestBase;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.Store;
import server.StubServer;

/** Helpers of the me, broadcast and registration tests. */
public abstract class MeTestBase extends AppTestBase {
    /** The seed doctor as the server stand-in keeps it. */
    protected static JsonObject doctor() {
        return StubServer.store.find("doctors", "userid", "d1001");
    }

    protected static String field(JsonObject o, String key) {
        return Store.s(o, key);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Class name of the next activity the screen started, or null. */
    protected static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Taps the latest dialog's positive button (its click is posted to the main looper). */
    protected static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a small picture file, as the camera or the crop screen would. */
    protected static File picture(String path) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
