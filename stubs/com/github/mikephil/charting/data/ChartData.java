// Stand-in for MPAndroidChart (pre-2.0 API): the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public abstract class ChartData<D extends DataSet> {
    private final ArrayList<D> dataSets;

    public ChartData(ArrayList<String> xVals, ArrayList<D> dataSets) {
        this.dataSets = dataSets;
    }

    public ArrayList<D> getDataSets() {
        return dataSets;
    }
}
