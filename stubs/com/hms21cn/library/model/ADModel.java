// Stand-in for the private hms21cn library: a banner/ad item (picture, type, page URL, knowledge id, title).
package com.hms21cn.library.model;

import java.io.Serializable;

public class ADModel implements Serializable {
    private String bpicurl;
    private String adtype;
    private String adpage;
    private String knowledgeid;
    private String title;
    private String messageid;

    public String getBpicurl() {
        return bpicurl;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdpage() {
        return adpage;
    }

    public void setAdpage(String adpage) {
        this.adpage = adpage;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getKnowledgeid() {
        return knowledgeid;
    }

    public String getTitle() {
        return title;
    }
}
