/*
 * A session's title, time, status and details link, all kept as read-only strings. Nothing here
 * formats zhibotime or interprets zhibostatus.
 */
package com.zenmelia.huimadoctor.model;

public class ZhiBoTeachModel implements java.io.Serializable {
    private String title;
    private String zhibotime;
    private String zhibostatus;
    private String particularsurl;

    public String getTitle() { return title; }
    public String getZhibotime() { return zhibotime; }
    public String getZhibostatus() { return zhibostatus; }
    public String getParticularsurl() { return particularsurl; }
}
