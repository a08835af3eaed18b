/*
 * Counts of high, normal and low glucose readings, each held as a string.
 */
package com.zenmelia.huimadoctor.model;

public class BloodCountModel implements java.io.Serializable {
    private String high;
    private String normal;
    private String low;

    public String getHigh() { return high; }
    public String getNormal() { return normal; }
    public String getLow() { return low; }
}
