/*
 * Covers the patient detail screen, the memo-name path reached from its other-information screen,
 * and the reminder-standard screen. detail opens the detail with the patient as the server holds
 * it at that moment, so each test sees current store data. Most assertions read view text, or
 * private fields by reflection. The memo and reminder tests save values that change with the
 * clock, then read them back by reopening screens.
 */
package com.zenmelia.huimadoctor.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.manage.*;
import com.zenmelia.huimadoctor.model.BloodDayModel;
import com.zenmelia.huimadoctor.model.GroupPatient2Model;
import com.zenmelia.huimadoctor.model.TaskModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import server.StubServer;

/** Issue 5 job 3 (the patient detail), issue 6 job 6 (memo name, reached from its other information), issue 17 (reminder standard). */
public class PatientDetailTest extends PatientTestBase {

    /**
     * patient fetches the PatientModel through getPatientInfo and blocks until the reply arrives;
     * the model then becomes the "data" extra.
     */
    private PatientDetailActivity detail(String id) {
        return open(PatientDetailActivity.class, data(PatientDetailActivity.class, patient(id), null));
    }

    @Test
    public void showsProfileStatisticsReportAndChart() {
        PatientDetailActivity a = detail("p03");
        assertEquals("刘洋", text(a, R.id.tv_title));
        assertEquals("浙江省  男  1979-03-15", text(a, R.id.tv_big_intro));
        assertEquals("BMI 23.5  （2型糖尿病5年）", text(a, R.id.tv_small_intro));
        assertTrue(text(a, R.id.tv_medium_intro).startsWith("二甲双胍片\n0.5g 每日两次 餐后"));
        ArrayList<BloodDayModel> days = ReflectionHelpers.getField(a, "list");
        assertEquals(7, days.size());
        int count = 0;
        // The high, normal and low counts end in "次". With that stripped and the counts summed,
        // they must give two readings per day, i.e. 14 for the 7 days.
        for (int id : new int[]{R.id.tv_high, R.id.tv_normal, R.id.tv_low}) {
            count += Integer.parseInt(text(a, id).replace("次", ""));
        }
        assertEquals(2 * days.size(), count);
        float percent = 0;
        // The pie slices are percentages that must sum to 100, within 0.1.
        for (Entry e : ((PieChart) a.findViewById(R.id.chart_pie)).getData().getDataSets().get(0).getYVals()) {
            percent += e.getVal();
        }
        assertEquals(100f, percent, 0.1f);
        // The line chart is the first child of rl_chart_outer and must have one point per day.
        LineChart line = (LineChart) ((RelativeLayout) a.findViewById(R.id.rl_chart_outer)).getChildAt(0);
        assertEquals(days.size(), line.getData().getDataSets().get(0).getYVals().size());
    }

