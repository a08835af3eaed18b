// Stand-in for the Easemob chat SDK: login always succeeds and hands over, unread, the messages that patients sent
// while the user was away (the server stand-in's seed "chatmessages", read from its in-process store);
// conversations live in memory; a sent message is stored in its conversation.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import server.Store;
import server.StubServer;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Set<JsonObject> received = new HashSet<JsonObject>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        receiveWaiting(username);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void logout() {
        currentUser = null;
        conversations.clear();
        received.clear();
    }

    /** Puts each message that the server holds for the user into its sender's conversation, unread, once a login session. */
    private void receiveWaiting(String username) {
        if (StubServer.store == null) {
            return;
        }
        for (JsonObject waiting : StubServer.store.where("chatmessages", m -> username.equalsIgnoreCase(Store.s(m, "to")))) {
            if (received.add(waiting)) {
                EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                message.addBody(new TextMessageBody(Store.s(waiting, "text")));
                message.setMsgTime(LocalDateTime.parse(Store.s(waiting, "time").replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                getConversation(Store.s(waiting, "from").toLowerCase()).addMessage(message);
            }
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
