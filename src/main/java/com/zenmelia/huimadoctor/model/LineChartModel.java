/*
 * Holds two lists of averages as strings; nothing here checks that the lists have the same length
 * or parses the values.
 */
package com.zenmelia.huimadoctor.model;

public class LineChartModel implements java.io.Serializable {
    private java.util.ArrayList<String> avgemptyList;
    private java.util.ArrayList<String> avgnoemptyList;

    public java.util.ArrayList<String> getAvgemptyList() { return avgemptyList; }
    public java.util.ArrayList<String> getAvgnoemptyList() { return avgnoemptyList; }
}
