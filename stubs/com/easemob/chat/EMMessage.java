// Stand-in for the Easemob chat SDK: a chat message (direction, receiver, time, body, unread flag).
package com.easemob.chat;

public class EMMessage {
    public enum Type { TXT }

    public enum Direct { SEND, RECEIVE }

    private final Direct direct;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private MessageBody body;
    private boolean unread;

    /**
     * The type is not kept here, unlike Easemob's EMMessage, which reports it through getType.
     */
    private EMMessage(Type type, Direct direct) {
        this.direct = direct;
        this.unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public Direct getDirect() {
        return direct;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    /** The receiver of a message that is sent. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    /**
     * The sender is ignored here, unlike Easemob's EMMessage, which stores it.
     */
    public void setFrom(String from) {
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
