/*
 * Receives the JPush wake-up result and passes the wake type unchanged to the superclass handler.
 */
package com.evberix.com.receiver;

import cn.jpush.android.service.WakedResultReceiver;

/**
 * 接收极光拉活结果的广播接收类
 */
public class MyWakedResultReceiver extends WakedResultReceiver {
    @Override
    public void onWake(int wakeType) {
        super.onWake(wakeType);
    }
}
