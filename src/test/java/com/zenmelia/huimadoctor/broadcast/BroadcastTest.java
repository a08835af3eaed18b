/*
 * Drives the doctor's live-broadcast screens under Robolectric against the stub server's "lives"
 * records. It covers listing lives, creating one with a cropped poster, editing one, choosing a
 * courseware template, and checking that template polling ends once a form is stopped. Each test
 * logs in, opens screens with the live id in the "data" extra, and calls waitForRequests so server
 * replies are applied before any assertion. Tests that change the shared records z1 or z2 put
 * their template fields back at the end, so other tests find the seeded values.
 */
package com.zenmelia.huimadoctor.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.activity.broadcast.BroadcastTeachActivity;
import com.zenmelia.huimadoctor.activity.broadcast.CompileBroadcastTeachActivity;
import com.zenmelia.huimadoctor.activity.broadcast.CreateBroadcastTeachActivity;
import com.zenmelia.huimadoctor.activity.camerapush.LivecoursewarelibraryActivity;
import com.zenmelia.huimadoctor.activity.camerapush.UploadlivecoursewareActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachUrlWebActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.me.MeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * Relies on seeded lives z1 (template tp1) and z2, and on a template library of three entries
 * whose third is tp3.
 */
public class BroadcastTest extends MeTestBase {

    /**
     * Looks up one live in the stub store's "lives" collection by its zhiboid; tests both read it
     * and change it through addProperty.
     */
    private static JsonObject live(String id) {
        return StubServer.store.find("lives", "zhiboid", id);
    }

    /** z1 as seeded: template tp1. */
    private static void resetZ1() {
        // Both the id and the display name are restored, because the forms show templatename in
        // tv_broadcast_slide.
        live("z1").addProperty("templateid", "tp1");
        live("z1").addProperty("templatename", "饮食管理课件");
    }

    /**
     * Builds the screen with the live id as "data", runs it through setup, then waits until the
     * requests it sent on start are answered, so its views already hold server data.
     */
    private static <T extends Activity> T open(Class<T> c, String zhiboid) {
        T a = Robolectric.buildActivity(c, new Intent().putExtra("data", zhiboid)).setup().get();
        waitForRequests();
        return a;
    }

