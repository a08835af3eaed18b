/*
 * A share link and its thumbnail, both read-only strings that may be null.
 */
package com.zenmelia.huimadoctor.model;

public class QR2Model implements java.io.Serializable {
    private String sharethumbnail;
    private String shareurl;

    public String getSharethumbnail() { return sharethumbnail; }
    public String getShareurl() { return shareurl; }
}
