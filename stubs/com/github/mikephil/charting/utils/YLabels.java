// Stand-in for MPAndroidChart (pre-2.0 API): the y-axis labels (not drawn).
package com.github.mikephil.charting.utils;

public class YLabels {
    public void setLabelCount(int labelCount) {
    }
}
