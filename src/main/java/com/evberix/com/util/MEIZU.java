/*
 * Detects the Flyme system by looking for "flyme" in the build display string.
 */
package com.evberix.com.util;

import android.os.Build;

/**
 * 魅族 Flyme 系统
 */
public class MEIZU {

    public static boolean isMeizuFlymeOS() {
        // Lower-cases the string first, so any capitalisation matches.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
