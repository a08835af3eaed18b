package com.zenmelia.huimadoctor.utils;

public class TimeUtil {

    /** Seconds as "mm:ss" (minutes go past 59: 3725 gives "62:05"). */
    public static String getTimeString(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
