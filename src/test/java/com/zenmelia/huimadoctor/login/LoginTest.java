/*
 * Checks login and splash against the stub server. A good login stores the doctor and opens home;
 * a rejected one stays put with the server's message. An empty password is refused before any
 * request is queued, and the splash screen routes by whether a user is stored. logIn() builds the
 * screen, fills both fields, taps login and waits for replies.
 */
package com.zenmelia.huimadoctor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenmelia.huimadoctor.AppTestBase;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.login.LoginActivity;
import com.zenmelia.huimadoctor.activity.login.SplashActivity;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private LoginActivity logIn(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        waitForRequests();
        return activity;
    }

    @Test
    public void logInStoresTheDoctorAndOpensHome() {
        // The flag starts false so the test can see login set it true; home's version prompt reads
        // this flag.
        SPUtil.saveboolean("key_show_version_is_first", false);
        LoginActivity activity = logIn(MOBILE, PASSWORD);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(MOBILE, ((UserModel) SPUtil.getObjectFromShare("key_userinfo")).getMobile());
        assertTrue(SPUtil.getBoolean("key_show_version_is_first"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity activity = logIn(MOBILE, "wrong");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // A rejected login stores no user and shows a non-empty toast.
        assertNull(SPUtil.getObjectFromShare("key_userinfo"));
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void emptyFieldSendsNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(MOBILE);
        activity.findViewById(R.id.btn_login).performClick();
        // pending() of zero shows the missing password stopped the request before it was queued,
        // so no wait is needed.
        assertEquals(0, ProtocolBill.pending());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashRoutesByStoredUser() {
        // With no stored user the splash screen opens LoginActivity; after login() stores one, a
        // new splash opens HomeActivity.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        login();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
