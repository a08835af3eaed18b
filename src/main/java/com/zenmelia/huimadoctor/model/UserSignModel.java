/*
 * Holds signstatus as an unparsed string with a getter only.
 */
package com.zenmelia.huimadoctor.model;

public class UserSignModel implements java.io.Serializable {
    private String signstatus;

    public String getSignstatus() { return signstatus; }
}
