/*
 * Drives the courseware recording screen end to end against the stub server. Each test resets a
 * courseware's stored voice duration and slide points, opens the record page, and clicks its
 * start, pause, redo and done buttons. It then checks both the screen's text and what the server
 * now holds. The PENDING preference names the courseware whose audio still waits for upload, and
 * it carries that state from one screen to the next. Tests that start recording wait for it to go
 * empty before they end.
 */
package com.zenmelia.huimadoctor.outpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.outpatient.LoopView;
import com.zenmelia.huimadoctor.activity.outpatient.RecordActivity;
import com.zenmelia.huimadoctor.activity.outpatient.RecordDialog;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordTest extends CoursewareTestBase {
    private static final String OP = "outpatientcourseware";

    /**
     * Builds the web address the record screen is opened with. Only the coursewareid value changes
     * between tests.
     */
    private static String page(String id) {
        return "http://wx.outpatient.example/activity/outpatients61/view/recordcourseware.html?coursewareid=" + id + "&usertype=1";
    }

    private static String duration(RecordActivity a) {
        return text(a, R.id.tv_record_duration);
    }

    /**
     * Turns the screen's "mm:ss" text into seconds, e.g. "01:05" gives 1*60+5 = 65. It assumes
     * two-digit minutes with the colon at index 2.
     */
    private static int seconds(String mmss) {
        return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3));
    }

    /** The last slide point the server keeps, as "time,index". */
    private static String lastPoint(String id) throws JSONException {
        // Parses the slidepoint JSON the server holds and formats its last entry, e.g.
        // [{"time":30,"index":1}] gives "30,1". An empty array makes getJSONObject(-1) throw, so
        // call it only after a point was logged.
        JSONArray a = new JSONArray(field(detail(OP, id), "slidepoint"));
        return a.getJSONObject(a.length() - 1).getInt("time") + "," + a.getJSONObject(a.length() - 1).getInt("index");
    }

    /**
     * Presses the positive button of the newest alert, then drains the main looper so the click's
     * posted work runs before waiting on the requests it starts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForRequests();
    }

    @Before
    public void sdCardMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void recordsPausesUploadsAndResumes() throws Exception {
        login();
        // The server starts with 30 s recorded and one point at 30 s on slide index 1, which the
        // screen shows as page 2 of 3.
        reset(OP, "c1", "30", "[{\"time\":30,\"index\":1}]");
        String path = audioPath("c1");
        // Removing any old audio file means the later byte comparison sees only what this test
        // writes.
        new File(path).delete();
        // The 33000 given here lines up with the "33" seconds the server is expected to store
        // after the upload.
        playerKnows("c1", 33000);
        RecordActivity a = open(RecordActivity.class, page("c1"), null);
        // Opening the screen first launches RecordDialog.
        assertEquals(RecordDialog.class.getName(), nextClass(a));
        assertEquals("00:30", duration(a));
        assertTrue(text(a, R.id.tv_tips).startsWith("第 2 页"));
        assertEquals("2", text(a, R.id.tv_slide_c));
        assertEquals("3", text(a, R.id.tv_slide_all));

        // Starting stores the courseware id as pending at once, and the logged point is still time
        // 30 on index 1, the slide shown when recording resumed.
        a.findViewById(R.id.iv_start).performClick();
        waitForRequests();
        assertEquals("c1", SPUtil.getString(PENDING));
        assertEquals("30,1", lastPoint("c1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_pause).getVisibility());
        // Back is refused while recording: a toast appears and the activity keeps running.
        a.onBackPressed();
        assertEquals("课件录制中", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Waits until the timer moves past the resumed 00:30, so the clock counts on from the
        // stored duration.
        waitFor(() -> !"00:30".equals(duration(a)));
        // The audio file is filled with known bytes so assertStored can compare the uploaded audio
        // byte for byte.
        byte[] voice = "recorded voice".getBytes();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(voice);
        }

        // Pausing uploads the audio. PENDING empties only when the upload is done; after that the
        // server holds 33 s and exactly these bytes, and the redo button shows.
        a.findViewById(R.id.iv_pause).performClick();
        waitFor(() -> SPUtil.getString(PENDING).isEmpty());
        assertEquals("33", field(detail(OP, "c1"), "voiceduration"));
        assertStored(detail(OP, "c1"), voice);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_btn_redo).getVisibility());

        // a swipe while paused logs the slide at the time recorded so far
        ((LoopView) a.findViewById(R.id.loopView)).setCurrentItem(2);
        waitForRequests();
        // The expected time is read from the screen's own clock, e.g. "00:34" gives "34,2".
        assertEquals(seconds(duration(a)) + ",2", lastPoint("c1"));
        assertTrue(text(a, R.id.tv_tips).startsWith("第 3 页"));

        // A fresh screen restores the stored 33 s and the slide of the last point, index 2 shown
        // as slide 3.
        RecordActivity b = open(RecordActivity.class, page("c1"), null);
        assertEquals("00:33", duration(b));
        assertEquals("3", text(b, R.id.tv_slide_c));
    }

    @Test
    public void redoClearsTheCoursewareAndItsFile() throws IOException {
        login();
        // Starts with 40 s of audio stored on the server and on disk, and the last point on index
        // 2.
        reset(OP, "c1", "40", "[{\"time\":0,\"index\":2}]");
        audio("c1", 40000);
        RecordActivity a = open(RecordActivity.class, page("c1"), null);
        a.findViewById(R.id.iv_redo).performClick();
        // After the confirmed redo, the server holds 0 s and an empty point list. The local file
        // is gone, and the screen is back to 00:00 on slide 1 with redo hidden.
        confirm();
        assertEquals("0", field(detail(OP, "c1"), "voiceduration"));
        assertEquals("[]", field(detail(OP, "c1"), "slidepoint"));
        assertFalse(new File(audioPath("c1")).exists());
        assertEquals("00:00", duration(a));
        assertEquals("1", text(a, R.id.tv_slide_c));
        assertEquals(View.GONE, a.findViewById(R.id.rl_btn_redo).getVisibility());
    }

    @Test
    public void submitReturnsTheCoursewareOnceOnly() {
        login();
        // 1900 s of recorded voice are stored, and with that the done button is shown.
        reset(OP, "c2", "1900", "[]");
        RecordActivity a = open(RecordActivity.class, page("c2"), null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_btn_done).getVisibility());
        a.findViewById(R.id.iv_done).performClick();
        confirm();
        assertEquals("1", field(courseware(OP, "c2"), "submitted"));
        assertTrue(a.isFinishing());
        // Submitting finishes the screen with result code 1000 and the courseware id in the result
        // intent.
        assertEquals(1000, shadowOf(a).getResultCode());
        assertEquals("c2", shadowOf(a).getResultIntent().getStringExtra("coursewareid"));

        // A second submit of the same courseware only shows the already-submitted toast and leaves
        // the screen open.
        a = open(RecordActivity.class, page("c2"), null);
        a.findViewById(R.id.iv_done).performClick();
        confirm();
        assertEquals("课件已提交", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void pendingRecordingGoesUpUnderItsOwnCourseware() throws IOException {
        login();
        reset(OP, "c1", "0", "[]");
        reset(OP, "c2", "0", "[]");
        // c2 already has 12 s of audio waiting, and PENDING names it while c1 is opened.
        byte[] voice = audio("c2", 12000);
        SPUtil.saveString(PENDING, "c2");
        RecordActivity a = open(RecordActivity.class, page("c1"), null);
        // Start on c1 first uploads c2's waiting audio under c2's own id. c1 stays at 0 s and the
        // start button is still shown, so recording on c1 has not begun.
        a.findViewById(R.id.iv_start).performClick();
        waitFor(() -> SPUtil.getString(PENDING).isEmpty());
        assertEquals("12", field(detail(OP, "c2"), "voiceduration"));
        assertStored(detail(OP, "c2"), voice);
        assertEquals("0", field(detail(OP, "c1"), "voiceduration"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_start).getVisibility());
    }

    @Test
    public void firstSlidePointIsTheShownSlide() throws Exception {
        login();
        reset(OP, "c2", "0", "[]");
        playerKnows("c2", 0);
        // The saved position of 2 does not decide the first point: with no points stored, the
        // first point is time 0 on index 0, the slide the screen shows.
        SPUtil.saveInt("recordpptposition", 2);
        RecordActivity a = open(RecordActivity.class, page("c2"), null);
        a.findViewById(R.id.iv_start).performClick();
        waitForRequests();
        assertEquals("0,0", lastPoint("c2"));
        // Pausing uploads and clears PENDING, so no pending id is left for later tests.
        a.findViewById(R.id.iv_pause).performClick();
        waitFor(() -> SPUtil.getString(PENDING).isEmpty());
    }

    @Test
    public void slidesWithoutAPictureAreLeftOutOfTipsAndPoints() throws Exception {
        login();
        reset(OP, "c2", "0", "[]");
        playerKnows("c2", 0);
        // The JsonArray is the stub server's own object, so editing it changes what the screen
        // loads. The finally block puts the picture addresses back for other tests.
        JsonArray slides = courseware(OP, "c2").getAsJsonArray("slideModels");
        slides.get(0).getAsJsonObject().addProperty("imgurl", "");
        try {
            RecordActivity a = open(RecordActivity.class, page("c2"), null);
            // With slide 0 blank only two slides count, yet page numbers keep the original
            // positions: the first shown slide is page 2, and its point uses index 1.
            assertEquals("2", text(a, R.id.tv_slide_all));
            assertTrue(text(a, R.id.tv_tips).startsWith("第 2 页"));
            a.findViewById(R.id.iv_start).performClick();
            waitForRequests();
            assertEquals("0,1", lastPoint("c2"));
            ((LoopView) a.findViewById(R.id.loopView)).setCurrentItem(1);
            // Moving the strip to its second item shows page 3, the original third slide.
            assertTrue(text(a, R.id.tv_tips).startsWith("第 3 页"));
            a.findViewById(R.id.iv_pause).performClick();
            waitFor(() -> SPUtil.getString(PENDING).isEmpty());
            // Reopening after the upload starts again on page 2.
            assertTrue(text(open(RecordActivity.class, page("c2"), null), R.id.tv_tips).startsWith("第 2 页"));

            // with no picture at all the strip is hidden and a redo still works
            for (int i = 0; i < 3; i++) slides.get(i).getAsJsonObject().addProperty("imgurl", "");
            // With all three pictures blank the tips fall back to page 1, and redo still resets
            // the clock.
            a = open(RecordActivity.class, page("c2"), null);
            assertTrue(text(a, R.id.tv_tips).startsWith("第 1 页"));
            a.findViewById(R.id.iv_redo).performClick();
            confirm();
            assertEquals("00:00", duration(a));
        } finally {
            for (int i = 0; i < 3; i++) slides.get(i).getAsJsonObject().addProperty("imgurl", "http://v.app.example:8080/hmyl/upload/slide_c2_" + (i + 1) + ".png");
        }
    }

    @Test
    public void closedRecordScreenStopsWatchingTheScreen() {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("data", page("c1"));
        // setup runs create, start and resume. The later pause, stop and destroy must leave no
        // receiver for screen-off broadcasts registered with the application.
        ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class, i).setup();
        waitForRequests();
        c.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }
}
