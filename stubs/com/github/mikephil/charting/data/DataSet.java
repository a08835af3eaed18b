// Stand-in for MPAndroidChart (pre-2.0 API): a series of entries; the label and colours are not drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public abstract class DataSet {
    private final ArrayList<Entry> yVals;

    public DataSet(ArrayList<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public ArrayList<Entry> getYVals() {
        return yVals;
    }

    public void setColors(ArrayList<Integer> colors) {
    }

    public void setColor(int color) {
    }
}
