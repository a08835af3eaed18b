// Stand-in for MPAndroidChart (pre-2.0 API): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieDataSet extends DataSet {
    public PieDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float degrees) {
    }
}
