/*
 * Holds one broadcast entry: its zhiboid, title, posturl, times, template name and id, and
 * description. Every field is a string with a read-only getter, so the class only carries the
 * values it is given.
 */
package com.zenmelia.huimadoctor.model;

public class BroadcastModel implements java.io.Serializable {
    private String zhiboid;
    private String title;
    private String posturl;
    /**
     * The start and end times are kept as plain text; nothing here parses or checks their format.
     */
    private String starttime;
    private String endtime;
    private String templatename;
    private String templateid;
    private String descr;

    public String getZhiboid() { return zhiboid; }
    public String getTitle() { return title; }
    public String getPosturl() { return posturl; }
    public String getStarttime() { return starttime; }
    public String getEndtime() { return endtime; }
    public String getTemplatename() { return templatename; }
    public String getTemplateid() { return templateid; }
    public String getDescr() { return descr; }
}
