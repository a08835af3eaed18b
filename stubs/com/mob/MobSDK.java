// Stand-in for the Mob SDK: init only keeps the context (callers pass an Activity from its constructor).
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
