/*
 * Robolectric tests for the settings screen, covering its two switches, its entry rows, the
 * version check and logout. open() logs in, builds SettingActivity and waits for its start-up
 * requests, so each assertion sees the server's reply. Server state is seeded through doctor() and
 * StubServer.store, and the finally blocks put back the values a test changed. JPush state is
 * checked directly and resumed at the end of the logout test.
 */
package com.zenmelia.huimadoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.home.RichTextActivity;
import com.zenmelia.huimadoctor.activity.home.WebActivity;
import com.zenmelia.huimadoctor.activity.login.SplashActivity;
import com.zenmelia.huimadoctor.activity.me.ChangePwdStep1Activity;
import com.zenmelia.huimadoctor.activity.me.SettingActivity;
import com.zenmelia.huimadoctor.model.PhoneModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

public class SettingTest extends MeTestBase {

    /**
     * Logging in comes before the build so the activity finds a stored user, and the wait lets the
     * switches reflect the server record.
     */
    private SettingActivity open() {
        login();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitForRequests();
        return s;
    }

    @Test
    public void switchesFollowTheServerAndPush() {
        // The seeded record has push on and gift off, and the first screen must mirror that.
        doctor().addProperty("apppush", "1");
        doctor().addProperty("patientgift", "0");
        try {
            SettingActivity s = open();
            ImageView push = s.findViewById(R.id.iv_switcher_push), gift = s.findViewById(R.id.iv_switcher_gift);
            assertTrue(push.isSelected());
            assertFalse(gift.isSelected());

            // Turning push off goes through a confirm dialog. After the request, the switch clears
            // and JPush reports push as stopped.
            push.performClick();
            confirm();
            waitForRequests();
            assertFalse(push.isSelected());
            assertTrue(JPushInterface.isPushStopped(s));
            // The gift switch takes no confirm step, so a click and a wait are enough.
            gift.performClick();
            waitForRequests();
            assertTrue(gift.isSelected());

            // A second screen reads both switches back from the server, which shows the toggles
            // were saved and not only drawn.
            SettingActivity again = open();
            assertFalse(((ImageView) again.findViewById(R.id.iv_switcher_push)).isSelected());
            assertTrue(((ImageView) again.findViewById(R.id.iv_switcher_gift)).isSelected());
            // Turning push back on needs no confirm here. It resumes JPush and stores "1", so the
            // record ends as it started.
            again.findViewById(R.id.iv_switcher_push).performClick();
            waitForRequests();
            assertFalse(JPushInterface.isPushStopped(s));
            assertEquals("1", field(doctor(), "apppush"));
        } finally {
            // Only patientgift needs restoring, because apppush was toggled back to "1" above.
            doctor().addProperty("patientgift", "0");
        }
    }

    @Test
    public void entriesOpenTheirPages() {
        SettingActivity s = open();
        s.findViewById(R.id.rl_about_app).performClick();
        waitForRequests();
        assertEquals(RichTextActivity.class.getName(), next(s));
        s.findViewById(R.id.rl_reset_password).performClick();
        assertEquals(ChangePwdStep1Activity.class.getName(), next(s));
        s.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(s).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私协议", privacy.getStringExtra("s"));

        // With no stored phone, the contact row only shows a toast. After a PhoneModel is saved
        // and CALL_PHONE is granted, a confirmed tap starts ACTION_CALL with a tel: Uri built from
        // its tel.
        s.findViewById(R.id.rl_contact_kefu).performClick();
        assertEquals("获取客服电话为空", ShadowToast.getTextOfLatestToast());
        SPUtil.saveObjectToShare("key_server_phone", new Gson().fromJson("{\"tel\":\"4000000000\"}", PhoneModel.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        s.findViewById(R.id.rl_contact_kefu).performClick();
        confirm();
        Intent call = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void newVersionIsMarkedAndOffered() {
        // A higher server versioncode must make tv_version_num visible (0 is View.VISIBLE).
        // Confirming the check must then start an ACTION_VIEW intent.
        StubServer.store.db.getAsJsonObject("version").addProperty("versioncode", "2");
        try {
            SettingActivity s = open();
            assertEquals(0, s.findViewById(R.id.tv_version_num).getVisibility());
            s.findViewById(R.id.ll_check_version).performClick();
            waitForRequests();
            confirm();
            assertEquals(Intent.ACTION_VIEW, next(s));
        } finally {
            // Restored so later tests see the version as current.
            StubServer.store.db.getAsJsonObject("version").addProperty("versioncode", "1");
        }
    }

    @Test
    public void logOutClearsTheUserAndGoesToSplash() {
        SettingActivity s = open();
        // An alias is set first so the test can prove logout clears it to "".
        JPushInterface.setAlias(s, "d1001", null);
        s.findViewById(R.id.tv_logout).performClick();
        confirm();
        assertEquals(SplashActivity.class.getName(), next(s));
        assertTrue(s.isFinishing());
        assertNull(SPUtil.getObjectFromShare("key_userinfo"));
        assertEquals("", JPushInterface.getAlias());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Lets the logout request finish before the test ends.
        waitForRequests();
        // Push is resumed so later tests do not inherit a stopped push state.
        JPushInterface.resumePush(s);
    }
}
