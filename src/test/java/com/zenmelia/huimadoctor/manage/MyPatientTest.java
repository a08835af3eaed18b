/*
 * Checks the two grouped patient lists and the screens their rows and buttons open, reading each
 * list through the ExpandableListAdapter of R.id.elv and comparing it with the stub server's
 * store. Helpers find a group by name and build one child row, or one view inside it, so clicks
 * can be made on adapter views. Most tests open a screen with open, which waits for its requests,
 * then follow the started intents with next. Tests that change store records put them back in a
 * finally block, because StubServer.store is a static field that later tests read.
 */
package com.zenmelia.huimadoctor.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.application.AddPatientActivity;
import com.zenmelia.huimadoctor.activity.group.CreateGroupActivity;
import com.zenmelia.huimadoctor.activity.group.GroupChooseActivity;
import com.zenmelia.huimadoctor.activity.manage.*;
import com.zenmelia.huimadoctor.activity.red.RedPatientActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.GroupModel;
import com.zenmelia.huimadoctor.model.GroupPatient2Model;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.VideoEnabledWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Issue 5, jobs 1 and 2: the grouped patient lists of tab 3 (MyPatient2Activity) and tab 2 (MyPatientActivity), and the
 * GPower and wangwang patients reached from them. */
public class MyPatientTest extends PatientTestBase {

    /**
     * Both list screens keep their list in R.id.elv, so this helper serves tab 2 and tab 3.
     */
    private static ExpandableListAdapter list(Activity a) {
        return ((ExpandableListView) a.findViewById(R.id.elv)).getExpandableListAdapter();
    }

