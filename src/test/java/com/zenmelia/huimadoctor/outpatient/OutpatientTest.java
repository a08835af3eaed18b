/*
 * Robolectric tests for the outpatient and indoor web screens. Tab clicks must select the tab and
 * load its URL, and tapped links are routed by type. Links can stay in page, open the dialer view,
 * or start the upload, certificate, case-detail and recording screens. Opening either screen
 * uploads a recording whose id is saved under PENDING, and a lost file is reported while the id is
 * kept. The record dialog opens the guide only on its first use.
 */
package com.zenmelia.huimadoctor.outpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.activity.outpatient.IndoorActivity;
import com.zenmelia.huimadoctor.activity.outpatient.OutPatientWebActivity;
import com.zenmelia.huimadoctor.activity.outpatient.OutpatientActivity;
import com.zenmelia.huimadoctor.activity.outpatient.RecordActivity;
import com.zenmelia.huimadoctor.activity.outpatient.RecordDialog;
import com.zenmelia.huimadoctor.activity.outpatient.RecordGuideActivity;
import com.zenmelia.huimadoctor.activity.outpatient.UploadCaseActivity;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class OutpatientTest extends CoursewareTestBase {
    private static final String OP = "http://wx.outpatient.example/activity/outpatients61/view/";
    private static final String IN = "http://wx.doctorapp.example/activity/indoor61/view/";

    @Test
    public void outpatientTabsAndLinks() {
        login();
        OutpatientActivity a = Robolectric.buildActivity(OutpatientActivity.class).setup().get();
        assertEquals("门诊6.1", title(a));
        // The first tab's page loads on open, before any click.
        assertEquals(OP + "doctorcase.html?displaysharelink=f&usertype=1&userid=d1001&userid=d1001", lastUrl(a));
        a.findViewById(R.id.rl_2).performClick();
        assertTrue(a.findViewById(R.id.rl_2).isSelected());
        assertFalse(a.findViewById(R.id.rl_1).isSelected());
        assertEquals(OP + "doctorcourseware.html?displaysharelink=f&usertype=1&userid=d1001", lastUrl(a));

        // A list-page link stays in the web view and starts no activity.
        tapLink(a, OP + "coursewarelist.html?page=2");
        assertEquals(OP + "coursewarelist.html?page=2", lastUrl(a));
        assertNull(next(a));
        // A tel: link starts ACTION_VIEW, so the user only sees the number and nothing is dialed.
        tapLink(a, "tel:4001234567");
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("tel:4001234567", i.getDataString());
        tapLink(a, OP + "uploadcase.html?caseid=1");
        assertEquals(UploadCaseActivity.class.getName(), nextClass(a));
        tapLink(a, OP + "uploaddoctorcertificate.html");
        assertEquals(VerifyQualificationActivity.class.getName(), nextClass(a));
        tapLink(a, OP + "casedetail.html?caseid=1");
        i = next(a);
        assertEquals(OutPatientWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(OP + "casedetail.html?caseid=1", i.getStringExtra("data"));
        // A recording link opens RecordActivity with the full URL and closes the outpatient
        // screen.
        tapLink(a, OP + "recordcourseware.html?coursewareid=c1");
        i = next(a);
        assertEquals(RecordActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(OP + "recordcourseware.html?coursewareid=c1", i.getStringExtra("data"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void indoorTabsAndLinks() {
        login();
        IndoorActivity a = Robolectric.buildActivity(IndoorActivity.class).setup().get();
        assertEquals("病房6.1", title(a));
        a.findViewById(R.id.rl_3).performClick();
        assertTrue(a.findViewById(R.id.rl_3).isSelected());
        assertEquals(IN + "coursewarelist.html?displaysharelink=f&usertype=1&userid=d1001", lastUrl(a));
        tapLink(a, "tel:4001234567");
        assertEquals("tel:4001234567", next(a).getDataString());
        tapLink(a, IN + "casedetail.html");
        assertEquals(OutPatientWebActivity.class.getName(), nextClass(a));
    }

    @Test
    public void pendingRecordingIsUploadedOnOpen() throws IOException {
        login();
        // 42000 ms registered for the file must be stored as voiceduration "42".
        byte[] voice = audio("c2", 42000);
        reset("outpatientcourseware", "c2", "0", "[]");
        // Saving the id under PENDING is what makes the opening screen upload. The key is cleared
        // once the upload is done, which is what the wait polls for.
        SPUtil.saveString(PENDING, "c2");
        Robolectric.buildActivity(OutpatientActivity.class).setup();
        waitFor(() -> SPUtil.getString(PENDING).isEmpty());
        assertEquals("42", field(detail("outpatientcourseware", "c2"), "voiceduration"));
        assertStored(detail("outpatientcourseware", "c2"), voice);

        // an indoor recording goes to the indoor courseware
        voice = audio("c1", 21000);
        reset("indoorcourseware", "c1", "0", "[]");
        // The outpatient copy of c1 is reset too, so its "0" proves the upload went only to the
        // indoor record.
        reset("outpatientcourseware", "c1", "0", "[]");
        SPUtil.saveString(PENDING, "c1");
        Robolectric.buildActivity(IndoorActivity.class).setup();
        waitFor(() -> SPUtil.getString(PENDING).isEmpty());
        assertEquals("21", field(detail("indoorcourseware", "c1"), "voiceduration"));
        assertEquals("0", field(detail("outpatientcourseware", "c1"), "voiceduration"));
        assertStored(detail("indoorcourseware", "c1"), voice);
    }

    @Test
    public void lostPendingRecordingIsReportedAndKept() {
        login();
        String path = audioPath("c2");
        // With the file deleted and the player set to throw for that path, the screen must show
        // the damaged-cache toast and keep "c2" pending.
        new java.io.File(path).delete();
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no file"));
        SPUtil.saveString(PENDING, "c2");
        Robolectric.buildActivity(OutpatientActivity.class).setup();
        // String.valueOf keeps the poll from failing while no toast has been shown yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("本地缓存已损坏或丢失:"));
        assertEquals("c2", SPUtil.getString(PENDING));
    }

    @Test
    public void noticeShowsTheGuideOnlyTheFirstTime() {
        RecordDialog d = Robolectric.buildActivity(RecordDialog.class).setup().get();
        d.findViewById(R.id.tv_notice_btn).performClick();
        assertEquals(RecordGuideActivity.class.getName(), nextClass(d));
        assertTrue(d.isFinishing());
        // A second dialog in the same test opens nothing, so the first tap's effect outlasts that
        // activity instance, yet both taps close their dialog.
        d = Robolectric.buildActivity(RecordDialog.class).setup().get();
        d.findViewById(R.id.tv_notice_btn).performClick();
        assertNull(next(d));
        assertTrue(d.isFinishing());
    }

    @Test
    public void guideClosesOnATap() {
        RecordGuideActivity g = Robolectric.buildActivity(RecordGuideActivity.class).setup().get();
        assertFalse(g.isFinishing());
        g.findViewById(R.id.home_guide).performClick();
        assertTrue(g.isFinishing());
    }
}
