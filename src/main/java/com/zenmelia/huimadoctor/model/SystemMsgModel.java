/*
 * A system message stored locally through Sugar ORM, so each instance can be a table row. Only
 * isread can be changed after load; content and messageid are read-only.
 */
package com.zenmelia.huimadoctor.model;

public class SystemMsgModel extends com.orm.SugarRecord implements java.io.Serializable {
    private String content;
    private String messageid;
    private String isread;

    public String getContent() { return content; }
    public String getMessageid() { return messageid; }
    public String getIsread() { return isread; }
    public void setIsread(String isread) { this.isread = isread; }
}
