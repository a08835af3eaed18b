/*
 * Robolectric tests open the patient task screens, patient search, the check-report grid and the
 * wangwang report page against the data in StubServer.store. They assert list counts, shown texts
 * and the intents each tap starts. The helpers open, next, text, data, patient, waitForRequests
 * and waitFor are inherited from PatientTestBase. The store is a static field, so tests that
 * change its rows put the old values back or remove their rows in finally blocks, and later tests
 * still see the seed data.
 */
package com.zenmelia.huimadoctor.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.TitleWebActivity;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.activity.login.ImageViewActivity;
import com.zenmelia.huimadoctor.activity.manage.*;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.model.TaskModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** Issue 6 jobs 3, 4, 5 and 7: task screens, patient search, check reports and the wangwang report. */
public class TaskSearchReportTest extends PatientTestBase {

    /**
     * Builds the intent every task screen reads: patient p05, a fixed name and the given group. A
     * null group is put as a null extra, and callers can replace any extra afterwards because
     * putExtra overwrites the value for a key.
     */
    private static Intent task(Class<?> cls, String group) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("patientid", "p05")
                .putExtra("patientname", "DME 2022 组").putExtra("patientgroupname", group);
    }

    @Test
    public void dmeTasksFillBothListsAndOpenTheirPages() {
        // With group "2021" the seed data gives four tasks in the upper list and three in the
        // lower.
        DMETask2Activity a = open(DMETask2Activity.class, task(DMETask2Activity.class, "2021"));
        ListView upper = (ListView) a.findViewById(R.id.lv_task_list), lower = (ListView) a.findViewById(R.id.lv_task_list1);
        assertEquals(4, upper.getAdapter().getCount());
        assertEquals(3, lower.getAdapter().getCount());
        assertEquals("请在截止日期前完成以下任务", text(a, R.id.tv_tips));
        assertEquals("2026-12-30截止", text(a, R.id.tv_task0duedate));
        // The refresh flag stays empty here, unlike the GPower case below, where the test marks
        // rows finished before the screen loads.
        assertEquals("", SPUtil.getString("KEY_REFRESH_PATIENT_STATUS"));
        // A null view is accepted, and only the position and id matter. Position 1 of the upper
        // list opens a web page whose URL carries times=0, doctor d1001 and patient p05.
        upper.performItemClick(null, 1, 1);
        assertTrue(next(a, UrlWebActivity.class).getStringExtra("data").contains("patientdata.html?times=0&doctorid=d1001&patientid=p05"));
        lower.performItemClick(null, 0, 0);
        assertEquals("DMETaskActivity", next(a, TeachTemplateActivity.class).getStringExtra("data"));
        // CAMERA is granted before the second lower row is tapped. deniedCameraOpensNoTaskPage
        // shows that without it the tap only requests the permission and opens no page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        lower.performItemClick(null, 1, 1);
        assertTrue(next(a, UrlWebActivity.class).getStringExtra("data").contains("addclinicrecord.html"));
        lower.performItemClick(null, 2, 2);
        next(a, PhoneTeachActivity.class);
    }

    @Test
    public void gpowerTasksWithAllDoneSetTheRefreshFlag() {
        // Rows 1 and 2 of the shared gpowertasks array are edited in place, so the finally block
        // has to reset them.
        JsonObject t = StubServer.store.all("gpowertasks").get(1).getAsJsonObject();
        JsonObject u = StubServer.store.all("gpowertasks").get(2).getAsJsonObject();
        try {
            t.addProperty("finishedTimes", "1");
            u.addProperty("finishedTimes", "1");
            // The test expects that, once these rows report a finished time, the screen stores
            // "YES" under KEY_REFRESH_PATIENT_STATUS.
            GPowerTaskActivity a = open(GPowerTaskActivity.class, task(GPowerTaskActivity.class, null));
            ListView list = (ListView) a.findViewById(R.id.lv_task_list1);
            assertEquals(4, list.getAdapter().getCount());
            assertEquals("请按顺序完成任务", text(a, R.id.tv_tips));
            assertEquals("YES", SPUtil.getString("KEY_REFRESH_PATIENT_STATUS"));
            list.performItemClick(null, 0, 0);
            assertTrue(next(a, UrlWebActivity.class).getStringExtra("data").endsWith("patientbaseinfo.html?patientid=p05"));
            list.performItemClick(null, 2, 2);
            next(a, TeachTemplateActivity.class);
        } finally {
            // The reset writes "0", so the seed value of these rows is taken to be "0".
            t.addProperty("finishedTimes", "0");
            u.addProperty("finishedTimes", "0");
        }
    }

    @Test
    public void groupTaskScreensListThePatientsOwnTasks() {
        // The second putExtra replaces p05 with p01, so the screen loads that patient's tasks.
        Intent dme = task(DMETaskActivity.class, null).putExtra("patientid", "p01");
        ListView lv = (ListView) open(DMETaskActivity.class, dme).findViewById(R.id.lv_task_list1);
        assertEquals(2, lv.getCount());
        assertEquals("黄斑水肿随访", ((TaskModel) lv.getItemAtPosition(1)).getTitle());
        // Task one has a due date and overdue "1", so its label gains the overdue suffix. Task two
        // has an empty date and overdue "0".
        WangwangTaskActivity w = open(WangwangTaskActivity.class, task(WangwangTaskActivity.class, null)
                .putExtra("patientid", "p09").putExtra("task1wangwangduedate", "2026-12-28")
                .putExtra("task1wangwangoverdue", "1").putExtra("task2wangwangduedate", "").putExtra("task2wangwangoverdue", "0"));
        assertEquals("任务一截止：2026-12-28 已逾期", text(w, R.id.tv_task1duedate));
        assertEquals("动态血糖报告", ((TaskModel) ((ListView) w.findViewById(R.id.lv_task_list1)).getItemAtPosition(1)).getTitle());
        // Patient p01 has no PRE tasks, so the list is empty and the tips view shows the
        // empty-list text. The Power screen for p05 shows the same text in its due-date view.
        PRETaskActivity pre = open(PRETaskActivity.class, task(PRETaskActivity.class, null).putExtra("patientid", "p01"));
        assertEquals(0, ((ListView) pre.findViewById(R.id.lv_task_list1)).getCount());
        assertEquals("暂无任务", text(pre, R.id.tv_tips));
        assertEquals("暂无任务", text(open(PowerTaskActivity.class, task(PowerTaskActivity.class, null)), R.id.tv_task1duedate));
    }

    /**
     * Opens the search screen with no intent, types the keyword and sets the field as the current
     * focus before firing IME_ACTION_SEARCH. It waits for the requests, so results are already
     * bound when it returns.
     */
    private static PatientSearchActivity search(String keyword) {
        PatientSearchActivity a = open(PatientSearchActivity.class, null);
        EditText et = (EditText) a.findViewById(R.id.et_search);
        et.setText(keyword);
        shadowOf(a).setCurrentFocus(et);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRequests();
        return a;
    }

    @Test
    public void searchFindsAPatientAndOpensIt() {
        PatientSearchActivity a = search("刘洋");
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.ptrlv)).getRefreshableView();
        assertEquals(View.GONE, a.findViewById(R.id.tv_loading).getVisibility());
        // The refreshable view of a PullToRefreshListView counts its header and footer rows, so
        // these are subtracted to leave exactly one match.
        assertEquals(1, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // The position is shifted by the header count so that the first data row is tapped.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        // Opening the detail page needs a server reply first, and the intent carries the found
        // patient as a PatientModel with id p03.
        waitForRequests();
        assertEquals("p03", ((PatientModel) next(a, PatientDetailActivity.class).getSerializableExtra("data")).getPatientid());
        // When nothing matches, the loading view stays visible.
        assertEquals(View.VISIBLE, search("没有这个人").findViewById(R.id.tv_loading).getVisibility());
        // A keyword of one space counts as empty and is refused with a toast.
        search(" ");
        assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkReportShowsTheGridAndOpensEachPicture() {
        // Adds a report for p02 whose picture field is a full URL, so the grid holds one seeded
        // report and this one side by side in its first row.
        JsonObject bare = new JsonObject();
        bare.addProperty("patientid", "p02");
        bare.addProperty("bpicurl", "http://cdn.example/report.png");
        bare.addProperty("adddate", "2026-12-10 08:00:00");
        StubServer.store.all("reports").add(bare);
        try {
            CheckReportActivity a = open(CheckReportActivity.class, data(CheckReportActivity.class, "p02", null));
            LinearLayout row = (LinearLayout) ((LinearLayout) a.findViewById(R.id.ll_report)).getChildAt(0);
            assertEquals(2, row.getChildCount());
            assertEquals("2026-12-05", ((android.widget.TextView) row.getChildAt(0).findViewById(R.id.tv_report_date)).getText().toString());
            row.getChildAt(0).findViewById(R.id.iv_report_pic).performClick();
            Intent viewer = next(a, ImageViewActivity.class);
            // The seeded report stores a relative path, which the screen prefixes with
            // AppConfig.IMAGE_URL. The added report's full URL is passed on unchanged at the
            // second cell.
            assertEquals(AppConfig.IMAGE_URL + "/upload/report_r3.png", viewer.getStringExtra("data"));
            ImageView picture = (ImageView) open(ImageViewActivity.class, viewer).findViewById(R.id.iv_image);
            // Polls until the viewer has decoded a bitmap of width 160, which shows that the
            // picture was fetched and set, not just requested.
            waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
            row.getChildAt(1).findViewById(R.id.iv_report_pic).performClick();
            assertEquals("http://cdn.example/report.png", next(a, ImageViewActivity.class).getStringExtra("data"));
        } finally {
            // Removes the added report so the shared store holds only seed reports again.
            StubServer.store.remove("reports", bare);
        }
    }

    @Test
    public void wangwangShowsItsReportTabsAndTheGuideOnce() {
        PatientModel p = patient("p01");
        PatientWangwangActivity a = open(PatientWangwangActivity.class, data(PatientWangwangActivity.class, p, null));
        // The WebView URL is WANGWANGREPORT_URL followed by the patient id and then the doctor id
        // d1001.
        assertEquals(AppConfig.WANGWANGREPORT_URL + "p01&doctorid=d1001", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        // The first visit starts the guide screen. Back does not close it, and only the close view
        // finishes it.
        PatientWangwangGuideActivity guide = open(PatientWangwangGuideActivity.class, next(a, PatientWangwangGuideActivity.class));
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.guide_photo_close).performClick();
        assertTrue(guide.isFinishing());
        // The page's JavaScript bridge is registered as "myObj". Its openwebview method is called
        // by reflection and should start TitleWebActivity with the same URL.
        Object js = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("myObj");
        ReflectionHelpers.callInstanceMethod(js, "openwebview", ReflectionHelpers.ClassParameter.from(String.class, "http://wx.app.example/x.html"));
        assertEquals("http://wx.app.example/x.html", next(a, TitleWebActivity.class).getStringExtra("data"));
        a.findViewById(R.id.tv_right).performClick();
        next(a, BloodLineChartIndicatorActivity.class);
        // The third head tab opens the daily page with extra s set to "wangwang" and finishes this
        // screen.
        a.findViewById(R.id.tv_common_head_center3).performClick();
        assertEquals("wangwang", next(a, PatientDailyActivity.class).getStringExtra("s"));
        assertTrue(a.isFinishing());
        // A second open starts nothing, so the guide is shown only once.
        PatientWangwangActivity again = open(PatientWangwangActivity.class, data(PatientWangwangActivity.class, p, null));
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void deniedCameraOpensNoTaskPage() {
        // No camera permission is granted here, so the rows that need it must stop at the
        // permission request.
        DMETask2Activity a = open(DMETask2Activity.class, task(DMETask2Activity.class, "2021"));
        ((ListView) a.findViewById(R.id.lv_task_list)).performItemClick(null, 0, 0);
        ((ListView) a.findViewById(R.id.lv_task_list1)).performItemClick(null, 1, 1);
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every started intent until the queue is empty and checks that each one is only a
        // permission request, so no task page was opened.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, i.getAction());
        }
    }
}
