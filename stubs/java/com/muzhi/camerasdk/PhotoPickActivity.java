/*
 * Stand-in for the CameraSDK photo picker (com.muzhi.camerasdk), which no registry serves. It has no
 * screen of its own: it hands back, in "extra_camerasdk_parameter", the images already chosen that
 * still exist, then the device's pictures (the shared Pictures folder, by name), up to max_image
 * (one in single mode). With no picture at all it returns RESULT_CANCELED, as a user with nothing to
 * pick would. Camera, filter and crop are not offered.
 */
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickActivity extends Activity {

    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        CameraSdkParameterInfo info = extras == null ? null : (CameraSdkParameterInfo) extras.getSerializable(EXTRA_PARAMETER);
        if (info == null) info = new CameraSdkParameterInfo();
        int max = info.isSingle_mode() ? 1 : info.getMax_image();
        ArrayList<String> chosen = new ArrayList<>();
        for (String path : info.getImage_list()) {
            if (chosen.size() < max && new File(path).isFile()) chosen.add(path);
        }
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(
                f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)"));
        if (pictures != null) {
            Arrays.sort(pictures);
            for (File f : pictures) {
                if (chosen.size() < max && !chosen.contains(f.getPath())) chosen.add(f.getPath());
            }
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            info.setImage_list(chosen);
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_PARAMETER, info);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }
}
