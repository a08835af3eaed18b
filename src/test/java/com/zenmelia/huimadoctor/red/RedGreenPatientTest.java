/*
 * Tests the red and green patient lists against the stub server through PatientTestBase. Private
 * state is read by reflection: the activity's "list" field holds its rows. Load-more is triggered
 * by calling the list view's stored refresh listener directly. The selection, suggestion and
 * encouragement flows are followed across screens by reading started intents, opening the next
 * screen from them and delivering results back. Patients added to the store are removed in finally
 * so other tests see the original fixture.
 */
package com.zenmelia.huimadoctor.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.manage.GivePatientEncourage;
import com.zenmelia.huimadoctor.activity.manage.GreenPatientActivity;
import com.zenmelia.huimadoctor.activity.manage.PatientDetailActivity;
import com.zenmelia.huimadoctor.activity.red.GivePatientSuggest;
import com.zenmelia.huimadoctor.activity.red.MessageModeActivity;
import com.zenmelia.huimadoctor.activity.red.RedPatientActivity;
import com.zenmelia.huimadoctor.manage.PatientTestBase;
import com.zenmelia.huimadoctor.model.GreenPatientModel;
import com.zenmelia.huimadoctor.model.PatientModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Issue 6 jobs 1 and 2: the red and green patient lists, their paging, selection, suggestion and encouragement. */
public class RedGreenPatientTest extends PatientTestBase {

    /**
     * Reads the activity's private "list" field, the rows it currently holds.
     */
    private static ArrayList<PatientModel> rows(Activity a) {
        return ReflectionHelpers.getField(a, "list");
    }

    private static void pullUp(Activity a) {
        // Fetches the private refresh listener from the ptrlv field and calls its load-more method
        // with a null view, then waits for the page request it sends.
        PullToRefreshBase.OnRefreshListener2 l = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "ptrlv"), "mOnRefreshListener2");
        l.onPullUpToRefresh(null);
        waitForRequests();
    }

    @Test
    public void filterAndLoadMoreKeepTheRowsShown() {
        List<JsonObject> added = new ArrayList<>();
        // Adds twelve copies of patient p01 with ids rp0 to rp11 and redtype 4.
        for (int i = 0; i < 12; i++) {
            JsonObject p = StubServer.store.find("patients", "patientid", "p01").deepCopy();
            p.addProperty("patientid", "rp" + i);
            p.addProperty("redtype", "4");
            added.add(p);
            StubServer.store.all("patients").add(p);
        }
        try {
            RedPatientActivity a = open(RedPatientActivity.class, null);
            // Filter 4 selects the list titled for a week without blood-sugar uploads. The first
            // page holds 10 rows, and loading more brings the count to 12 while rp0 stays first,
            // so new rows are appended rather than replacing the old ones.
            a.onCustomerListener(null, 4);
            waitForRequests();
            assertEquals("一周没上传血糖", text(a, R.id.tv_title));
            assertEquals(10, rows(a).size());
            pullUp(a);
            assertEquals(12, rows(a).size());
            assertEquals("rp0", rows(a).get(0).getPatientid());
        } finally {
            for (JsonObject p : added) {
                StubServer.store.remove("patients", p);
            }
        }
    }

    @Test
    public void selectedRedPatientsGetASuggestion() {
        RedPatientActivity a = open(RedPatientActivity.class, null);
        ListView lv = ((PullToRefreshListView) ReflectionHelpers.getField(a, "ptrlv")).getRefreshableView();
        // Row positions include the list's header views, so the first patient sits at
        // getHeaderViewsCount().
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        assertEquals(rows(a).get(0).getPatientid(),
                ((PatientModel) next(a, PatientDetailActivity.class).getSerializableExtra("data")).getPatientid());
        // Marks only p03 as selected on the activity's own models, so the suggestion screen
        // receives just "p03".
        for (PatientModel p : rows(a)) {
            p.setSelected("p03".equals(p.getPatientid()));
        }
        a.findViewById(R.id.tv_give_suggestion).performClick();
        ShadowActivity.IntentForResult give = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("p03", give.intent.getStringExtra("data"));
        GivePatientSuggest s = open(GivePatientSuggest.class, give.intent);
        // Empty text is refused with a toast. Once text is entered, submitting marks p03 as dealt
        // with on the server and finishes with RESULT_OK.
        s.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et)).setText("请注意控制饮食");
        s.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("1", patient("p03").getIsdeal());
        // When the OK result comes back every selection is cleared, so a second click with nobody
        // chosen only toasts.
        shadowOf(a).receiveResult(give.intent, Activity.RESULT_OK, null);
        for (PatientModel p : rows(a)) {
            assertFalse(p.isSelected());
        }
        a.findViewById(R.id.tv_give_suggestion).performClick();
        assertEquals("请选择病人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void greenListIsCachedAndEncouraged() {
        GreenPatientActivity a = open(GreenPatientActivity.class, null);
        int n = rows(a).size();
        assertTrue(n >= 3);
        // The fetched rows are also saved as GreenPatientModel records, the same count as shown.
        assertEquals(n, GreenPatientModel.listAll(GreenPatientModel.class).size());
        // A second screen shows the same n rows before waitForRequests lets any request answer, so
        // they come from the saved records.
        GreenPatientActivity again = Robolectric.buildActivity(GreenPatientActivity.class).setup().get();
        assertEquals(n, rows(again).size());
        waitForRequests();
        // With no selection made, the button still opens the encouragement screen. Its "data"
        // extra is a comma-separated id list.
        a.findViewById(R.id.tv_give_suggestion).performClick();
        ShadowActivity.IntentForResult give = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GivePatientEncourage.class.getName(), give.intent.getComponent().getClassName());
        GivePatientEncourage e = open(GivePatientEncourage.class, give.intent);
        e.findViewById(R.id.tv_msgmode).performClick();
        ShadowActivity.IntentForResult mode = shadowOf(e).getNextStartedActivityForResult();
        MessageModeActivity m = open(MessageModeActivity.class, mode.intent);
        ListView modes = (ListView) m.findViewById(R.id.lv);
        // Picking the first message mode and returning its result fills the text field with that
        // item.
        modes.performItemClick(null, 0, 0);
        shadowOf(e).receiveResult(mode.intent, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals(modes.getItemAtPosition(0), ((EditText) e.findViewById(R.id.et)).getText().toString());
        e.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // The first id in the list is marked dealt with, and the newest suggestion record is
        // flagged as a reward.
        String first = give.intent.getStringExtra("data").split(",")[0];
        assertEquals("1", patient(first).getIsdeal());
        assertEquals("1", StubServer.store.all("suggests").get(StubServer.store.all("suggests").size() - 1)
                .getAsJsonObject().get("isreward").getAsString());
    }
}
