// Stand-in for the Mob SDK: init has nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context ctx) {
    }
}
