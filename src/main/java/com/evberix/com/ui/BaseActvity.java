/*
 * Base for the app's activities, supplying shared helpers. onCreate warns when no network is
 * connected, registers the activity with MyApplication and builds a cancelable LoadingDialog for
 * subclasses. Other methods hide the soft keyboard, show short toasts, load rounded images with
 * Glide, and post usage statistics as form data through TaskCon. They also read and write values
 * in the 'myzx' SharedPreferences file, while a generated UUID is persisted in a separate 'uuid'
 * file.
 */
package com.evberix.com.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.dialog.LoadingDialog;
import com.evberix.com.util.GlideRoundTransform;
import com.evberix.com.util.MyzxUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BaseActvity extends Activity {
    public LoadingDialog loadingDialog;
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only warns; the activity still registers and builds its dialog without a network.
        if (!MyzxUtil.isNetworkConnected(this)) {
            showToast("当前网络不可用");
        }
        MyApplication.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(this);
        // The back key can dismiss the loading dialog.
        loadingDialog.setCancelable(true);
    }

    /**
     * 关闭输入法
     */
    public void closeInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when isActive reports an active input method.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideFromWind(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
    }

    //提示
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void GlideIntoRound(String url, ImageView image) {
        // A null or empty url returns before Glide, leaving the ImageView's current content.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int corner = 8;
        GlideRoundTransform glideRoundTransform = new GlideRoundTransform(this, corner);
        // CenterCrop runs before the rounding transform, so the corner value 8 applies to the
        // cropped bitmap.
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.pic_defualt)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), glideRoundTransform))
                .into(image);
    }

    public void addAction0(String action_describe, String action_url, String action_param_json) {
        addAction("0", action_describe, action_url, action_param_json);
    }

    public void addAction2(String action_describe, String action_url, String action_param_json) {
        addAction("2", action_describe, action_url, action_param_json);
    }

    /**
     * Serializes data with org.json, so {ktype=UpdatePwd} becomes {"ktype":"UpdatePwd"}, and
     * records it with action_type 2.
     */
    public void addAction0(String action_describe, String action_url, Map<String, String> data) {
        String action_param_json = new JSONObject(data).toString();
        addAction("2", action_describe, action_url, action_param_json);
    }

    /**
     * 操作统计
     */
    public void addAction(String action_type, String action_describe, String action_url, String action_param_json) {
        Map<String, String> data = new HashMap<>();
        data.put("open_code", MyApplication.open_code);//留存编码
        data.put("open_type", "android_app");//android_app,ios_app,wx_mp小程序

        data.put("device_info", MyApplication.device_info + " app_" + MyApplication.getVersionName(this));//设备型号，系统版本，应用版本
        data.put("action_type", action_type);//0其他,1浏览,2点击,3加购,4购买
        data.put("action_describe", action_describe);//操作描述
        data.put("action_url", action_url);//操作相关页面的url，相对
        data.put("action_param_json", action_param_json);//操作相关接口(url)的参数param_json，字符串形式"{}"

        data.put("customer_id", MyApplication.khbh + "");//客户编号
        data.put("customer_phone", MyApplication.khzh + "");
        String url_action = "https://stats.example/app_draw/addOnlineUserAction";
        new TaskCon("", url_action, data
                , new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                Log.e("统计", result);
            }

            @Override
            public void fail(String result) {
                Log.e("统计", result);
            }
        }).execute();
    }


    /**
     * commit writes synchronously, blocking the caller until the file is saved; the same pattern
     * repeats in the overloads below.
     */
    public void editorPut(String key, String params) {
        SharedPreferences sharedPreferences = getSharedPreferences("myzx", BaseActvity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, params);
        editor.commit();
    }

    public void editorPut(String key, int params) {
        SharedPreferences sharedPreferences = getSharedPreferences("myzx", BaseActvity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, params);
        editor.commit();
    }

    public void editorPut(String key, boolean params) {
        SharedPreferences sharedPreferences = getSharedPreferences("myzx", BaseActvity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, params);
        editor.commit();
    }

    public void editorClear() {
        SharedPreferences sharedPreferences = getSharedPreferences("myzx", BaseActvity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A missing key returns the default: an empty string here, 0 for ints and false for booleans.
     */
    public String editorGet(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("myzx", BaseActvity.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public int editorGetInt(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("myzx", BaseActvity.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public Boolean editorGetBoolean(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("myzx", BaseActvity.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * 获取UUID
     */
    public String getUUID() {
        // Uses its own 'uuid' file, so editorClear, which empties only 'myzx', keeps the id. When
        // the stored value is empty, a random UUID is generated and saved, so later calls return
        // the same value.
        SharedPreferences sharedPreferences = getSharedPreferences("uuid", MODE_PRIVATE);
        if (sharedPreferences != null) {
            uuid = sharedPreferences.getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
