/*
 * One slide's image link and comments, both read-only strings.
 */
package com.zenmelia.huimadoctor.model;

public class OPSlideModel implements java.io.Serializable {
    private String imgurl;
    private String comments;

    public String getImgurl() { return imgurl; }
    public String getComments() { return comments; }
}
