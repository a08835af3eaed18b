package com.zenmelia.huimadoctor.model;

public class FriendInfoModel implements java.io.Serializable {
    private String userid;
    private String acskey;
    private String userrealname;

    public String getUserid() { return userid; }
    public String getAcskey() { return acskey; }
    public String getUserrealname() { return userrealname; }
}
