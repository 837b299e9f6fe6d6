/*
 * Adds the translucent-status flag to an activity's window, so its status bar turns translucent.
 */
package com.evberix.com;

import android.app.Activity;
import android.view.WindowManager;

public class Common {

    // 透明状态栏
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
