/*
 * One patient group with its indicator list and its patients. Only newbloodflg and list_patient
 * can be replaced after load. The list getters return the live lists, so edits made through them
 * change this group.
 */
package com.zenmelia.huimadoctor.model;

public class GroupModel implements java.io.Serializable {
    private String groupid;
    private String name;
    private String remark;
    private String newbloodflg;
    private java.util.ArrayList<TargetModel> indicatorList;
    private java.util.ArrayList<PatientModel> list_patient;

    public String getGroupid() { return groupid; }
    public String getName() { return name; }
    public String getRemark() { return remark; }
    public String getNewbloodflg() { return newbloodflg; }
    public void setNewbloodflg(String newbloodflg) { this.newbloodflg = newbloodflg; }
    public java.util.ArrayList<TargetModel> getIndicatorList() { return indicatorList; }
    public java.util.ArrayList<PatientModel> getList_patient() { return list_patient; }
    /**
     * Stores the given list itself, not a copy.
     */
    public void setList_patient(java.util.ArrayList<PatientModel> list_patient) { this.list_patient = list_patient; }
}
