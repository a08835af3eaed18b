/*
 * Pairs an acskey with a real name; both are read-only strings that are null when absent.
 */
package com.zenmelia.huimadoctor.model;

public class FriendInfoModel implements java.io.Serializable {
    private String acskey;
    private String userrealname;

    public String getAcskey() { return acskey; }
    public String getUserrealname() { return userrealname; }
}
