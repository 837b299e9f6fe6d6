/*
 * Applies the settings the course page's WebView needs: JavaScript, DOM storage, file access and
 * media playback without a tap.
 */
package com.evberix.com.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebSettings {

    // 课程页的WebView设置
    public static void FloatInitWebSettings(WebView web) {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Network images are not loaded while this flag is set.
        settings.setBlockNetworkImage(true);
    }
}
