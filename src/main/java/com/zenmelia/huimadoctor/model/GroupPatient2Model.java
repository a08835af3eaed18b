/*
 * Describes one patient group and the patients in it. Each patient's per-project statuses and task
 * deadlines are held as raw strings in the nested PatientlistBean. At group level every field is
 * read-only except newbloodflg; per patient, only newbloodflg, powerstatus and signstatus can be
 * changed after load. No value is parsed or validated here, so any field may be null.
 */
package com.zenmelia.huimadoctor.model;

public class GroupPatient2Model implements java.io.Serializable {
    private String grouptype;
    private String groupname;
    private String grouptasklistname;
    private String newbloodflg;
    /**
     * The patient counts stay strings, and nothing checks patientnum against the size of
     * patientlist.
     */
    private String patientnum;
    private String redpatientnum;
    /**
     * gpowerdoctor and redcrossdoctor are group-level strings, kept apart from each patient's own
     * status fields.
     */
    private String gpowerdoctor;
    private String redcrossdoctor;
    /**
     * Null until filled, since no setter or initializer assigns it.
     */
    private java.util.List<PatientlistBean> patientlist;

    /**
     * One patient row of the group. Its grouptype, groupname and newbloodflg are separate copies
     * of the outer group's fields, so changing one does not change the other.
     */
    public static class PatientlistBean implements java.io.Serializable {
        private String acskey;
        private String patientid;
        private String userstatus;
        private String grouptype;
        private String groupname;
        private String signstatus;
        private String newbloodflg;
        private String userrealnameOrNickName;
        private String headimg;
        private String vip;
        private String usersex;
        private String age;
        private String diseasediagnosis;
        private String tnbtype;
        /**
         * One status string per project; the class neither interprets nor cross-checks them.
         */
        private String dmestatus;
        private String dmestatus3;
        private String powerstatus;
        private String smartcarestatus;
        private String wavestatus;
        private String hospitalwavestatus;
        private String eyesstatus;
        private String wangwangstatus;
        private String gpowerstatus;
        /**
         * Task fields come in pairs of duedate and overdue strings. Each field is stored
         * independently, and nothing here derives overdue from the due date.
         */
        private String task1duedate;
        private String task2duedate;
        private String task1overdue;
        private String task2overdue;
        private String taskwaveduedate;
        private String taskwaveoverdue;
        private String taskhospitalwaveduedate;
        private String taskhospitalwaveoverdue;
        private String task1wangwangduedate;
        private String task2wangwangduedate;
        private String task1wangwangoverdue;
        private String task2wangwangoverdue;

        public String getAcskey() { return acskey; }
        public String getPatientid() { return patientid; }
        public String getUserstatus() { return userstatus; }
        public String getGrouptype() { return grouptype; }
        public String getGroupname() { return groupname; }
        public String getSignstatus() { return signstatus; }
        public String getNewbloodflg() { return newbloodflg; }
        public String getUserrealnameOrNickName() { return userrealnameOrNickName; }
        public String getHeadimg() { return headimg; }
        public String getVip() { return vip; }
        public String getUsersex() { return usersex; }
        public String getAge() { return age; }
        public String getDiseasediagnosis() { return diseasediagnosis; }
        public String getTnbtype() { return tnbtype; }
        public String getDmestatus() { return dmestatus; }
        public String getDmestatus3() { return dmestatus3; }
        public String getPowerstatus() { return powerstatus; }
        public String getSmartcarestatus() { return smartcarestatus; }
        public String getWavestatus() { return wavestatus; }
        public String getHospitalwavestatus() { return hospitalwavestatus; }
        public String getEyesstatus() { return eyesstatus; }
        public String getWangwangstatus() { return wangwangstatus; }
        public String getGpowerstatus() { return gpowerstatus; }
        public String getTask1duedate() { return task1duedate; }
        public String getTask2duedate() { return task2duedate; }
        public String getTask1overdue() { return task1overdue; }
        public String getTask2overdue() { return task2overdue; }
        public String getTaskwaveduedate() { return taskwaveduedate; }
        public String getTaskwaveoverdue() { return taskwaveoverdue; }
        public String getTaskhospitalwaveduedate() { return taskhospitalwaveduedate; }
        public String getTaskhospitalwaveoverdue() { return taskhospitalwaveoverdue; }
        public String getTask1wangwangduedate() { return task1wangwangduedate; }
        public String getTask2wangwangduedate() { return task2wangwangduedate; }
        public String getTask1wangwangoverdue() { return task1wangwangoverdue; }
        public String getTask2wangwangoverdue() { return task2wangwangoverdue; }
        /**
         * These are the only three setters on a patient row, so they are the only fields callers
         * can update in place. Every other field keeps its loaded value.
         */
        public void setNewbloodflg(String newbloodflg) { this.newbloodflg = newbloodflg; }
        public void setPowerstatus(String powerstatus) { this.powerstatus = powerstatus; }
        public void setSignstatus(String signstatus) { this.signstatus = signstatus; }
    }

    public String getGrouptype() { return grouptype; }
    public String getGroupname() { return groupname; }
    public String getGrouptasklistname() { return grouptasklistname; }
    public String getNewbloodflg() { return newbloodflg; }
    /**
     * Changes only the group's flag; each PatientlistBean keeps its own newbloodflg, which must be
     * set separately.
     */
    public void setNewbloodflg(String newbloodflg) { this.newbloodflg = newbloodflg; }
    public String getPatientnum() { return patientnum; }
    public String getRedpatientnum() { return redpatientnum; }
    public String getGpowerdoctor() { return gpowerdoctor; }
    public String getRedcrossdoctor() { return redcrossdoctor; }
    /**
     * Returns the live list, so adding or removing entries through it changes this group.
     */
    public java.util.List<PatientlistBean> getPatientlist() { return patientlist; }
}
