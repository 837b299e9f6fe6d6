/*
 * Static helpers with no shared state that delete, save and capture image files. The photo path
 * comes from TakePhotoConfig, and compression is delegated to the camera library's CameraManager.
 */
package com.evberix.com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.muzhi.camerasdk.utils.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具：清空目录、保存与压缩图片、拍照
 */
public class CameraUtils {

    // 删除目录及其中的文件
    public static void deleteDir(Context context, String dir) {
        File file = new File(dir);
        // listFiles is null for a missing path or a plain file, so the loop is skipped and only
        // the final delete runs.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(context, f.getPath());
                } else {
                    // Delete results are ignored. A file that cannot be removed stays, and then
                    // its directory's delete also fails without notice.
                    f.delete();
                }
            }
        }
        file.delete();
    }

    // 把图片以jpg保存到path
    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the highest JPEG quality; try-with-resources closes the stream even
            // when writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("CameraUtils", "saveBitmap " + path, e);
        }
    }

    public static Bitmap compressImage(Bitmap bitmap) {
        return CameraManager.compressImage(bitmap);
    }

    // 打开相机拍照，照片存到临时图片目录；返回照片的Uri（N及以上为FileProvider的Uri）
    public static Uri takePhoto(Activity activity, int requestCode) {
        File file = new File(TakePhotoConfig.getCamerasdk(activity));
        // From Android N, handing a file: Uri to another app throws, so a FileProvider Uri is used
        // instead. Its authority, the package name plus ".fileprovider", must match the provider
        // declared in the manifest.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        // The photo exists at this Uri only after the camera returns OK. Keep the Uri, because the
        // result intent carries no image when EXTRA_OUTPUT is set.
        return uri;
    }
}
