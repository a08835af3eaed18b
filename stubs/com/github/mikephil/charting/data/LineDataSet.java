// Stand-in for MPAndroidChart (pre-2.0 API): a line series.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * These setters are ignored here; MPAndroidChart draws with them.
 */
public class LineDataSet extends DataSet {
    public LineDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setCircleColor(int color) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }
}
