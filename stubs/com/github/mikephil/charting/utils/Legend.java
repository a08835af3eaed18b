// Stand-in for MPAndroidChart (pre-2.0 API): the chart legend's look (not drawn).
package com.github.mikephil.charting.utils;

public class Legend {
    public enum LegendForm { CIRCLE }

    public enum LegendPosition { BELOW_CHART_RIGHT }

    public void setForm(LegendForm form) {
    }

    public void setPosition(LegendPosition position) {
    }

    public void setFormSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
