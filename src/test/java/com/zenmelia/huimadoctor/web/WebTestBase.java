package com.zenmelia.huimadoctor.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenmelia.huimadoctor.AppTestBase;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseWebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the web, outpatient and phone-teaching tests. */
public abstract class WebTestBase extends AppTestBase {
    /** Starts a screen with the extras its callers send ("data", and "s" when not null). */
    protected static <T extends Activity> T open(Class<T> c, String data, String s) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("data", data);
        if (s != null) i.putExtra("s", s);
        T a = Robolectric.buildActivity(c, i).setup().get();
        waitForRequests();
        return a;
    }

    protected static String lastUrl(BaseWebViewActivity a) {
        return shadowOf(a.getWebview()).getLastLoadedUrl();
    }

    /** The page's JS bridge object. */
    protected static BaseWebViewActivity.WebAppInterface myObj(BaseWebViewActivity a) {
        return (BaseWebViewActivity.WebAppInterface) shadowOf(a.getWebview()).getJavascriptInterface("myObj");
    }

    /** The page asks to open url (a link tap). */
    protected static void tapLink(BaseWebViewActivity a, String url) {
        shadowOf(a.getWebview()).getWebViewClient().shouldOverrideUrlLoading(a.getWebview(), url);
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String nextClass(Activity a) {
        Intent i = next(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String title(Activity a) {
        return text(a, R.id.tv_title);
    }
}
