/*
 * Exercises the doctor's chat screens under Robolectric with the Easemob chat SDK and the stub
 * server. It covers chatting with a patient and with a fellow doctor, the VIP patient list with
 * unread counts and last messages, unread messages after chat login, and the rules for blank text,
 * the one-time guide, a missing partner and emoticon paging. Incoming messages are planted
 * straight into EMChatManager conversations keyed by sender id. openChat logs in and starts a
 * screen with the partner in "data" and an optional draft in "s". Assertions compare adapter rows
 * and conversation state with stub store records.
 */
package com.zenmelia.huimadoctor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailGuideActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendChatDetailActivity;
import com.zenmelia.huimadoctor.activity.manage.PatientChatActivity;
import com.zenmelia.huimadoctor.adapter.VpAdapter;
import com.zenmelia.huimadoctor.home.HomeTestBase;
import com.zenmelia.huimadoctor.model.FriendInfoModel;
import com.zenmelia.huimadoctor.model.PatientModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import server.Store;
import server.StubServer;

/** One test per job of the chat screens (issue 9), then their rules. */
public class ChatTest extends HomeTestBase {

    /**
     * Logs in first, so each screen opens with a stored user; "s" carries text that the patient
     * chat puts into its input box.
     */
    static <T extends android.app.Activity> T openChat(Class<T> cls, Serializable data, String s) {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("data", data).putExtra("s", s);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** A message from the chat partner arrives in the conversation. */
    static void receive(String from, String text) {
        // Builds a received text message from the given sender and adds it to that sender's
        // conversation, the same key the screens read.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(text));
        m.setFrom(from);
        EMChatManager.getInstance().getConversation(from).addMessage(m);
    }

    /**
     * Text of the newest message; the cast fails with ClassCastException if that message is not
     * text.
     */
    static String lastText(EMConversation c) {
        return ((TextMessageBody) c.getLastMessage().getBody()).getMessage();
    }

    /**
     * Copies every adapter item into a list so tests can search it; in the chat list the items are
     * display strings such as "王芳：…".
     */
    static List<?> rows(ListView lv) {
        java.util.List<Object> out = new java.util.ArrayList<Object>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(lv.getAdapter().getItem(i));
        }
        return out;
    }

    @Test
    public void chatWithPatient() {
        receive("p01", "医生好，我今天血糖 9.1");
        PatientModel p = new PatientModel();
        // The acskey is upper-case P01 while the conversation checked is p01, so the screen works
        // with the lower-cased id.
        p.setAcskey("P01");
        p.setUserrealname("王芳");
        ChatDetailActivity a = openChat(ChatDetailActivity.class, p, "请按时测血糖");
        // On first visit the guide screen is the first activity started.
        assertEquals(ChatDetailGuideActivity.class.getName(), startedNames(a).get(0));
        assertEquals("王芳", text(a, R.id.tv_title));
        EMConversation c = EMChatManager.getInstance().getConversation("p01");
        ListView lv = a.findViewById(R.id.lv_chat);
        // Opening the chat lists every message of the conversation and leaves no unread count.
        assertEquals(c.getAllMessages().size(), lv.getAdapter().getCount());
        assertTrue(rows(lv).contains("王芳：医生好，我今天血糖 9.1"));
        assertEquals(0, c.getUnreadMsgCount());
        EditText et = a.findViewById(R.id.et_content);
        assertEquals("请按时测血糖", et.getText().toString());

        // Sending stores a doctormessages record for p01, appends the text to the SDK conversation
        // addressed to p01, shows it as "我：…" and clears the input.
        a.findViewById(R.id.tv_send).performClick();
        waitForRequests();
        assertEquals("请按时测血糖", lastText(c));
        JsonArray sent = StubServer.store.all("doctormessages");
        assertEquals("p01", sent.get(sent.size() - 1).getAsJsonObject().get("patientid").getAsString());
        assertEquals("p01", c.getLastMessage().getTo());
        assertEquals("我：请按时测血糖", rows(lv).get(lv.getAdapter().getCount() - 1));
        assertEquals("", et.getText().toString());

        a.findViewById(R.id.tv_emoji).performClick();
        android.support.v4.view.ViewPager vp = a.findViewById(R.id.vp_emoji);
        assertEquals(View.VISIBLE, vp.getVisibility());
        GridView page = ((View) vp.getAdapter().instantiateItem(vp, 0)).findViewById(R.id.gv_emoji);
        // Cell 1 of the first emoji page inserts U+1F601, whose surrogate pair Character.toChars
        // builds.
        page.getAdapter().getView(1, null, page).performClick();
        assertEquals(new String(Character.toChars(0x1F601)), et.getText().toString());
    }

