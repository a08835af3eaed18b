/*
 * Local cache row for a patient in the green list: ten patient fields copied from PatientModel and
 * stored through Sugar ORM. The static of method turns one fetched page into unsaved rows.
 * PatientModel's GreenPatientModel constructor turns a cached row back into a PatientModel. The
 * two copy the same ten fields and must be changed together.
 */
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

    /** The cache rows of a page of the green list. */
    public static java.util.List<GreenPatientModel> of(java.util.List<PatientModel> list) {
        // The result keeps input order, with one row per patient. An empty page gives an empty
        // list, and a null list throws NullPointerException at the loop.
        java.util.List<GreenPatientModel> rows = new java.util.ArrayList<>();
        for (PatientModel p : list) {
            // Built with the no-argument constructor and not saved here; persisting the rows is
            // left to the caller.
            GreenPatientModel g = new GreenPatientModel();
            g.patientid = p.getPatientid();
            g.userid = p.getUserid();
            g.userrealname = p.getUserrealname();
            g.nickname = p.getNickname();
            g.userrealnameOrNickName = p.getUserrealnameOrNickName();
            g.headimg = p.getHeadimg();
            g.usersex = p.getUsersex();
            g.isdeal = p.getIsdeal();
            g.grouptype = p.getGrouptype();
            g.userstatus = p.getUserstatus();
            rows.add(g);
        }
        return rows;
    }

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
