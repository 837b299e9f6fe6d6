/*
 * Stand-in for the push service SDK (cn.jpush.android), a push server that cannot be had here: a plain
 * stand-in with only the members the app calls. It delivers nothing by itself; a push arrives as the
 * broadcast the real SDK sends (the action and extras below), which tests and tools can send.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra("type", 0));
    }

    public void onWake(int wakeType) {
    }
}
