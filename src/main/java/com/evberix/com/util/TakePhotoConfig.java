package com.evberix.com.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 日志图片的临时目录：编辑日志时下载的图片存在这里，保存或关闭后清空
 */
public class TakePhotoConfig {

    private static int count;

    // 应用的临时图片目录
    public static String getPICTURES(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camerasdk").getPath();
    }

    // 临时目录中一个新的jpg文件路径，每次调用都不同
    public static synchronized String getCamerasdk(Context context) {
        File dir = new File(getPICTURES(context));
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + (count++) + ".jpg").getPath();
    }
}
