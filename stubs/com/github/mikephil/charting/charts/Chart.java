// Stand-in for MPAndroidChart (pre-2.0 API): a chart View that keeps its data and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private final Legend legend = new Legend();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawYValues(boolean enabled) {
    }

    public void setDrawXValues(boolean enabled) {
    }

    public void setValueTextColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * No animation runs here, unlike MPAndroidChart, which animates the chart along both axes for
     * the given milliseconds.
     */
    public void animateXY(int durationX, int durationY) {
    }

    public void highlightValues(Entry[] highs) {
    }
}