    /** Index of the group of that name in MyPatient2Activity's list. */
    private static int group(ExpandableListAdapter ad, String name) {
        // Scans the groups in order by name; a missing name fails the test with an AssertionError
        // that carries that name.
        for (int i = 0; i < ad.getGroupCount(); i++) {
            if (name.equals(((GroupPatient2Model) ad.getGroup(i)).getGroupname())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Builds a new child view, with no convertView, for group g and child c. An id of 0 returns
     * the whole row; any other id returns the view with that id inside the row.
     */
    private static View row(Activity a, int g, int c, int id) {
        View v = list(a).getChildView(g, c, false, null, (ExpandableListView) a.findViewById(R.id.elv));
        return id == 0 ? v : v.findViewById(id);
    }

    @Test
    public void tab3ShowsGroupsWithCountsAndTheRedBadge() {
        MyPatient2Activity a = open(MyPatient2Activity.class, null);
        ExpandableListAdapter ad = list(a);
        int g = group(ad, "DME管理组");
        // The group header text is the name followed by the child count in brackets, e.g. "DME管理组
        // (2)".
        assertEquals(2, ad.getChildrenCount(g));
        View groupRow = ad.getGroupView(g, false, null, null);
        assertEquals("DME管理组 (2)", ((TextView) groupRow.findViewById(R.id.tv_group_name)).getText().toString());
        // The first group's row hides tv_top_back.
        assertEquals(View.GONE, ad.getGroupView(0, false, null, null).findViewById(R.id.tv_top_back).getVisibility());
        // The badge must equal the store's count of d1001's patients whose "red" is "1"; it is
        // read from the screen's private tv_num_2 field.
        long red = StubServer.store.where("patients", p -> "1".equals(p.get("red").getAsString())
                && "d1001".equals(p.get("doctorid").getAsString())).size();
        assertEquals(String.valueOf(red), ((TextView) ReflectionHelpers.getField(a, "tv_num_2")).getText().toString());
    }

    @Test
    public void taskIconsRouteByStatusAndGroupType() {
        MyPatient2Activity a = open(MyPatient2Activity.class, null);
        ExpandableListAdapter ad = list(a);
        // The first patient of this group opens PRETaskActivity, with the group name passed as
        // "patientname".
        row(a, group(ad, "餐后血糖优化管理组"), 0, R.id.iv_powerstatus_item).performClick();
        assertEquals("餐后血糖优化管理组", next(a, PRETaskActivity.class).getStringExtra("patientname"));
        // status "4", group type 42: DMETask2Activity; back with the tasks done, the row is marked finished
        int g = group(ad, "DME 2022 组");
        GroupPatient2Model.PatientlistBean p05 = ((GroupPatient2Model) ad.getGroup(g)).getPatientlist().get(0);
        assertEquals("4", p05.getUserstatus());
        row(a, g, 0, R.id.iv_powerstatus_item).performClick();
        ShadowActivity.IntentForResult task = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DMETask2Activity.class.getName(), task.intent.getComponent().getClassName());
        assertEquals("2020", task.intent.getStringExtra("patientgroupname"));
        assertEquals("p05", task.intent.getStringExtra("patientid"));
        // The flag is set before the result arrives. Handling the result must mark p05's
        // powerstatus "1" and reset the flag to "".
        SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
        shadowOf(a).receiveResult(task.intent, Activity.RESULT_OK, null);
        assertEquals("1", p05.getPowerstatus());
        assertEquals("", SPUtil.getString("KEY_REFRESH_PATIENT_STATUS"));
    }

    @Test
    public void gpowerPatientIconOpensItsTasks() {
        MyPatient2Activity a = open(MyPatient2Activity.class, null);
        row(a, group(list(a), "GPower 管理组"), 0, R.id.iv_powerstatus_item).performClick();
        // p08 is the first patient of the GPower group, and its task screen must list one row for
        // each "gpowertasks" record.
        Intent task = next(a, GPowerTaskActivity.class);
        assertEquals("p08", task.getStringExtra("patientid"));
        GPowerTaskActivity t = open(GPowerTaskActivity.class, task);
        assertEquals("GPower 管理组", text(t, R.id.tv_title));
        assertEquals(StubServer.store.all("gpowertasks").size(), ((ListView) t.findViewById(R.id.lv_task_list1)).getAdapter().getCount());
    }

    @Test
    public void wangwangPatientOpensTheReportFromItsDetail() {
        MyPatient2Activity a = open(MyPatient2Activity.class, null);
        // An id of 0 clicks the whole row, which loads the patient before opening the detail;
        // hence the wait.
        row(a, group(list(a), "动态血糖观察组"), 0, 0).performClick();
        waitForRequests();
        PatientDetailActivity d = open(PatientDetailActivity.class, next(a, PatientDetailActivity.class));
        // Seven days of blood data fill the detail's list.
        assertEquals(7, ((ArrayList<?>) ReflectionHelpers.getField(d, "list")).size());
        assertEquals("动态血糖", text(d, R.id.tv_common_head_right3));
        d.findViewById(R.id.tv_common_head_right3).performClick();
        PatientWangwangActivity w = open(PatientWangwangActivity.class, next(d, PatientWangwangActivity.class));
        assertEquals("郑浩", text(w, R.id.tv_title));
        WebView web = w.findViewById(R.id.webview);
        // The report URL is the configured prefix followed by the patient id p09 and the doctor id
        // d1001.
        assertEquals(AppConfig.WANGWANGREPORT_URL + "p09&doctorid=d1001", shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand because the shadow WebView does not run the page; after
        // it, the loading dialog must be closed.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(((VideoEnabledWebView) web).getDialog().isShowing());
    }

    @Test
    public void signIconSwapsToThePartnerStatus() {
        MyPatient2Activity a = open(MyPatient2Activity.class, null);
        int g = group(list(a), "DME 2022 组");
        GroupPatient2Model.PatientlistBean p06 = ((GroupPatient2Model) list(a).getGroup(g)).getPatientlist().get(1);
        // The click toggles between sign status "3" and "4": a patient at "3" is expected to move
        // to "4", and any other value to "3".
        String want = "3".equals(p06.getSignstatus()) ? "4" : "3";
        row(a, g, 1, R.id.iv_dme_sign).performClick();
        waitForRequests();
        assertEquals(want, p06.getSignstatus());
        // Both the in-memory row and the server record must hold the new status.
        assertEquals(want, StubServer.store.find("patients", "patientid", "p06").get("signstatus").getAsString());
    }

    @Test
    public void rowOpensTheDetailAndTopButtonsOpenTheirScreens() {
        MyPatient2Activity a = open(MyPatient2Activity.class, null);
        row(a, group(list(a), "餐后血糖优化管理组"), 0, 0).performClick();
        waitForRequests();
        assertEquals("p03", ((PatientModel) next(a, PatientDetailActivity.class).getSerializableExtra("data")).getPatientid());
        // Each pair holds the name of a private view field of the screen, read by reflection, and
        // the screen that clicking it must start.
        Object[][] buttons = {{"ll_header_search", PatientSearchActivity.class}, {"rl_my_report", MyReportActivity.class},
                {"rl_red_patient", RedPatientActivity.class}, {"rl_green_patient", GreenPatientActivity.class},
                {"rl_last_add_patient", SortPatientActivity.class}, {"rl_aplha_order", TeachTemplateActivity.class},
                {"tv_head_send_all", GroupChooseActivity.class}, {"rl_research_group", ResearchGroupActivity.class}};
        // Each call to next takes the started intent off the queue, so every button is checked
        // against its own screen.
        for (Object[] b : buttons) {
            ((View) ReflectionHelpers.getField(a, (String) b[0])).performClick();
            next(a, (Class<?>) b[1]);
        }
        a.findViewById(R.id.tv_right).performClick();
        next(a, AddPatientActivity.class);
    }

    @Test
    public void groupReportCountsEachGroupsPatientsAndRedOnes() {
        ListView lv = (ListView) open(MyReportActivity.class, null).findViewById(R.id.lv);
        // There must be one row for each group of d1001. Each row gives the group's patient count
        // and a second count, e.g. 1 and 0 for the GPower group.
        assertEquals(StubServer.store.where("groups", g -> "d1001".equals(g.get("doctorid").getAsString())).size(), lv.getCount());
        assertEquals("DME管理组：患者 2 人，未达标 1 人", lv.getItemAtPosition(0));
        assertEquals("GPower 管理组：患者 1 人，未达标 0 人", lv.getItemAtPosition(3));
    }

    @Test
    public void lastAddedListsPatientsNewestFirstAndOpensThem() {
        SortPatientActivity a = open(SortPatientActivity.class, null);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        // Eight patients are listed newest first; each row is the name, a full-width space and the
        // time the patient was added.
        assertEquals(8, lv.getCount());
        assertEquals("郑浩　2026-11-30 15:10:00", lv.getItemAtPosition(0));
        assertEquals("刘洋　2026-11-20 14:00:00", lv.getItemAtPosition(1));
        assertEquals("张伟　2026-06-03 10:30:00", lv.getItemAtPosition(6));
        lv.performItemClick(null, 0, 0);
        assertEquals("p09", ((PatientModel) next(a, PatientDetailActivity.class).getSerializableExtra("data")).getPatientid());
        // Row 4 (p05) opens NumberPatientActivity rather than the detail that row 0 opens.
        lv.performItemClick(null, 4, 4);
        assertEquals("p05", ((PatientModel) next(a, NumberPatientActivity.class).getSerializableExtra("data")).getPatientid());
    }

    @Test
    public void reloadFlagIsTakenOnResume() {
        // setup runs onResume, which must consume the flag and leave "".
        SPUtil.saveString("key_is_resume_my_patient", "YES");
        open(MyPatient2Activity.class, null);
        assertEquals("", SPUtil.getString("key_is_resume_my_patient"));
    }

    @Test
    public void tab2MergesPatientsIntoGroupsAndOpensEditAndDetail() {
        MyPatientActivity a = open(MyPatientActivity.class, null);
        ExpandableListAdapter ad = list(a);
        // g1 is found by scanning the groups rather than assumed at a fixed index.
        int g = 0;
        while (!"g1".equals(((GroupModel) ad.getGroup(g)).getGroupid())) {
            g++;
        }
        assertEquals(2, ad.getChildrenCount(g));
        // Tab 2 keeps its tv_num_2 badge hidden.
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(a, "tv_num_2")).getVisibility());
        ad.getGroupView(g, false, null, null).findViewById(R.id.iv_lv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CreateGroupActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("g1", edit.intent.getStringExtra("data"));
        // The edit icon starts CreateGroupActivity for a result, with request code 345 and the
        // group id as "data".
        assertEquals(345, edit.requestCode);
        ad.getChildView(g, 0, false, null, null).performClick();
        waitForRequests();
        assertTrue(next(a, PatientDetailActivity.class).hasExtra("data"));
    }

    @Test
    public void emptyReplyEmptiesTab3() {
        ActivityController<MyPatient2Activity> c = Robolectric.buildActivity(MyPatient2Activity.class).setup();
        waitForRequests();
        List<JsonObject> mine = StubServer.store.where("groups", g -> "d1001".equals(g.get("doctorid").getAsString()));
        try {
            // Moving every d1001 group to doctor "d0" makes the next reply empty; pausing and
            // resuming makes the screen ask again, and the old groups must be dropped.
            for (JsonObject g : mine) g.addProperty("doctorid", "d0");
            c.pause().resume();
            waitForRequests();
            assertEquals(0, list(c.get()).getGroupCount());
        } finally {
            for (JsonObject g : mine) g.addProperty("doctorid", "d1001");
        }
    }

    @Test
    public void patientWithoutSignOrTypeShowsInTab3() {
        // Removes p05's signstatus and tnbtype; the row must then hide both the sign icon and the
        // type label. The removed elements are added back in the finally block.
        JsonObject p05 = StubServer.store.find("patients", "patientid", "p05");
        JsonElement sign = p05.remove("signstatus"), type = p05.remove("tnbtype");
        try {
            MyPatient2Activity a = open(MyPatient2Activity.class, null);
            View v = row(a, group(list(a), "DME 2022 组"), 0, 0);
            assertEquals(View.GONE, v.findViewById(R.id.iv_dme_sign).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.tv_mellitus_type).getVisibility());
        } finally {
            p05.add("signstatus", sign);
            p05.add("tnbtype", type);
        }
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnLabelAndSignIcon() {
        JsonObject g1 = StubServer.store.find("groups", "groupid", "g1");
        // With g1's grouptype set to "100", group row 1 shows tv_top_back. Reusing that view for
        // row 0 must hide it again, and a DME 2022 child row reused for the other group's child
        // must lose its sign icon.
        g1.addProperty("grouptype", "100");
        try {
            MyPatient2Activity a = open(MyPatient2Activity.class, null);
            ExpandableListAdapter ad = list(a);
            View second = ad.getGroupView(1, false, null, null);
            assertEquals(View.VISIBLE, second.findViewById(R.id.tv_top_back).getVisibility());
            assertEquals(View.GONE, ad.getGroupView(0, false, second, null).findViewById(R.id.tv_top_back).getVisibility());
            ExpandableListView elv = a.findViewById(R.id.elv);
            View signed = ad.getChildView(group(ad, "DME 2022 组"), 0, false, null, elv);
            assertEquals(View.VISIBLE, signed.findViewById(R.id.iv_dme_sign).getVisibility());
            View pre = ad.getChildView(group(ad, "餐后血糖优化管理组"), 0, false, signed, elv);
            assertEquals(View.GONE, pre.findViewById(R.id.iv_dme_sign).getVisibility());
        } finally {
            g1.addProperty("grouptype", "40");
        }
    }

    @Test
    public void tab2KeepsItsPatientsWhenAGroupReplyComesLast() {
        MyPatientActivity a = open(MyPatientActivity.class, null);
        // Asks for the group list again with the screen as listener, so a group reply arrives
        // after the patients were merged; the groups must still hold their patients, with g1 first
        // and two children.
        ProtocolBill.getInstance().getGroupList(a, a, "1", "d1001", "0");
        waitForRequests();
        assertEquals("g1", ((GroupModel) list(a).getGroup(0)).getGroupid());
        assertEquals(2, list(a).getChildrenCount(0));
    }
}