    @Test
    public void chatWithFellowDoctor() {
        // Friend d2001 is read from the store's "friends" and converted by Gson into the model the
        // screen takes; no draft is passed.
        FriendInfoModel f = new Gson().fromJson(StubServer.store.find("friends", "userid", "d2001"), FriendInfoModel.class);
        FriendChatDetailActivity a = openChat(FriendChatDetailActivity.class, f, null);
        assertEquals("王医生", text(a, R.id.tv_title));
        ((EditText) a.findViewById(R.id.et_content)).setText("周五的会诊改到下午");
        a.findViewById(R.id.tv_send).performClick();
        // The message reaches the SDK conversation at once, with no wait for requests.
        assertEquals("周五的会诊改到下午", lastText(EMChatManager.getInstance().getConversation("d2001")));
    }

    @Test
    public void vipPatientMessages() {
        receive("p02", "药吃完了");
        receive("p02", "血糖有点高");
        // The VIP list takes no data; its row count equals the number of store patients whose vip
        // is "1".
        PatientChatActivity a = openChat(PatientChatActivity.class, null, null);
        waitForRequests();
        ListView lv = a.findViewById(R.id.lv_list);
        assertEquals(StubServer.store.where("patients", p -> "1".equals(server.Store.s(p, "vip"))).size(), lv.getAdapter().getCount());
        // Row 1 is 张伟, with an unread count of 2 from the two planted messages and the later text
        // as the preview; tapping the row opens ChatDetailActivity for p02.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("张伟", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("血糖有点高", ((TextView) row.findViewById(R.id.tv_doctor_lastmessage)).getText().toString());
        row.findViewById(R.id.rl_outer).performClick();
        Intent chat = startedFor(a, ChatDetailActivity.class);
        assertEquals("p02", ((PatientModel) chat.getSerializableExtra("data")).getAcskey());
    }

    @Test
    public void patientMessagesArriveUnreadAtChatLogin() {
        // After a chat logout, opening home logs in to chat again, and p01's stored messages must
        // arrive as unread.
        EMChatManager.getInstance().logout();
        openHome(null);
        PatientChatActivity a = openChat(PatientChatActivity.class, null, null);
        waitForRequests();
        ListView lv = a.findViewById(R.id.lv_list);
        View row = lv.getAdapter().getView(0, null, lv);
        List<JsonObject> sent = StubServer.store.where("chatmessages", m -> "p01".equals(Store.s(m, "from")));
        assertEquals("王芳", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The unread count equals the number of store chatmessages from p01, and the preview is
        // the text of the last one.
        assertEquals(String.valueOf(sent.size()), ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(Store.s(sent.get(sent.size() - 1), "text"), ((TextView) row.findViewById(R.id.tv_doctor_lastmessage)).getText().toString());
    }

    @Test
    public void emptyTextIsRefusedAndTheGuideShowsOnce() {
        PatientModel p = new PatientModel();
        p.setAcskey("p03");
        ChatDetailActivity a = openChat(ChatDetailActivity.class, p, null);
        int before = EMChatManager.getInstance().getConversation("p03").getAllMessages().size();
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, EMChatManager.getInstance().getConversation("p03").getAllMessages().size());
        // The guide launch from the first open is read off here; a second screen built from the
        // same intent then starts nothing, so the guide shows only once.
        started(a);
        a = Robolectric.buildActivity(ChatDetailActivity.class, a.getIntent()).setup().get();
        assertNull(shadowOf(a).getNextStartedActivity());

        ChatDetailGuideActivity guide = Robolectric.buildActivity(ChatDetailGuideActivity.class).setup().get();
        // Tapping anywhere on the guide image closes it.
        guide.findViewById(R.id.home_guide).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void emoticonPagesOf18AndAMissingPartner() {
        // A PatientModel with no acskey has no chat partner, so the screen shows a toast and
        // finishes.
        ChatDetailActivity a = openChat(ChatDetailActivity.class, new PatientModel(), null);
        assertEquals("聊天对象不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        PatientModel p = new PatientModel();
        p.setAcskey("p04");
        a = openChat(ChatDetailActivity.class, p, null);
        android.support.v4.view.ViewPager vp = a.findViewById(R.id.vp_emoji);
        VpAdapter pages = (VpAdapter) vp.getAdapter();
        // Emoticons come in pages of 18: six pages, with 92 - 5 * 18 = 2 on the last, which pins
        // the total at 92.
        assertEquals(6, pages.getCount());
        GridView last = ((View) pages.instantiateItem(vp, 5)).findViewById(R.id.gv_emoji);
        assertEquals(92 - 5 * 18, last.getAdapter().getCount());
    }
}
