/*
 * Holds one value, extrapoints, as an unparsed string; nothing in the class assigns it.
 */
package com.zenmelia.huimadoctor.model;

public class DailySignModel implements java.io.Serializable {
    private String extrapoints;

    public String getExtrapoints() { return extrapoints; }
}
