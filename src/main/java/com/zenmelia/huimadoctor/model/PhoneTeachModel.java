/*
 * An education entry's title and link, both read-only strings.
 */
package com.zenmelia.huimadoctor.model;

public class PhoneTeachModel implements java.io.Serializable {
    private String educationurl;
    private String title;

    public String getEducationurl() { return educationurl; }

    public String getTitle() { return title; }
}