    /**
     * Sets the latest date dialog, presses its positive button and idles the main looper, so the
     * date listener runs before the test reads the text. Months are zero-based, so pick(2099, 5,
     * 1) shows "2099年06月01日".
     */
    private static void pick(int y, int m, int d) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datePickerRefusesAStartAfterTheEndOrInTheFuture() {
        PatientDetailActivity a = detail("p03");
        String start = text(a, R.id.tv_date_start);
        a.findViewById(R.id.tv_date_end).performClick();
        // An end date in 2099 is accepted.
        pick(2099, 5, 1);
        assertEquals("2099年06月01日", text(a, R.id.tv_date_end));
        a.findViewById(R.id.tv_date_start).performClick();
        // A start of 1 July 2099 is after the end of 1 June 2099, so it is refused.
        pick(2099, 6, 1);
        assertEquals("起始日期必须小于截止日期", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_date_start).performClick();
        // 1 January 2099 is before the end but still in the future, so it is refused too, and the
        // start keeps its first value.
        pick(2099, 0, 1);
        assertEquals("您选择了一个未来的时间段，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(a, R.id.tv_date_start));
    }

    @Test
    public void entriesOpenTheirScreensWithThePatient() {
        PatientDetailActivity a = detail("p03");
        a.findViewById(R.id.ll_remind).performClick();
        ShadowActivity.IntentForResult remind = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RemindStandardActivity.class.getName(), remind.intent.getComponent().getClassName());
        // The reminder entry starts RemindStandardActivity for a result, with request code 757.
        assertEquals(757, remind.requestCode);
        a.findViewById(R.id.tv_group_name).performClick();
        assertEquals("p03", next(a, DoctorRemarksActivity.class).getStringExtra("data"));
        a.findViewById(R.id.tv_medium_intro).performClick();
        assertEquals("p03", next(a, DrugManagerWayActivity.class).getStringExtra("patientid"));
        // The right header button opens the daily screen and finishes the detail.
        a.findViewById(R.id.tv_common_head_right).performClick();
        next(a, PatientDailyActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void memoNameFromOtherInformationIsReadBack() {
        PatientDetailActivity a = detail("p04");
        a.findViewById(R.id.tv_right).performClick();
        BloodLineChartIndicatorActivity other = open(BloodLineChartIndicatorActivity.class, next(a, BloodLineChartIndicatorActivity.class));
        other.findViewById(R.id.tv_check_report).performClick();
        assertEquals("p04", next(other, CheckReportActivity.class).getStringExtra("data"));
        other.findViewById(R.id.tv_memo_name).performClick();
        MemoNameActivity memo = open(MemoNameActivity.class, next(other, MemoNameActivity.class));
        // The clock-based suffix makes the name differ from one left by an earlier run. The spaces
        // added around it must be trimmed before the name is saved.
        String name = "陈阿姨" + System.nanoTime() % 1000;
        ((EditText) memo.findViewById(R.id.et_memo_name)).setText(" " + name + " ");
        memo.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        assertTrue(memo.isFinishing());
        // Saving sets the reload flag for the patient list and closes the memo screen.
        assertEquals("YES", SPUtil.getString("key_is_resume_my_patient"));
        // Opening tab 3 again must show p04 under the new name.
        ArrayList<GroupPatient2Model> groups = ReflectionHelpers.getField(open(MyPatient2Activity.class, null), "groupPatientModelLists");
        assertTrue(groups.stream().flatMap(g -> g.getPatientlist().stream())
                .anyMatch(p -> "p04".equals(p.getPatientid()) && name.equals(p.getUserrealnameOrNickName())));
    }

    @Test
    public void remindStandardIsSavedReadBackAndManagesThePatient() {
        // Clears changeday from every patient record before the reminder screen is opened; the
        // removal is not undone after the test.
        for (JsonElement p : StubServer.store.all("patients")) {
            p.getAsJsonObject().remove("changeday");
        }
        RemindStandardActivity r = open(RemindStandardActivity.class, data(RemindStandardActivity.class, patient("p03"), null));
        EditText noonHigh = r.findViewById(R.id.et_noon_high);
        // A non-numeric value is refused with a toast, and the screen stays open.
        noonHigh.setText("abc");
        r.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        assertEquals("提醒标准须为数字", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
        // The value runs from "9.0" to "9.9" and differs between runs, so reading it back proves
        // that this save took place.
        String value = "9." + System.nanoTime() % 10;
        noonHigh.setText(value);
        r.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        assertTrue(r.isFinishing());
        assertEquals(RemindStandardActivity.RESULT_OK, shadowOf(r).getResultCode());
        // Reopening the screen with the patient fetched afresh must show the saved value.
        r = open(RemindStandardActivity.class, data(RemindStandardActivity.class, patient("p03"), null));
        assertEquals(value, text(r, R.id.et_noon_high));
        // The home task titled "管理我的患者" must read "1/1" after the save; the loop returns on that
        // task and fails the test if no task has that title.
        ListView tasks = open(HomeActivity.class, null).findViewById(R.id.lv_task_list);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            TaskModel t = (TaskModel) tasks.getAdapter().getItem(i);
            if ("管理我的患者".equals(t.getTitle())) {
                assertEquals("1/1", t.getFinishedTimes() + "/" + t.getTimes());
                return;
            }
        }
        throw new AssertionError("管理我的患者");
    }
}
