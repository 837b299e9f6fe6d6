package com.evberix.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.muzhi.camerasdk.utils.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具：清空目录、保存与压缩图片
 */
public class CameraUtils {

    // 删除目录及其中的文件
    public static void deleteDir(Context context, String dir) {
        File file = new File(dir);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(context, f.getPath());
                } else {
                    f.delete();
                }
            }
        }
        file.delete();
    }

    // 把图片以jpg保存到path
    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("CameraUtils", "saveBitmap " + path, e);
        }
    }

    public static Bitmap compressImage(Bitmap bitmap) {
        return CameraManager.compressImage(bitmap);
    }
}
