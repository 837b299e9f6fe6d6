/*
 * Stand-in for the push service SDK (cn.jpush.android), a push server that cannot be had here: a plain
 * stand-in with only the members the app calls. It delivers nothing by itself; a push arrives as the
 * broadcast the real SDK sends (the action and extras below), which tests and tools can send.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