    /**
     * Asks the adapter for a fresh view of row i with no recycled view, so it works even for rows
     * the ListView has not laid out.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void livesAreListedAndANewLiveOpensItsForm() {
        login();
        BroadcastTeachActivity b = Robolectric.buildActivity(BroadcastTeachActivity.class).setup().get();
        waitForRequests();
        ListView lv = b.findViewById(R.id.lv_teach_broadcast_list);
        // Row 1 is an ended live: its status reads 已经结束 in the grey t959595 colour, while row 0
        // has not started yet.
        TextView status = row(lv, 1).findViewById(R.id.tv_status);
        assertEquals("已经结束", status.getText().toString());
        assertEquals(b.getResources().getColor(R.color.t959595), status.getCurrentTextColor());
        assertEquals("等待开始", ((TextView) row(lv, 0).findViewById(R.id.tv_status)).getText().toString());

        // Tapping row 0 (z1) opens its detail page with z1's particularsurl as the "data" extra.
        lv.performItemClick(null, 0, 0);
        Intent page = shadowOf(b).getNextStartedActivity();
        assertEquals(PhoneTeachUrlWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(field(live("z1"), "particularsurl"), page.getStringExtra("data"));
        b.findViewById(R.id.tv_right).performClick();
        assertEquals(UrlShareWebActivity.class.getName(), next(b));

        // The add button first sends a request and only then opens the form, so the test waits
        // before reading the started intent; the new id belongs to d1001, the logged-in doctor.
        b.findViewById(R.id.iv_broadcast_consult).performClick();
        waitForRequests();
        Intent form = shadowOf(b).getNextStartedActivity();
        assertEquals(CreateBroadcastTeachActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("d1001", field(live(form.getStringExtra("data")), "doctorid"));
    }

    /**
     * Depth-first search of the view tree for the first Button whose label equals text, returning
     * null when none matches; it finds UCrop's 完成 button, which the test cannot look up by id.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void createdLiveIsSavedWithItsCroppedPoster() throws Exception {
        login();
        // Adds a bare live znew for d1001 to the store, so the create form has a record to save
        // into.
        JsonObject z = new JsonObject();
        z.addProperty("zhiboid", "znew");
        z.addProperty("doctorid", "d1001");
        StubServer.store.all("lives").add(z);
        CreateBroadcastTeachActivity c = open(CreateBroadcastTeachActivity.class, "znew");
        ((EditText) c.findViewById(R.id.et_broadcast_title)).setText("控糖直播");
        // A title alone is not enough: saving without a poster is refused with a toast.
        c.findViewById(R.id.tv_save_btn).performClick();
        assertEquals("您还未上传海报！", ShadowToast.getTextOfLatestToast());

        // Item 0 of the poster dialog starts the camera; picture() is given the camera intent's
        // EXTRA_OUTPUT path, and RESULT_OK is returned, which makes the form start UCrop.
        c.findViewById(R.id.iv_broadcast_consult).performClick();
        shadowOf(dialog()).clickOnItem(0);
        Intent camera = shadowOf(c).getNextStartedActivity();
        picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(c).getNextStartedActivity();
        // UCropActivity runs for real from the form's intent, and its result code and intent are
        // handed back to the form as the crop result.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        button(crop.getWindow().getDecorView(), "完成").performClick();
        shadowOf(c).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        c.findViewById(R.id.ll_end_time).performClick();
        confirm();
        // The save goes through only after the poster is set: it opens ZHIBO_DETAIL_URL plus the
        // id, and the store then holds the title and a posturl under IMAGE_URL/upload/.
        c.findViewById(R.id.tv_save_btn).performClick();
        waitForRequests();
        Intent detail = shadowOf(c).getNextStartedActivity();
        assertEquals(UrlWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(AppConfig.ZHIBO_DETAIL_URL + "znew", detail.getStringExtra("data"));
        assertEquals("控糖直播", field(live("znew"), "title"));
        assertTrue(field(live("znew"), "posturl").startsWith(AppConfig.IMAGE_URL + "/upload/"));
    }

    @Test
    public void editedLiveKeepsItsPosterAndTemplateAndFollowsTheTemplate() {
        login();
        resetZ1();
        // The seeded poster is kept here to show that saving without picking a new one leaves it
        // unchanged.
        String poster = field(live("z1"), "posturl");
        CompileBroadcastTeachActivity c = open(CompileBroadcastTeachActivity.class, "z1");
        assertEquals("糖尿病饮食管理直播", text(c, R.id.et_broadcast_title));
        assertEquals("2026-12-20", text(c, R.id.tv_measure_date));
        assertEquals("19:00", text(c, R.id.tv_measure_hour));
        assertEquals("饮食管理课件", text(c, R.id.tv_broadcast_slide));

        c.findViewById(R.id.tv_save_btn).performClick();
        waitForRequests();
        // Saving an edit appends "&direction=direction" to the detail URL, which a new live does
        // not get.
        assertEquals(AppConfig.ZHIBO_DETAIL_URL + "z1&direction=direction", shadowOf(c).getNextStartedActivity().getStringExtra("data"));
        assertEquals("tp1", field(live("z1"), "templateid"));
        assertEquals(poster, field(live("z1"), "posturl"));

        // A second form opens first, and only then does the store's template change; advancing the
        // main looper two seconds lets its poll pick up the new name, which waitFor allows up to
        // ten seconds to appear.
        CompileBroadcastTeachActivity again = open(CompileBroadcastTeachActivity.class, "z1");
        live("z1").addProperty("templateid", "tp2");
        live("z1").addProperty("templatename", "运动处方课件");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> "运动处方课件".equals(text(again, R.id.tv_broadcast_slide)));
        resetZ1();
    }

    @Test
    public void coursewareAddressIsCopiedAndATemplateReplacesTheOldOne() {
        login();
        resetZ1();
        UploadlivecoursewareActivity u = open(UploadlivecoursewareActivity.class, "z1");
        // The upload page shows ZHIBO_WAB_UPLOAD_URL plus the live id, and tv_submit_phone copies
        // that same text to the clipboard.
        assertEquals(AppConfig.ZHIBO_WAB_UPLOAD_URL + "z1", text(u, R.id.et_search));
        u.findViewById(R.id.tv_submit_phone).performClick();
        ClipboardManager cm = (ClipboardManager) u.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppConfig.ZHIBO_WAB_UPLOAD_URL + "z1", cm.getPrimaryClip().getItemAt(0).getText().toString());
        u.findViewById(R.id.tv_share_qr).performClick();
        assertEquals(LivecoursewarelibraryActivity.class.getName(), next(u));

        LivecoursewarelibraryActivity l = open(LivecoursewarelibraryActivity.class, "z1");
        ListView lv = l.findViewById(R.id.lv_teach_library_list);
        // Three templates are listed; clicking position 1 gives its status the selected drawable
        // and leaves row 0 with the plain one.
        assertEquals(3, lv.getAdapter().getCount());
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        View chosen = row(lv, 1).findViewById(R.id.tv_status), other = row(lv, 0).findViewById(R.id.tv_status);
        assertEquals(R.drawable.tv_visit_time_select, shadowOf(chosen.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.sl_white_cfd0d0, shadowOf(other.getBackground()).getCreatedFromResId());

        // Saving asks first: the store still holds tp1 until the confirm dialog is accepted, after
        // which tp2 is saved, a toast shows and the screen finishes.
        l.findViewById(R.id.tv_save_btn).performClick();
        waitForRequests();
        assertEquals("tp1", field(live("z1"), "templateid"));
        confirm();
        waitForRequests();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(l.isFinishing());
        assertEquals("tp2", field(live("z1"), "templateid"));
        resetZ1();
    }

    @Test
    public void tappedTemplateIsSavedAfterTheScreenComesBack() {
        login();
        // Uses z2 and picks position 2, which the final assertion expects to be tp3.
        ActivityController<LivecoursewarelibraryActivity> c = Robolectric.buildActivity(LivecoursewarelibraryActivity.class, new Intent().putExtra("data", "z2")).setup();
        waitForRequests();
        ListView lv = c.get().findViewById(R.id.lv_teach_library_list);
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        // The pause and resume cycle may send requests again, hence the waits; the choice tapped
        // before it must survive, so that saving still stores tp3.
        c.pause().resume();
        waitForRequests();
        c.get().findViewById(R.id.tv_save_btn).performClick();
        waitForRequests();
        assertEquals("tp3", field(live("z2"), "templateid"));
        // Clears z2's template so the test gives the same result on another run.
        live("z2").addProperty("templateid", "");
        live("z2").addProperty("templatename", "");
    }

    /** A permission prompt pauses and resumes the form; once it is stopped no poll reads the live. */
    private static void pollEndsAtStop(ActivityController<?> c, String label) throws InterruptedException {
        // Lets the setup requests finish, replays the pause and resume a prompt causes, and then
        // stops the form.
        waitForRequests();
        c.pause().resume().pause().stop();
        // The name changes only after the stop; three rounds of advancing the looper two seconds,
        // sleeping 300 ms and draining requests give any leftover poll several chances to show it.
        live("z1").addProperty("templatename", "运动处方课件");
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Thread.sleep(300);
            waitForRequests();
        }
        assertEquals(label, text(c.get(), R.id.tv_broadcast_slide));
        resetZ1();
    }

    @Test
    public void liveFormsStopPollingWhenStoppedAfterAPrompt() throws InterruptedException {
        login();
        resetZ1();
        // The create form for z1 keeps its placeholder 选择直播课件 and the edit form keeps 饮食管理课件;
        // neither may switch to 运动处方课件.
        pollEndsAtStop(Robolectric.buildActivity(CreateBroadcastTeachActivity.class, new Intent().putExtra("data", "z1")).setup(), "选择直播课件");
        pollEndsAtStop(Robolectric.buildActivity(CompileBroadcastTeachActivity.class, new Intent().putExtra("data", "z1")).setup(), "饮食管理课件");
    }
}
