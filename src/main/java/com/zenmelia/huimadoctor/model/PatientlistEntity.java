/*
 * A patient entry in a checkable list. The ids and display name are read-only, while patientCheck,
 * default false, is the only mutable state; GroupPatientModel toggles it.
 */
package com.zenmelia.huimadoctor.model;

public class PatientlistEntity implements java.io.Serializable {
    private String patientid;
    private String userid;
    private String userrealnameOrNickName;
    private boolean patientCheck;

    public String getPatientid() { return patientid; }
    public String getUserid() { return userid; }
    public String getUserrealnameOrNickName() { return userrealnameOrNickName; }
    public boolean isPatientCheck() { return patientCheck; }
    public void setPatientCheck(boolean patientCheck) { this.patientCheck = patientCheck; }
}
