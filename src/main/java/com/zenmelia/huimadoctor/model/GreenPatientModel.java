package com.zenmelia.huimadoctor.model;

public class GreenPatientModel extends com.orm.SugarRecord implements java.io.Serializable {
    private String patientid;
    private String userid;
    private String userrealname;
    private String nickname;
    private String userrealnameOrNickName;
    private String headimg;
    private String usersex;
    private String isdeal;
    private String grouptype;
    private String userstatus;

    public String getPatientid() { return patientid; }
    public String getUserid() { return userid; }
    public String getUserrealname() { return userrealname; }
    public String getNickname() { return nickname; }
    public String getUserrealnameOrNickName() { return userrealnameOrNickName; }
    public String getHeadimg() { return headimg; }
    public String getUsersex() { return usersex; }
    public String getIsdeal() { return isdeal; }
    public String getGrouptype() { return grouptype; }
    public String getUserstatus() { return userstatus; }
}
