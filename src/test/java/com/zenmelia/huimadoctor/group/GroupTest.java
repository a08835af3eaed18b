/*
 * Tests the research-group screens against the stub store. It covers creating a group with
 * indicator choices, renaming it, deleting it, and picking patients by group for a message, for a
 * live invitation, or through the header search. listed reopens the group list each time, so it
 * reflects the store after every save or delete. Tests that send something compare the size of the
 * doctormessages or informs collection before and after.
 */
package com.zenmelia.huimadoctor.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.group.*;
import com.zenmelia.huimadoctor.activity.manage.ResearchGroupActivity;
import com.zenmelia.huimadoctor.manage.PatientTestBase;
import com.zenmelia.huimadoctor.model.GroupPatientModel;
import com.zenmelia.huimadoctor.model.TargetModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Issue 6 job 8: creating, editing and removing a group, and choosing patients by group for a message or an invitation. */
public class GroupTest extends PatientTestBase {

    /**
     * Opens a fresh group list and scans its items, returning true when one equals name.
     */
    private static boolean listed(String name) {
        ResearchGroupActivity a = open(ResearchGroupActivity.class, null);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        for (int i = 0; i < lv.getCount(); i++) {
            if (name.equals(lv.getItemAtPosition(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the create form with the given intent, types name, taps save and waits for any request
     * it sent.
     */
    private static CreateGroupActivity save(Intent i, String name) {
        CreateGroupActivity a = open(CreateGroupActivity.class, i);
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        a.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        return a;
    }

    @Test
    public void groupIsCreatedEditedAndRemoved() {
        ResearchGroupActivity research = open(ResearchGroupActivity.class, null);
        research.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult create = shadowOf(research).getNextStartedActivityForResult();
        // An empty name is refused with a toast, and the form stays open for the next steps.
        CreateGroupActivity c = save(create.intent, "");
        assertEquals("请输入小组名称", ShadowToast.getTextOfLatestToast());
        // Reads the form's private list of indicator choices, which the grid's taps change.
        List<TargetModel> targets = ReflectionHelpers.getField(c, "list");
        // Four indicators are offered and the first starts selected; tapping it unselects it, so
        // the saved group holds t2,t3,t4.
        assertEquals(4, ((GridView) c.findViewById(R.id.ehgv)).getAdapter().getCount());
        ((GridView) c.findViewById(R.id.ehgv)).performItemClick(null, 0, 0);
        assertFalse(targets.get(0).isSelected());
        // Adds a suffix of up to four digits from nanoTime so this name is unlikely to clash with
        // groups already in the store.
        String name = "随访组" + System.nanoTime() % 10000;
        ((EditText) c.findViewById(R.id.et_name)).setText(name);
        c.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        // A successful create returns RESULT_OK and sets key_is_resume_my_patient to YES.
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals("YES", SPUtil.getString("key_is_resume_my_patient"));
        assertTrue(listed(name));
        JsonObject g = StubServer.store.find("groups", "name", name);
        assertEquals("t2,t3,t4", g.get("indicators").getAsString());

        // The edit intent carries the stored groupid; the form loads the name and keeps the first
        // indicator unselected.
        Intent edit = data(CreateGroupActivity.class, g.get("groupid").getAsString(), null);
        CreateGroupActivity e = open(CreateGroupActivity.class, edit);
        assertEquals(name, ((EditText) e.findViewById(R.id.et_name)).getText().toString());
        assertFalse(((List<TargetModel>) ReflectionHelpers.getField(e, "list")).get(0).isSelected());
        assertTrue(save(edit, name + "改").isFinishing());
        assertTrue(listed(name + "改"));

        CreateGroupActivity r = open(CreateGroupActivity.class, edit);
        // Deleting needs the confirm dialog's positive button; afterwards the form finishes and
        // the group leaves the list.
        r.findViewById(R.id.tv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequests();
        assertTrue(r.isFinishing());
        assertFalse(listed(name + "改"));
    }

    private static GroupChooseActivity choose(String s) {
        // s tells the chooser which flow it serves; checking the first group's header box checks
        // its patients and enables Next.
        GroupChooseActivity a = open(GroupChooseActivity.class, data(GroupChooseActivity.class, null, s));
        ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.elv);
        elv.getExpandableListAdapter().getGroupView(0, false, null, elv).findViewById(R.id.iv_check).performClick();
        assertTrue(a.findViewById(R.id.tv_next).isEnabled());
        return a;
    }

    @Test
    public void groupMessageGoesToTheCheckedPatients() {
        GroupChooseActivity a = choose("GroupChooseActivity");
        a.findViewById(R.id.tv_next).performClick();
        // In the message flow, Next passes the checked patients to GroupMessageActivity and
        // finishes the chooser.
        Intent next = next(a, GroupMessageActivity.class);
        assertTrue(a.isFinishing());
        GroupMessageActivity m = open(GroupMessageActivity.class, next);
        int before = StubServer.store.all("doctormessages").size();
        ((EditText) m.findViewById(R.id.et)).setText("明天记得复诊");
        m.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        assertTrue(m.isFinishing());
        // The first group holds two patients, and sending writes one doctormessages record per
        // patient.
        int checked = ((ListView) m.findViewById(R.id.lv)).getCount();
        assertEquals(2, checked);
        assertEquals(before + checked, StubServer.store.all("doctormessages").size());
    }

    @Test
    public void liveInvitationIsSentToTheCheckedPatients() {
        // In the broadcast flow, Next sends the invitation itself: one informs record listing
        // p01,p02.
        GroupChooseActivity a = choose("BroadcastGroupChooseActivity");
        a.findViewById(R.id.tv_next).performClick();
        waitForRequests();
        assertEquals("邀请成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject sent = StubServer.store.all("informs").get(StubServer.store.all("informs").size() - 1).getAsJsonObject();
        assertEquals("p01,p02", sent.get("patientids").getAsString());
    }

    @Test
    public void searchPicksPatientsForTheMessage() {
        GroupChooseActivity a = open(GroupChooseActivity.class, data(GroupChooseActivity.class, null, null));
        a.findViewById(R.id.ll_header_search).performClick();
        ShadowActivity.IntentForResult find = shadowOf(a).getNextStartedActivityForResult();
        // The search screen is started for a result with request code 2048.
        assertEquals(2048, find.requestCode);
        GroupPatientSearchActivity s = open(GroupPatientSearchActivity.class, find.intent);
        EditText et = (EditText) s.findViewById(R.id.et_search);
        et.setText("张伟");
        // The IME search action runs the query; checking row 0 and saving returns ["p02"] as
        // patientSelectedList.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRequests();
        ((ListView) s.findViewById(R.id.lv)).setItemChecked(0, true);
        s.findViewById(R.id.tv_right).performClick();
        ArrayList<String> ids = (ArrayList<String>) shadowOf(s).getResultIntent().getSerializableExtra("patientSelectedList");
        assertEquals("[p02]", ids.toString());
        // Feeding the result back marks the second patient of the first group checked and the
        // first one not, and opens the message screen without finishing the chooser.
        shadowOf(a).receiveResult(find.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        ArrayList<GroupPatientModel> sent = (ArrayList<GroupPatientModel>) next(a, GroupMessageActivity.class).getSerializableExtra("data");
        assertTrue(sent.get(0).getPatientlist().get(1).isPatientCheck());
        assertFalse(sent.get(0).getPatientlist().get(0).isPatientCheck());
        assertFalse(a.isFinishing());
    }
}
