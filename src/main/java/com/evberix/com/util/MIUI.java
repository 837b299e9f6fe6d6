/*
 * Recognises Xiaomi devices and opens the MIUI permission editor for this app, where older
 * versions keep the overlay permission.
 */
package com.evberix.com.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * 小米 MIUI 系统：旧版本的悬浮窗权限在它自己的权限页里
 */
public class MIUI {

    public static boolean rom() {
        // Compares the manufacturer only, ignoring case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void req(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        // Starts an activity from MIUI's own action, with the package name passed as an extra.
        activity.startActivity(intent);
    }
}
