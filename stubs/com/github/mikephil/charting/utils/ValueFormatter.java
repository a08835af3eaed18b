// Stand-in for MPAndroidChart (pre-2.0 API): turns a value into its label.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
