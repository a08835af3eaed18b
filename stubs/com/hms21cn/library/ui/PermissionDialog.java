// Stand-in for the private hms21cn library: asks the system for a permission and reports whether it is granted.
package com.hms21cn.library.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionDialog {
    public static final int REQUEST_PERMISSION = 4097;

    public interface PermissionComplete {
        void onRequestComplete(boolean passed);
    }

    /** label names the permission for the user, e.g. "【相机】". */
    public static void show(Activity activity, String permission, String label, PermissionComplete complete) {
        if (!granted(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
        }
        if (complete != null) {
            complete.onRequestComplete(granted(activity, permission));
        }
    }

    private static boolean granted(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
