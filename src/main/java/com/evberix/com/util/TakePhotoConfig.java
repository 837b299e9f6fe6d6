/*
 * Holds the storage locations for images. The app's external pictures folder has a camerasdk
 * subfolder for temporary files, there is a fixed crop file name, and there is an external cache
 * path. The file paths it returns are unique.
 */
package com.evberix.com.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 日志图片的临时目录：编辑日志时下载的图片存在这里，保存或关闭后清空；
 * 头像和背景裁剪后的图片：固定的文件名 photoSaveName
 */
public class TakePhotoConfig {

    public static String photoSavePath = Environment.getExternalStorageDirectory().getPath() + "/myzx/";
    public static String photoSaveName = "crop_photo.jpg";

    /**
     * Counter added to file names, so calls made in the same millisecond still get different
     * names.
     */
    private static int count;

    // 应用的临时图片目录
    public static String getPICTURES(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camerasdk").getPath();
    }

    // 临时目录中一个新的jpg文件路径，每次调用都不同
    public static synchronized String getCamerasdk(Context context) {
        File dir = new File(getPICTURES(context));
        // Makes sure the folder exists before a path inside it is handed out.
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + (count++) + ".jpg").getPath();
    }

    // 应用的外部缓存目录，以分隔符结尾
    public static String getExternalCacheDir(Context context) {
        // Ends with a separator, so callers can append a file name directly.
        return context.getExternalCacheDir().getPath() + File.separator;
    }
}
