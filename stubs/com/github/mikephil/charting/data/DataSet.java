// Stand-in for MPAndroidChart (pre-2.0 API): a labelled series of entries with its colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {
    private final ArrayList<Entry> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();

    public DataSet(ArrayList<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public ArrayList<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<Integer>();
        colors.add(color);
    }

    public List<Integer> getColors() {
        return colors;
    }
}
