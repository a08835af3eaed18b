/*
 * Checks the rules behind the home screen. These are the once-per-version update prompt, forced
 * versus optional update dialogs, the dialog the add-patient button shows for each qualification
 * status, icon fallbacks and an ad-type icon, the storage permission asked on a banner tap, and
 * the confirm step before resubmitting verification. Tests that change the store's version,
 * homeicons or tasks records restore them in finally blocks, so later tests see the seeded data.
 */
package com.zenmelia.huimadoctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import server.StubServer;

/** The rules and error paths the home screen's jobs rest on. */
public class HomeRulesTest extends HomeTestBase {

    @Test
    public void nextVersionIsShownOncePerNewerVersion() {
        HomeActivity a = openHome(null);
        SPUtil.saveString("key_last_update_version", "");
        // isNextVersionShow returns true and saves the version only when it is above the saved
        // one: from empty, 3 shows; 3 again and 2 do not; 4 shows and is saved.
        assertTrue(a.isNextVersionShow("3"));
        assertEquals("3", SPUtil.getString("key_last_update_version"));
        assertFalse(a.isNextVersionShow("3"));
        assertFalse(a.isNextVersionShow("2"));
        assertTrue(a.isNextVersionShow("4"));
        assertEquals("4", SPUtil.getString("key_last_update_version"));
    }

    @Test
    public void forcedUpdateHasNoWayOutAndASeenOptionalOneIsNotShown() {
        JsonObject v = StubServer.store.db.getAsJsonObject("version");
        // Raising the server's versioncode to 6 makes home offer an update.
        v.addProperty("versioncode", "6");
        try {
            login();
            v.addProperty("qzupdate", "1");
            SPUtil.saveboolean("key_show_version_is_first", true);
            openHome(null);
            // A forced update (qzupdate "1") hides the negative button, so the dialog cannot be
            // dismissed.
            assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

            v.addProperty("qzupdate", "0");
            // With version 6 already seen and the update optional, home opens no new dialog, so
            // the latest dialog is still the forced one.
            SPUtil.saveString("key_last_update_version", "6");
            SPUtil.saveboolean("key_show_version_is_first", true);
            AlertDialog forced = dialog();
            openHome(null);
            assertTrue(dialog() == forced);
        } finally {
            v.addProperty("versioncode", "1");
            v.addProperty("qzupdate", "0");
        }
    }

    @Test
    public void addPatientDialogsByStatus() {
        HomeActivity a = openHome(null);
        started(a);
        // Status 3 with a certificate image gives the failed-review dialog, whose positive button
        // opens VerifyQualificationActivity.
        setUser("{\"userid\":\"d1001\",\"userstatus\":\"3\",\"cerimgname\":\"/c.png\"}");
        a.findViewById(R.id.iv_add_patient).performClick();
        assertEquals("很抱歉，您的医师资格审核失败，暂时不能添加患者", shadowOf(dialog()).getTitle().toString());
        tap(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(VerifyQualificationActivity.class.getName()), startedNames(a));

        // Status 0 without a certificate image invites the doctor to submit one, and confirming
        // opens verification as well.
        setUser("{\"userid\":\"d1001\",\"userstatus\":\"0\"}");
        a.findViewById(R.id.iv_add_patient).performClick();
        assertEquals("立即提交", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(VerifyQualificationActivity.class.getName()), startedNames(a));

        // Status 0 with a certificate image means the review is pending, and confirming starts
        // nothing.
        setUser("{\"userid\":\"d1001\",\"userstatus\":\"0\",\"cerimgname\":\"/c.png\"}");
        a.findViewById(R.id.iv_add_patient).performClick();
        assertEquals("很抱歉，您的医师资格尚未通过审核，暂时不能添加患者", shadowOf(dialog()).getTitle().toString());
        tap(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(startedNames(a).isEmpty());
    }

    @Test
    public void iconFallbacksAndAdTypedIcon() {
        JsonArray icons = StubServer.store.all("homeicons");
        JsonArray saved = icons.deepCopy();
        try {
            // With no homeicons at all, home falls back to its built-in drawables for the icon
            // slots.
            while (icons.size() > 0) {
                icons.remove(0);
            }
            HomeActivity a = openHome(null);
            assertEquals(R.drawable.bt_home_video, shadowOf(((ImageView) a.findViewById(R.id.iv_1)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.bt_home_integral, shadowOf(((ImageView) a.findViewById(R.id.iv_4)).getDrawable()).getCreatedFromResId());

            // An icon with orderby 3 fills slot 4, and adtype 10 makes a tap open adpage in the
            // browser through ACTION_VIEW.
            icons.add(JsonParser.parseString("{\"category\":\"首页\",\"icons\":[{\"orderby\":3,\"url\":\"\",\"name\":\"活动\","
                    + "\"adtype\":\"10\",\"adpage\":\"http://wx.app.example/act.html\"}]}"));
            a = openHome(null);
            assertEquals("活动", text(a, R.id.tv_4));
            started(a);
            a.findViewById(R.id.rl_btn_4).performClick();
            Intent browser = started(a).get(0);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://wx.app.example/act.html", browser.getData().toString());
        } finally {
            while (icons.size() > 0) {
                icons.remove(0);
            }
            icons.addAll(saved);
        }
    }

    @Test
    public void bannerTapAsksForStoragePermissionWithLegacyStorage() throws Exception {
        HomeActivity a = openHome(null);
        started(a);
        // With legacy external storage, tapping banner 0 starts a WRITE_EXTERNAL_STORAGE
        // permission request before anything else.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        HomeTest.banner(a).onImageClick(0, null);
        assertEquals(Arrays.asList("android.content.pm.action.REQUEST_PERMISSIONS"), startedNames(a));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void verifyTaskAsksBeforeResubmitting() {
        JsonArray tasks = StubServer.store.all("tasks");
        JsonObject task = JsonParser.parseString("{\"acskey\":\"tv\",\"title\":\"资格认证\",\"pagename\":\"VerifyQualificationActivity\"}").getAsJsonObject();
        // The task is added as the last row; tapping it while status is 0 with a certificate image
        // shows a confirm dialog and starts nothing until the dialog is accepted.
        tasks.add(task);
        try {
            HomeActivity a = openHome(null);
            started(a);
            setUser("{\"userid\":\"d1001\",\"userstatus\":\"0\",\"cerimgname\":\"/c.png\"}");
            ListView lv = a.findViewById(R.id.lv_task_list);
            lv.performItemClick(null, tasks.size() - 1, 0);
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals("您已提交过一次验证材料，是否再次提交？", shadowOf(dialog()).getMessage().toString());
            tap(dialog(), AlertDialog.BUTTON_POSITIVE);
            assertEquals(Arrays.asList(VerifyQualificationActivity.class.getName()), startedNames(a));
        } finally {
            tasks.remove(task);
        }
    }
}
