/*
 * A task row persisted through Sugar ORM. It holds a title, a page name, an error message, an open
 * time, and times and finishedTimes as strings. Nothing here parses the counts or compares
 * finishedTimes with times.
 */
package com.zenmelia.huimadoctor.model;

public class TaskModel extends com.orm.SugarRecord implements java.io.Serializable {
    private String title;
    private String pagename;
    private String acskey;
    private String errormsg;
    private String opentime;
    private String times;
    private String finishedTimes;

    public String getTitle() { return title; }
    public String getPagename() { return pagename; }
    public String getAcskey() { return acskey; }
    public String getErrormsg() { return errormsg; }
    public String getOpentime() { return opentime; }
    public String getTimes() { return times; }
    public String getFinishedTimes() { return finishedTimes; }
}
