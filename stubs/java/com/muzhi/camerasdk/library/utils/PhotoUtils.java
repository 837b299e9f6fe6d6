/*
 * Stand-in for a CameraSDK helper (com.muzhi.camerasdk), which no registry serves: saves a bitmap as a
 * jpg in the app's own cache (not the photo album) and returns its path.
 */
package com.muzhi.camerasdk.library.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {

    public static String saveAsBitmapNoalbum(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "camerasdk_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
