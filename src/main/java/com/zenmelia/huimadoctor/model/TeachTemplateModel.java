/*
 * A template's title, link and header image; headimg can be set but has no getter here.
 */
package com.zenmelia.huimadoctor.model;

public class TeachTemplateModel implements java.io.Serializable {
    private String title;
    private String url;
    private String headimg;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setHeadimg(String headimg) { this.headimg = headimg; }
}
