/*
 * One day's glucose entry: a date plus the empty and noempty readings, all strings, shown by the
 * report adapters.
 */
package com.zenmelia.huimadoctor.model;

public class BloodDayModel implements java.io.Serializable {
    private String date;
    private String empty;
    private String noempty;

    public String getDate() { return date; }
    public String getEmpty() { return empty; }
    public String getNoempty() { return noempty; }

}
