/*
 * Public acskey, title and content strings with no accessors.
 */
package com.zenmelia.huimadoctor.model;

public class SocialInfoModel implements java.io.Serializable {
    public String acskey;
    public String title;
    public String content;
}
