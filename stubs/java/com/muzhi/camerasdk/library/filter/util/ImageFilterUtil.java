/*
 * Stand-in for a CameraSDK helper (com.muzhi.camerasdk), which no registry serves: today's date as
 * yyyyMMdd, the day folder of uploaded images.
 */
package com.muzhi.camerasdk.library.filter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFilterUtil {

    public static String getCurDateyyyyMMdd() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
