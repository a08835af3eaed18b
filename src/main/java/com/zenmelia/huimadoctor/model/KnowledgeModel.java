/*
 * One knowledge item with its title, description, share link and picture links. type can be set
 * but never read back through this class. acskey and bpicurl have getters only, so they keep
 * whatever value they were loaded with.
 */
package com.zenmelia.huimadoctor.model;

public class KnowledgeModel implements java.io.Serializable {
    private String type;
    private String spicurl;
    private String shareurl;
    private String descr;
    private String title;
    private String bpicurl;
    private String acskey;

    public void setType(String type) { this.type = type; }
    public String getSpicurl() { return spicurl; }
    public void setSpicurl(String spicurl) { this.spicurl = spicurl; }
    public String getShareurl() { return shareurl; }
    public void setShareurl(String shareurl) { this.shareurl = shareurl; }
    public String getDescr() { return descr; }
    public void setDescr(String descr) { this.descr = descr; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBpicurl() { return bpicurl; }
    public String getAcskey() { return acskey; }
}
