/*
 * Full patient record with group, profile and treatment fields, a list of Drug entries and two
 * boolean flags. It can be built empty or from a cached GreenPatientModel. In the latter case only
 * the ten fields that GreenPatientModel stores are filled, and everything else keeps its default.
 * Most fields are read-only; a few identifiers, the group name, isdeal and the selected flag can
 * be replaced.
 */
package com.zenmelia.huimadoctor.model;

public class PatientModel implements java.io.Serializable {
    private String patientid;
    /**
     * Fields initialised to an empty string read as "" rather than null when never assigned; the
     * others start as null.
     */
    private String grouptype = "";
    private String userstatus = "";
    private String newbloodflg;
    private String groupid;
    private String nickname;
    private String userrealname = "";
    private String userrealnameOrNickName;
    private String applyid;
    private String bmi;
    private String currentWeekUser = "";
    private String eyesreport;
    private String groupdate;
    private String adddate;
    private String groupname;
    private String headimg;
    private String isdeal;
    private String provicename = "";
    private String smartcaregroup = "";
    private String tnbtype = "";
    private String tnbyear;
    private String treatment;
    private String userid;
    private String usersex;
    private String vip;
    private String birthday;
    private String acskey;
    /**
     * Null when never assigned; no default list is created.
     */
    private java.util.List<Drug> drugListnew;
    /**
     * Defaults to false. Like ownPatient, it is not among the fields copied to or from
     * GreenPatientModel.
     */
    private boolean selected;
    private boolean ownPatient;

    /**
     * One drug entry: a name and a description, both read-only strings.
     */
    public static class Drug implements java.io.Serializable {
        private String drugname;
        private String desc;

        public String getDrugname() { return drugname; }
        public String getDesc() { return desc; }
    }

    /**
     * Leaves every field at its declared default.
     */
    public PatientModel() {
    }

    /**
     * Copies the same ten fields that GreenPatientModel.of reads, so those fields survive a round
     * trip through the cache. grouptype, userstatus and userrealname take the cached values even
     * when those are null, replacing their empty-string defaults. acskey, groupid, drugListnew and
     * the remaining fields stay at their defaults. A null argument throws NullPointerException.
     */
    public PatientModel(GreenPatientModel g) {
        patientid = g.getPatientid();
        userid = g.getUserid();
        userrealname = g.getUserrealname();
        nickname = g.getNickname();
        userrealnameOrNickName = g.getUserrealnameOrNickName();
        headimg = g.getHeadimg();
        usersex = g.getUsersex();
        isdeal = g.getIsdeal();
        grouptype = g.getGrouptype();
        userstatus = g.getUserstatus();
    }

    public String getPatientid() { return patientid; }
    public void setPatientid(String patientid) { this.patientid = patientid; }
    public String getGrouptype() { return grouptype; }
    public String getUserstatus() { return userstatus; }
    public String getNewbloodflg() { return newbloodflg; }
    public String getGroupid() { return groupid; }
    public void setGroupid(String groupid) { this.groupid = groupid; }
    public String getNickname() { return nickname; }
    public String getUserrealname() { return userrealname; }
    public void setUserrealname(String userrealname) { this.userrealname = userrealname; }
    public String getUserrealnameOrNickName() { return userrealnameOrNickName; }
    public String getApplyid() { return applyid; }
    public String getBmi() { return bmi; }
    public String getCurrentWeekUser() { return currentWeekUser; }
    public String getEyesreport() { return eyesreport; }
    public String getGroupdate() { return groupdate; }
    public String getAdddate() { return adddate; }
    public String getGroupname() { return groupname; }
    public void setGroupname(String groupname) { this.groupname = groupname; }
    public String getHeadimg() { return headimg; }
    public String getIsdeal() { return isdeal; }
    public void setIsdeal(String isdeal) { this.isdeal = isdeal; }
    public String getProvicename() { return provicename; }
    public String getSmartcaregroup() { return smartcaregroup; }
    public String getTnbtype() { return tnbtype; }
    public String getTnbyear() { return tnbyear; }
    public String getTreatment() { return treatment; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUsersex() { return usersex; }
    public String getVip() { return vip; }
    public String getBirthday() { return birthday; }
    public String getAcskey() { return acskey; }
    public void setAcskey(String acskey) { this.acskey = acskey; }
    public java.util.List<Drug> getDrugListnew() { return drugListnew; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    /**
     * Set-only: the class has no getter for ownPatient.
     */
    public void setOwnPatient(boolean ownPatient) { this.ownPatient = ownPatient; }
}
