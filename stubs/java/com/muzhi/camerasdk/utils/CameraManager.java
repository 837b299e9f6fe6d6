/*
 * Stand-in for a CameraSDK helper (com.muzhi.camerasdk), which no registry serves: compresses a bitmap
 * as jpg, lowering the quality until it takes at most 300 KB, and returns the compressed image.
 */
package com.muzhi.camerasdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class CameraManager {

    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 300 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        return bitmap == null ? image : bitmap;
    }
}
