// Stand-in for the private hms21cn library: a notice (title and message) shown by the notice dialog.
package com.hms21cn.library.model;

import java.io.Serializable;

public class NoticeModel implements Serializable {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
