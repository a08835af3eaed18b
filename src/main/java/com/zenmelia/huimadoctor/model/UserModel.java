/*
 * A doctor user's profile: identity, contact, per-project doctor flags, rating and point figures,
 * and a province, city, area and street address. Every field is a String with a getter only, so
 * none can change after loading and any may be null. Numeric-looking values such as praisecount
 * and totalpoint are not parsed here, so callers must convert them and handle non-numeric or empty
 * text. The flag fields are raw strings that callers compare as text, not booleans.
 */
package com.zenmelia.huimadoctor.model;

public class UserModel implements java.io.Serializable {
    private String userid;
    private String userrealname;
    private String userstatus;
    private String cerimgname;
    private String headimg;
    private String acskey;
    private String mobile;
    private String dmedoctor;
    private String outpatientdoctor;
    private String indoordoctor;
    private String cmcdoctor;
    private String gpowerdoctor;
    private String evaluate;
    private String doctornum;
    private String praisecount;
    private String totalpoint;
    private String provicename;
    private String cityname;
    private String areaname;
    private String address;

    public String getUserid() { return userid; }
    public String getUserrealname() { return userrealname; }
    public String getUserstatus() { return userstatus; }
    public String getCerimgname() { return cerimgname; }
    public String getHeadimg() { return headimg; }
    public String getAcskey() { return acskey; }
    public String getMobile() { return mobile; }
    public String getDmedoctor() { return dmedoctor; }
    public String getOutpatientdoctor() { return outpatientdoctor; }
    public String getIndoordoctor() { return indoordoctor; }
    public String getCmcdoctor() { return cmcdoctor; }
    public String getGpowerdoctor() { return gpowerdoctor; }
    public String getEvaluate() { return evaluate; }
    public String getDoctornum() { return doctornum; }
    public String getPraisecount() { return praisecount; }
    public String getTotalpoint() { return totalpoint; }
    public String getProvicename() { return provicename; }
    public String getCityname() { return cityname; }
    public String getAreaname() { return areaname; }
    public String getAddress() { return address; }
}
