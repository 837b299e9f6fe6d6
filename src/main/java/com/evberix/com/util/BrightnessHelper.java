/*
 * Reads the system brightness setting through the ContentResolver, returning 255 when the setting
 * is absent; it neither reads nor changes window-level brightness.
 */
package com.evberix.com.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 系统屏幕亮度（0~255）
 */
public class BrightnessHelper {
    private final ContentResolver resolver;

    public BrightnessHelper(Context context) {
        resolver = context.getContentResolver();
    }

    public int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
