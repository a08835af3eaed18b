/*
 * Collects registration input: mobile number, password, real name and a list of file paths, each
 * with a getter and setter. No field is validated or defaulted, so unset values stay null.
 */
package com.zenmelia.huimadoctor.model;

public class RegRequestObj implements java.io.Serializable {
    private String mobile;
    private String password;
    private String userrealname;
    private java.util.ArrayList<String> filePath;

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getUserrealname() { return userrealname; }
    public void setUserrealname(String userrealname) { this.userrealname = userrealname; }
    public java.util.ArrayList<String> getFilePath() { return filePath; }
    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setFilePath(java.util.ArrayList<String> filePath) { this.filePath = filePath; }
}
