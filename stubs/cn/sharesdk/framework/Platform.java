// Stand-in for ShareSDK: a share target; it records the last share it was given.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private HashMap<String, Object> lastShare;

    /** Records the share and reports it complete. */
    public void share(HashMap<String, Object> params, PlatformActionListener listener) {
        lastShare = new HashMap<String, Object>(params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public HashMap<String, Object> getLastShare() {
        return lastShare;
    }
}
