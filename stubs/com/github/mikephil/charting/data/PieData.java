// Stand-in for MPAndroidChart (pre-2.0 API): the data of a pie chart (one data set).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {
    public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
        super(xVals, new ArrayList<PieDataSet>(Collections.singletonList(dataSet)));
    }
}
