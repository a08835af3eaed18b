/*
 * Captures a chat message's text and send time as display strings; both are fixed at construction,
 * since the class has no setters.
 */
package com.zenmelia.huimadoctor.model;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatLastModel implements java.io.Serializable {
    private String content;
    private String adddate;

    public ChatLastModel(EMMessage m) {
        // Any body that is not a TextMessageBody yields an empty string, not null.
        content = m.getBody() instanceof TextMessageBody ? ((TextMessageBody) m.getBody()).getMessage() : "";
        // Treats the message time as milliseconds and formats it as month-day with a 24-hour clock
        // and no year, using the default time zone.
        adddate = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(m.getMsgTime()));
    }

    public String getContent() { return content; }
    public String getAdddate() { return adddate; }
}
