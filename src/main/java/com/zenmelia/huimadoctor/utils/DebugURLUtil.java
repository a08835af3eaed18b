package com.zenmelia.huimadoctor.utils;

/**
 * The test server's base URL (AppConfig.TEST_URL). Read during AppConfig's static init, so it needs no Context;
 * a URL set in the settings holds for the running process.
 */
public class DebugURLUtil {
    private static String url = "http://dev.app.example";

    public static String getDebugURL() {
        return url;
    }

    public static void setDebugURL(String debugURL) {
        url = debugURL;
    }
}
