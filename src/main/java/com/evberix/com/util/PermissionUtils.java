/*
 * Reports whether the app may draw overlay windows.
 */
package com.evberix.com.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context) {
        // Below Android M there is no runtime overlay check, so true is returned there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
