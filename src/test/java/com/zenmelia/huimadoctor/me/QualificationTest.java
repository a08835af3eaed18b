/*
 * Robolectric tests for the qualification-upload screen and the visit-time settings, run against
 * the stub server through the MeTestBase helpers. Each test but the last logs in, builds an
 * activity, clicks its views and waits for queued requests. It then checks the latest toast, the
 * next started activity and the doctor record's fields. The last test clears the stored user
 * first, so the visit-time request fails. The upload test writes to the shared doctor record and
 * puts userstatus back to "1" in a finally block.
 */
package com.zenmelia.huimadoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.me.PersonalInfoActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationSuccessActivity;
import com.zenmelia.huimadoctor.activity.me.VisitTimeSettingActivity;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class QualificationTest extends MeTestBase {

    @Test
    public void certificatesAreUploadedAndTheDoctorWaitsForApproval() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VerifyQualificationActivity v = Robolectric.buildActivity(VerifyQualificationActivity.class).setup().get();
        // Finishing before any photo is picked must only show the photo prompt:
        // ProtocolBill.pending() staying at 0 proves no request was queued.
        v.findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ProtocolBill.pending());

        v.findViewById(R.id.iv_upload_license).performClick();
        // Item 1 of the chooser dialog is taken, and the intent it started is answered as if that
        // picker had returned a file.
        shadowOf(dialog()).clickOnItem(1);
        Intent album = shadowOf(v).getNextStartedActivity();
        // The picked Uri is a plain file Uri, made by picture() under the activity's cache dir.
        Uri picked = Uri.fromFile(picture(v.getCacheDir() + "/licence.png"));
        shadowOf(v).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        v.findViewById(R.id.tv_finish).performClick();
        // The upload has to finish before the toast, the next activity and the doctor record are
        // checked.
        waitForRequests();
        try {
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            assertEquals(VerifyQualificationSuccessActivity.class.getName(), next(v));
            assertTrue(v.isFinishing());
            // After a submit the server marks the doctor "0" and stores the certificate path under
            // "/upload/".
            assertEquals("0", field(doctor(), "userstatus"));
            assertTrue(field(doctor(), "cerimgname").startsWith("/upload/"));
        } finally {
            // Runs even when an assertion fails, so later tests see userstatus "1" again.
            doctor().addProperty("userstatus", "1");
        }
    }

    /**
     * Reads the table with an offset of one on both axes, so row 0 and column 0 are never read.
     * For example, chosen(a, 1, 2) looks at row 2, child 3, which is the cell tapped in the
     * visit-time test. A cell counts as chosen only when its drawable was created from
     * tv_visit_time_select.
     */
    private static boolean chosen(VisitTimeSettingActivity a, int day, int time) {
        TableRow row = (TableRow) ((TableLayout) a.findViewById(R.id.tt_visit_time)).getChildAt(day + 1);
        return shadowOf(((ImageView) row.getChildAt(time + 1)).getDrawable()).getCreatedFromResId() == R.drawable.tv_visit_time_select;
    }

    @Test
    public void visitTimesAreToggledSavedAndReadBack() {
        login();
        // The seeded "0:100," must show as day 0, slot 0 chosen. Adding day 1, slot 2 then saves
        // "0:100,1:102,".
        doctor().addProperty("visittimes", "0:100,");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_action).performClick();
        assertEquals(VisitTimeSettingActivity.class.getName(), next(info));

        // The setting screen is built on its own because next() only reports which activity was
        // started.
        VisitTimeSettingActivity a = Robolectric.buildActivity(VisitTimeSettingActivity.class).setup().get();
        waitForRequests();
        assertTrue(chosen(a, 0, 0));
        TableRow tuesday = (TableRow) ((TableLayout) a.findViewById(R.id.tt_visit_time)).getChildAt(2);
        tuesday.getChildAt(3).performClick();
        assertTrue(chosen(a, 1, 2));
        // The save button sends the times, and the screen finishes only after that request.
        a.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        assertTrue(a.isFinishing());
        assertEquals("0:100,1:102,", field(doctor(), "visittimes"));

        // A fresh screen reads the saved string back: both picks are shown, and an untouched cell
        // such as day 2, slot 0 stays unchosen.
        VisitTimeSettingActivity again = Robolectric.buildActivity(VisitTimeSettingActivity.class).setup().get();
        waitForRequests();
        assertTrue(chosen(again, 1, 2) && chosen(again, 0, 0) && !chosen(again, 2, 0));
    }

    @Test
    public void cancelledOrUnreadablePicksLeaveNothingToSubmit() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VerifyQualificationActivity v = Robolectric.buildActivity(VerifyQualificationActivity.class).setup().get();
        // One slot gets a content Uri from a provider that is not registered here, and the other
        // gets a cancelled result with no data. Neither may count as a picked photo.
        v.findViewById(R.id.iv_upload_other_license1).performClick();
        shadowOf(dialog()).clickOnItem(1);
        shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.docs/document/7")));
        v.findViewById(R.id.iv_upload_license).performClick();
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        v.findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ProtocolBill.pending());
    }

    @Test
    public void unreadVisitTimesAreNeitherToggledNorSaved() {
        SPUtil.saveObjectToShare("key_userinfo", null); // the times' request fails
        VisitTimeSettingActivity a = Robolectric.buildActivity(VisitTimeSettingActivity.class).setup().get();
        waitForRequests();
        ((TableRow) ((TableLayout) a.findViewById(R.id.tt_visit_time)).getChildAt(1)).getChildAt(1).performClick();
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(0, ProtocolBill.pending());
        assertFalse(a.isFinishing());
    }
}
