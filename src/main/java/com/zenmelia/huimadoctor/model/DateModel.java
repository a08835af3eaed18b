/*
 * Wraps a list of TimeModel entries; the getter returns the live list, which is null if never
 * filled.
 */
package com.zenmelia.huimadoctor.model;

public class DateModel implements java.io.Serializable {
    private java.util.ArrayList<TimeModel> timeList;

    public java.util.ArrayList<TimeModel> getTimeList() { return timeList; }
}
