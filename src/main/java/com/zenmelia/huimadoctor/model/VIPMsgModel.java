/*
 * One message entry's sender id, sender name, avatar link and date, all read-only strings.
 */
package com.zenmelia.huimadoctor.model;

public class VIPMsgModel implements java.io.Serializable {
    private String headimga;
    private String fromuser;
    private String fromusername;
    private String adddate;

    public String getHeadimga() { return headimga; }
    public String getFromuser() { return fromuser; }
    public String getFromusername() { return fromusername; }
    public String getAdddate() { return adddate; }
}
