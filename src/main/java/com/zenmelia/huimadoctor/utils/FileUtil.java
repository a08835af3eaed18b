/*
 * Deletes the file at a path with java.io.File.delete.
 */
package com.zenmelia.huimadoctor.utils;

import java.io.File;

public class FileUtil {

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
