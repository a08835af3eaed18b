/*
 * Holds one telephone string, tel, readable but not settable here.
 */
package com.zenmelia.huimadoctor.model;

public class PhoneModel implements java.io.Serializable {
    private String tel;

    public String getTel() { return tel; }
}
