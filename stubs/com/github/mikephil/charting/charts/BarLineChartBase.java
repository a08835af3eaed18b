// Stand-in for MPAndroidChart (pre-2.0 API): a chart with axes and y labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.YLabels;

/**
 * Each axis, grid, border and scale setter here changes nothing, whereas MPAndroidChart applies
 * them when drawing.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    public enum BorderPosition { LEFT, RIGHT, TOP, BOTTOM }

    private final YLabels yLabels = new YLabels();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYRange(float minY, float maxY, boolean invalidate) {
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setDrawVerticalGrid(boolean enabled) {
    }

    public void setDrawHorizontalGrid(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorder(boolean enabled) {
    }

    public void setBorderPositions(BorderPosition[] positions) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawYLabels(boolean enabled) {
    }

    public void setDrawXLabels(boolean enabled) {
    }
}
