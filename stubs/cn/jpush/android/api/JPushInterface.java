// Stand-in for the JPush SDK: the alias and the stopped flag are kept in memory; nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The broadcast the SDK sends to the app's receiver when the user opens a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The notification's extras (a JSON string), in that broadcast. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static String alias;
    private static boolean stopped;

    public static synchronized void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }
}
