/*
 * Holds a userid and acskey pair, both readable and replaceable through plain getters and setters.
 */
package com.zenmelia.huimadoctor.model;

public class MyDoctorModel implements java.io.Serializable {
    private String userid;
    private String acskey;

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getAcskey() { return acskey; }
    public void setAcskey(String acskey) { this.acskey = acskey; }
}
