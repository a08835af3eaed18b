/*
 * Tests for MeActivity as the logged-in seed doctor: the header and counts, signing in for points,
 * the screen each entry opens, the certification row, the redirect when no user is saved, and
 * taking, cropping and uploading a portrait. open() logs in, builds the activity and waits for its
 * requests. Tests that change doctor fields for a case set the seed values back in finally.
 */
package com.zenmelia.huimadoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendSortActivity;
import com.zenmelia.huimadoctor.activity.home.ADActivity;
import com.zenmelia.huimadoctor.activity.home.RichTextActivity;
import com.zenmelia.huimadoctor.activity.login.LoginActivity;
import com.zenmelia.huimadoctor.activity.me.FeedBackActivity;
import com.zenmelia.huimadoctor.activity.me.MeActivity;
import com.zenmelia.huimadoctor.activity.me.MyPosintsActivity;
import com.zenmelia.huimadoctor.activity.me.PersonalInfoActivity;
import com.zenmelia.huimadoctor.activity.me.PrintCardActivity;
import com.zenmelia.huimadoctor.activity.me.RecommandAppActivity;
import com.zenmelia.huimadoctor.activity.me.SettingActivity;
import com.zenmelia.huimadoctor.activity.me.SysInfoActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.model.RichTextModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MeTest extends MeTestBase {

    /**
     * Logs in first, because the screen reads the saved user when it is created.
     */
    private MeActivity open() {
        login();
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        waitForRequests();
        return me;
    }

    @Test
    public void showsTheDoctorAndSignsInForPoints() {
        // An empty signday leaves today unsigned, and the total starts at 320 points.
        doctor().addProperty("signday", "");
        doctor().addProperty("totalpoint", "320");
        MeActivity me = open();
        assertEquals("李明医生", text(me, R.id.tv_title));
        assertEquals("320积分", text(me, R.id.tv_badge));
        assertEquals("2", text(me, R.id.tv_redcrosscount));
        assertEquals(View.GONE, me.findViewById(R.id.tv_wavecount).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_power).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals("未签到", text(me, R.id.tv_signday));

        // Signing in adds 8 points, so 320 becomes 328. The toast uses a custom view instead of
        // plain text.
        me.findViewById(R.id.ll_right).performClick();
        waitForRequests();
        assertEquals("已签到", text(me, R.id.tv_signday));
        assertEquals("328", field(doctor(), "totalpoint"));
        assertNotNull(ShadowToast.getLatestToast().getView());

        // The second tap is refused without any wait for requests, so the check is made before any
        // reply could arrive.
        me.findViewById(R.id.ll_right).performClick();
        assertEquals("亲，您今天已签过了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyEntryOpensItsScreen() {
        MeActivity me = open();
        // The ids and screens are paired by index. The last two entries both open ADActivity.
        int[] ids = {R.id.ll_1, R.id.ll_recommand, R.id.ll_sys_msg, R.id.rl_setting, R.id.ll_badge, R.id.ll_friend,
                R.id.ll_print_card, R.id.ll_feedback, R.id.ll_txgl, R.id.ll_power, R.id.ll_wangwang};
        Class<?>[] screens = {PersonalInfoActivity.class, RecommandAppActivity.class, SysInfoActivity.class,
                SettingActivity.class, MyPosintsActivity.class, FriendSortActivity.class, PrintCardActivity.class,
                FeedBackActivity.class, UrlWebActivity.class, ADActivity.class, ADActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(me));
        }
        // The about entry first fetches its rich text and only then starts RichTextActivity, so
        // the test waits before reading the intent.
        me.findViewById(R.id.ll_about_app).performClick();
        waitForRequests();
        Intent about = shadowOf(me).getNextStartedActivity();
        assertEquals(RichTextActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于大糖医", ((RichTextModel) about.getSerializableExtra("data")).getTitle());
        // the seed doctor is approved: no certification row
        assertEquals(View.GONE, me.findViewById(R.id.ll_doctor_authentication).getVisibility());
    }

    @Test
    public void pendingDoctorIsSentToCertification() {
        // Status "0" with no certificate image makes the row show the not-submitted text and open
        // the certification screen.
        doctor().addProperty("userstatus", "0");
        doctor().addProperty("cerimgname", "");
        try {
            MeActivity me = open();
            assertEquals("尚未提交材料", text(me, R.id.tv_doctor_authentication));
            me.findViewById(R.id.ll_doctor_authentication).performClick();
            assertEquals(VerifyQualificationActivity.class.getName(), next(me));
        } finally {
            doctor().addProperty("userstatus", "1");
            doctor().addProperty("cerimgname", "/upload/cert_d1001.png");
        }
    }

    @Test
    public void withoutUserOpensLogIn() {
        // With no saved user, even create alone sends the screen to login and finishes it. The
        // final wait drains any requests it queued.
        SPUtil.saveObjectToShare("key_userinfo", null);
        MeActivity me = Robolectric.buildActivity(MeActivity.class).create().get();
        assertEquals(LoginActivity.class.getName(), next(me));
        assertTrue(me.isFinishing());
        waitForRequests();
    }

    @Test
    public void portraitIsTakenCroppedAndUploaded() throws Exception {
        // Marks external storage as mounted so the screen can choose a camera output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MeActivity me = open();
        me.findViewById(R.id.iv_portrait).performClick();
        // Item 0 of the chooser dialog starts the camera with an output Uri.
        shadowOf(dialog()).clickOnItem(0);
        Intent camera = shadowOf(me).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes a picture at the camera's output path before returning RESULT_OK, so the
        // crop step has a file to read.
        picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(me).receiveResult(camera, Activity.RESULT_OK, null);

        // The crop intent names its own output file, which is written and returned as the result
        // data.
        Intent crop = shadowOf(me).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(out.getPath());
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(out));
        waitForRequests();
        // The uploaded head image is stored under the crop file's name.
        assertTrue(field(doctor(), "headimg").endsWith(new File(out.getPath()).getName()));
    }
}
