/*
 * A checkable group of patients: one flag on the group and one on each PatientlistEntity.
 */
package com.zenmelia.huimadoctor.model;

public class GroupPatientModel implements java.io.Serializable {
    private java.util.ArrayList<PatientlistEntity> patientlist;
    private String groupname;
    private boolean groupChecked;

    public void setAllPatientlistEntitychecked(boolean checked) {
        // Sets every patient's check but leaves groupChecked untouched; a null list throws
        // NullPointerException.
        for (PatientlistEntity p : patientlist) p.setPatientCheck(checked);
    }

    public void setPersonChecked(boolean checked, int childPos) {
        // childPos must be a valid index, otherwise IndexOutOfBoundsException is thrown;
        // groupChecked is not recomputed.
        patientlist.get(childPos).setPatientCheck(checked);
    }

    public java.util.ArrayList<PatientlistEntity> getPatientlist() { return patientlist; }
    public String getGroupname() { return groupname; }
    public boolean isGroupChecked() { return groupChecked; }
    public void setGroupChecked(boolean groupChecked) { this.groupChecked = groupChecked; }
}
