/*
 * Opens a chat with the partner under "data", taking the chat id and name from a patient, doctor
 * or fellow-doctor model, and closes at once when there is no id. The conversation is shown as
 * "sender：text" rows in a plain list, rebuilt after each successful send. Text goes out through
 * the chat SDK; for a patient partner the same text is also reported to the server via
 * ProtocolBill. Picked emoticons are inserted at the cursor, and a guide screen opens on the first
 * visit.
 */
package com.zenmelia.huimadoctor.activity.chat;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.VpAdapter;
import com.zenmelia.huimadoctor.finals.AppConstant;
import com.zenmelia.huimadoctor.model.FriendInfoModel;
import com.zenmelia.huimadoctor.model.MyDoctorModel;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.KeyListener;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The chat with the patient (PatientModel), doctor (MyDoctorModel) or fellow doctor (FriendInfoModel)
 * under "data": the conversation's messages, a text input (prefilled with "s") with emoticon pages,
 * and send (a message to a patient is also reported to the server).
 */
public class ChatDetailActivity extends BaseProtocolActivity implements View.OnClickListener, KeyListener {
    /**
     * The partner's chat id from "data", lowercased in initViews before any conversation lookup or
     * send.
     */
    private String chatId;
    private String name;
    private ListView lv_chat;
    private EditText et_content;
    private ViewPager vp_emoji;
    /**
     * Backing rows of the list adapter; showMessages rebuilds it in place so the adapter keeps the
     * same list.
     */
    private final ArrayList<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public ChatDetailActivity() {
        super(R.layout.act_chat_detail);
    }

    @Override
    public void getIntentData() {
        Serializable data = getIntent().getSerializableExtra("data");
        if (data instanceof PatientModel) {
            PatientModel p = (PatientModel) data;
            chatId = p.getAcskey();
            // The real name wins; a patient with no real name falls back to the nickname.
            name = TextUtils.isEmpty(p.getUserrealname()) ? p.getNickname() : p.getUserrealname();
        } else if (data instanceof MyDoctorModel) {
            // A doctor partner sets no name, so the title reads "聊天" and received rows are marked
            // "对方".
            chatId = ((MyDoctorModel) data).getAcskey();
        } else if (data instanceof FriendInfoModel) {
            chatId = ((FriendInfoModel) data).getAcskey();
            name = ((FriendInfoModel) data).getUserrealname();
        }
    }

    @Override
    public void findIds() {
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_content = (EditText) findViewById(R.id.et_content);
        vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.tv_emoji).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, TextUtils.isEmpty(name) ? "聊天" : name);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // Checked after the title bar is built but before the id is lowercased, so a missing id
        // closes the screen instead of failing on null.
        if (TextUtils.isEmpty(chatId)) {
            showToast("聊天对象不存在");
            finish();
            return;
        }
        chatId = chatId.toLowerCase();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        lv_chat.setAdapter(adapter);
        showMessages();
        // An optional draft under "s" prefills the input with the cursor placed after it.
        String message = getIntent().getStringExtra("s");
        if (!TextUtils.isEmpty(message)) {
            et_content.setText(message);
            et_content.setSelection(message.length());
        }
        ArrayList<String> emoticons = new ArrayList<String>();
        for (int i = 0; i < AppConstant.EMOTICON_SIZE; i++) {
            // Builds one character per Unicode code point: the first 80 start at 0x1F600 and the
            // rest continue from 0x1F910, so i = 80 gives 0x1F910 and i = 81 gives 0x1F911.
            emoticons.add(new String(Character.toChars(i < 80 ? 0x1F600 + i : 0x1F910 + i - 80)));
        }
        vp_emoji.setAdapter(new VpAdapter(this, emoticons, vp_emoji, this));
        // Any stored value suppresses the guide, so it opens only on the first visit to this
        // screen.
        if (TextUtils.isEmpty(SPUtil.getString(AppConstant.KEY_GUIDE_CHATDETAIL))) {
            SPUtil.saveString(AppConstant.KEY_GUIDE_CHATDETAIL, "YES");
            startActivity(ChatDetailGuideActivity.class);
        }
    }

    /** Lists the conversation's text messages ("我" for the sent ones) and marks them read. */
    private void showMessages() {
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
        rows.clear();
        for (EMMessage m : conversation.getAllMessages()) {
            // Non-text bodies still get a row, with empty text after the colon.
            String text = m.getBody() instanceof TextMessageBody ? ((TextMessageBody) m.getBody()).getMessage() : "";
            rows.add((m.getDirect() == EMMessage.Direct.SEND ? "我" : TextUtils.isEmpty(name) ? "对方" : name) + "：" + text);
        }
        // Every shown message is marked read each time the list is rebuilt.
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_emoji:
                vp_emoji.setVisibility(vp_emoji.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    private void send() {
        String text = et_content.getText().toString().trim();
        if (text.isEmpty()) {
            showToast("不能发送空消息");
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(chatId);
        // Only a patient partner is reported to the server, and the report goes out before the
        // chat send, whatever that send's outcome.
        if (getIntent().getSerializableExtra("data") instanceof PatientModel) {
            ProtocolBill.getInstance().adddoctormessage(this, this, getDoctorId(), chatId, text, "1");
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Views are only touched on the UI thread, whatever thread the SDK calls back on;
                // the input is cleared only after a successful send, so a failed message stays
                // editable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        et_content.setText("");
                        showMessages();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("发送失败：" + error);
                    }
                });
            }
        });
    }

    /** An emoticon picked on the emoticon pages goes into the input at the cursor. */
    @Override
    public void keyClickedIndex(String index) {
        // With no cursor the selection start is -1, so the emoticon goes in at the start of the
        // text instead.
        et_content.getText().insert(Math.max(0, et_content.getSelectionStart()), index);
    }
}
