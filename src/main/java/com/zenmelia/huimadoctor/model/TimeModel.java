/*
 * One time slot from DateModel's list. isselect is the only replaceable field and stays a string,
 * so selection is recorded as text, not as a boolean.
 */
package com.zenmelia.huimadoctor.model;

public class TimeModel implements java.io.Serializable {
    private String isselect;
    private String datetype;
    private String timetype;
    private String timeinfo;

    public String getIsselect() { return isselect; }
    public void setIsselect(String isselect) { this.isselect = isselect; }
    public String getDatetype() { return datetype; }
    public String getTimetype() { return timetype; }
    public String getTimeinfo() { return timeinfo; }
}
