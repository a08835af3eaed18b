package com.zenmelia.huimadoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelia.huimadoctor.activity.home.HomeActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes the push SDK's "notification opened" broadcast and starts the home screen with the push's extras,
 * which it routes to the message or chat they name.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent home = new Intent(context, HomeActivity.class);
        home.putExtra(HomeActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        // Home reads the extras only when it is created, so an open home screen is cleared and made anew.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(home);
    }
}
