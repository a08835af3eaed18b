package com.zenmelia.huimadoctor.utils;

import com.zenmelia.huimadoctor.finals.AppConfig;

import java.io.File;

public class BitmapUtil {

    /** Deletes the doctor's saved QR picture (DIR_IMG/qr_<doctorId>.png), if any. */
    public static void deleteQR(String doctorId) {
        new File(AppConfig.DIR_IMG + "qr_" + doctorId + ".png").delete();
    }
}
