// Stand-in for MPAndroidChart (pre-2.0 API): the y-axis labels; keeps their count.
package com.github.mikephil.charting.utils;

public class YLabels {
    private int labelCount;

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
