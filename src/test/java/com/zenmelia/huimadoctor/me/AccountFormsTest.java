/*
 * Tests for the feedback form and the change-password form of the me area. Each test fills the
 * EditTexts and taps a button through submit, then checks the latest toast, whether the screen
 * finished and what the store now holds. The password test changes the seed doctor's password and
 * writes PASSWORD back in finally, so other tests can still log in.
 */
package com.zenmelia.huimadoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.login.LoginActivity;
import com.zenmelia.huimadoctor.activity.me.ChangePwdStep1Activity;
import com.zenmelia.huimadoctor.activity.me.FeedBackActivity;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The feedback and change-password forms of the me area. */
public class AccountFormsTest extends MeTestBase {

    /** Types the texts into the fields and taps the submit button; replies delivered. */
    private static void submit(Activity a, int[] ids, String... texts) {
        // The ids and the texts are paired by index, so there must be at least as many texts as
        // ids.
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        // This is an identity check: only the LOGIN array itself taps btn_login. Any other array,
        // even one with the same ids, taps tv_submit.
        a.findViewById(ids == LOGIN ? R.id.btn_login : R.id.tv_submit).performClick();
        waitForRequests();
    }

    private static final int[] LOGIN = {R.id.et_mobile, R.id.et_password};
    private static final int[] PWD = {R.id.et_old_password, R.id.et_new_password, R.id.et_new_password2};

    @Test
    public void feedbackIsStoredAndEmptyRefused() {
        login();
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        JsonArray stored = StubServer.store.all("feedbacks");
        // The feedback count is taken before any submit, so the test can show that blank content
        // adds no row and that the accepted text lands at index before.
        int before = stored.size();
        submit(f, new int[]{R.id.et_content}, "  ");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, stored.size());
        submit(f, new int[]{R.id.et_content}, "希望增加夜间模式");
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
        JsonObject last = stored.get(before).getAsJsonObject();
        assertEquals("希望增加夜间模式", field(last, "content"));
        assertEquals("d1001", field(last, "doctorid"));
    }

    @Test
    public void passwordChangesWithTheOldOneAndAMatchingRepeat() {
        login();
        ChangePwdStep1Activity c = Robolectric.buildActivity(ChangePwdStep1Activity.class).setup().get();
        try {
            // Empty new passwords are refused first. A mismatched repeat is refused without any
            // request being queued, since pending stays 0.
            submit(c, PWD, PASSWORD, "", "");
            assertEquals("请填写原密码和新密码", ShadowToast.getTextOfLatestToast());
            submit(c, PWD, PASSWORD, "654321", "654320");
            assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ProtocolBill.pending());
            // A wrong old password gets the server's error toast and leaves the form open.
            submit(c, PWD, "wrong", "654321", "654321");
            assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(c.isFinishing());
            submit(c, PWD, PASSWORD, "654321", "654321");
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
            assertTrue(c.isFinishing());

            // After the change, login() is expected to return null. A fresh login form with the
            // new password then reaches HomeActivity.
            assertNull(login());
            LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
            submit(l, LOGIN, MOBILE, "654321");
            assertEquals(HomeActivity.class.getName(), next(l));
        } finally {
            doctor().addProperty("password", PASSWORD);
        }
    }
}
