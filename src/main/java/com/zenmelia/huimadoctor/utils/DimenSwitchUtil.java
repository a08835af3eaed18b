/*
 * Converts dp to whole pixels with the system display density: 10 dp at density 2.75 gives 27.5 +
 * 0.5, cut to 28.
 */
package com.zenmelia.huimadoctor.utils;

import android.content.res.Resources;

public class DimenSwitchUtil {

    public static int dip2px(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
