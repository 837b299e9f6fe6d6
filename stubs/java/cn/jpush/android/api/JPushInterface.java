/*
 * Stand-in for the push service SDK (cn.jpush.android), a push server that cannot be had here: a plain
 * stand-in with only the members the app calls. It delivers nothing by itself; a push arrives as the
 * broadcast the real SDK sends (the action and extras below), which tests and tools can send.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context context) {
    }

    /** No push server here, so no registration: empty, as before the SDK has registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
