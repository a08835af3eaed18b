/*
 * Tests for friend requests. One test accepts a pending request and checks both the friend list
 * and the dot on the me screen. The other searches colleagues by mobile number or name and sends a
 * request once. requests filters the shared friendrequests rows by sender and receiver, and row
 * reads one text of a freshly built list row. Status changes and new rows are undone in finally.
 */
package com.zenmelia.huimadoctor.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.friend.AddFriendActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendChatDetailActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendSortActivity;
import com.zenmelia.huimadoctor.activity.me.MeActivity;
import com.zenmelia.huimadoctor.model.FriendInfoModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

public class FriendTest extends MeTestBase {

    /**
     * Returns the requests whose fromid and toid both match, in store order.
     */
    private static List<JsonObject> requests(String from, String to) {
        return StubServer.store.where("friendrequests", q -> from.equals(field(q, "fromid")) && to.equals(field(q, "toid")));
    }

    /**
     * Builds a new view for the position with no view to recycle, and returns the text only when
     * the view is VISIBLE, so a hidden action reads as an empty string.
     */
    private static String row(ListView lv, int position, int id) {
        View v = lv.getAdapter().getView(position, null, lv);
        return v.findViewById(id).getVisibility() == View.VISIBLE ? ((TextView) v.findViewById(id)).getText().toString() : "";
    }

    @Test
    public void aRequestAcceptedClearsMesDotAndTheFriendsChatOpens() {
        // The seed holds a pending request from d2002 to d1001. Its status is set back to "0" in
        // finally.
        JsonObject waiting = requests("d2002", "d1001").get(0);
        try {
            login();
            ActivityController<MeActivity> mc = Robolectric.buildActivity(MeActivity.class).setup();
            MeActivity me = mc.get();
            waitForRequests();
            assertEquals(View.VISIBLE, me.findViewById(R.id.tv_friendpoint).getVisibility());

            FriendSortActivity f = Robolectric.buildActivity(FriendSortActivity.class).setup().get();
            waitForRequests();
            ListView lv = f.findViewById(R.id.lv_list);
            // The list holds two rows. Only the pending row at position 0 shows the accept action,
            // and tapping that row opens nothing.
            assertEquals(2, lv.getAdapter().getCount());
            assertEquals("赵医生", row(lv, 0, R.id.tv_name));
            assertEquals("接受", row(lv, 0, R.id.tv_action));
            assertEquals("", row(lv, 1, R.id.tv_action));
            lv.performItemClick(null, 0, 0);
            assertEquals(null, next(f));

            // The accept action is tapped on a freshly built view, which works because getView
            // attaches its click listener. Acceptance sets the stored status to "1".
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_action).performClick();
            waitForRequests();
            assertEquals("已添加为好友", ShadowToast.getTextOfLatestToast());
            assertEquals("1", field(waiting, "status"));
            assertEquals(2, lv.getAdapter().getCount());
            // After acceptance neither row has an action. Position 1 now opens the chat with the
            // accepted colleague, d2002.
            assertEquals("", row(lv, 0, R.id.tv_action) + row(lv, 1, R.id.tv_action));
            lv.performItemClick(null, 1, 1);
            Intent chat = shadowOf(f).getNextStartedActivity();
            assertEquals(FriendChatDetailActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("d2002", ((FriendInfoModel) chat.getSerializableExtra("data")).getAcskey());

            // Pausing and resuming MeActivity makes it fetch again, and the dot turns INVISIBLE
            // now that nothing is pending.
            mc.pause().resume();
            waitForRequests();
            assertEquals(View.INVISIBLE, me.findViewById(R.id.tv_friendpoint).getVisibility());
        } finally {
            waiting.addProperty("status", "0");
        }
    }

    @Test
    public void aColleagueFoundByNameOrMobileIsAskedOnce() {
        login();
        AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_list);
        try {
            // Empty input is refused locally, and no request is queued.
            a.findViewById(R.id.tv_send).performClick();
            assertEquals("请输入同行的姓名或手机号", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ProtocolBill.pending());

            ((EditText) a.findViewById(R.id.et_input)).setText("13900000002");
            a.findViewById(R.id.tv_send).performClick();
            waitForRequests();
            assertEquals(1, lv.getAdapter().getCount());
            assertEquals("赵医生", row(lv, 0, R.id.tv_name));

            ((EditText) a.findViewById(R.id.et_input)).setText("钱");
            a.findViewById(R.id.tv_send).performClick();
            waitForRequests();
            assertEquals("钱医生", row(lv, 0, R.id.tv_name));
            // The first send stores one request with status "0". A second send is refused and
            // leaves the count at one.
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_action).performClick();
            waitForRequests();
            assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
            assertEquals("0", field(requests("d1001", "d2003").get(0), "status"));
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_action).performClick();
            waitForRequests();
            assertEquals("已是好友或已有好友请求", ShadowToast.getTextOfLatestToast());
            assertEquals(1, requests("d1001", "d2003").size());
        } finally {
            // Removes every request this test sent from d1001 to d2003.
            for (JsonObject q : requests("d1001", "d2003")) StubServer.store.remove("friendrequests", q);
        }
    }
}
