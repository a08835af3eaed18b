/*
 * Reports whether external storage is mounted with read and write access, judged from its state
 * string.
 */
package com.zenmelia.huimadoctor.utils;

import android.os.Environment;

public class MemoryUtil {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
