/*
 * Holds app-wide state in static fields, plus the shared views of the live player. onCreate
 * restores the consent flags and the login fields from two SharedPreferences files, then sets up
 * the streaming environment and the list footer. Initialization runs after consent: it sets up
 * push and QQ, and starts the notification service for a logged-in user. Other classes read and
 * write the statics directly; the login page, for example, sets khbh, khzh, token and is_login.
 */
package com.evberix.com;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.text.TextUtils;

import com.evberix.com.notification.NotificationService;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.tauth.Tencent;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the shared state of the app, kept in statics, and the set-up that may only
 * run after the user's consent.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; it is null before the application object is created.
     */
    private static MyApplication instance;

    public static boolean Agree;//是否同意隐私政策
    public static boolean QQAuth;
    public static boolean is_login;
    public static String khbh, khzh, token;//客户编号、账号、登录令牌
    public static String open_code, only;//留存编码、首次同意时间
    public static String device_info;//设备型号，系统版本
    public static String jd, wd;//经度、纬度
    public static String videoUrl;

    private List<Activity> activityList = new ArrayList<>();
    public boolean isHome;//是否按了Home键
    private View floatView, percentView;//直播播放器视图、悬浮窗视图，各页面共用一个

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Missing keys fall back to false or an empty string, so a fresh install starts without
        // consent and logged out.
        SharedPreferences device = getSharedPreferences("deviceApp", MODE_PRIVATE);
        Agree = device.getBoolean("Agree", false);
        open_code = device.getString("open_code", "");
        only = device.getString("only", "");
        QQAuth = device.getBoolean("QQAuth", false);
        // 登录信息
        SharedPreferences myzx = getSharedPreferences("myzx", MODE_PRIVATE);
        khbh = myzx.getString("khbh", "");
        khzh = myzx.getString("khzh", "");
        token = myzx.getString("token", "");
        is_login = myzx.getBoolean("is_login", false);
        // 推流SDK的环境
        StreamingEnv.init(getApplicationContext());
        // 列表上拉加载的底部视图
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * 同意隐私政策后初始化，每次启动都会调用
     */
    public void Initialization() {
        // Joins the model and the Android release with a comma, e.g. "Pixel 6,13".
        device_info = Build.MODEL + "," + Build.VERSION.RELEASE;
        JPushInterface.init(this);
        Tencent.setIsPermissionGranted(QQAuth);
        // 已登录时轮询推送消息
        if (!TextUtils.isEmpty(khbh)) {
            startService(new Intent(this, NotificationService.class));
        }
    }

    // QQ分享获取设备信息的授权
    public void setQQAuthKEY(boolean auth) {
        QQAuth = auth;
        // commit writes synchronously, so the value is stored before this returns; onCreate reads
        // it back on the next start.
        getSharedPreferences("deviceApp", MODE_PRIVATE).edit().putBoolean("QQAuth", auth).commit();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 直播播放器（PLVideoViewFloat），在直播页与悬浮窗之间移动
    public View getInstanceFloat(Context context) {
        // Inflated once and then reused, so the same player view moves between pages; a view can
        // have only one parent, so it must be removed from one before it is added to another.
        if (floatView == null) {
            floatView = LayoutInflater.from(this).inflate(R.layout.float_video_view, null);
        }
        return floatView;
    }

    // 悬浮窗（PLVideoViewfloat 放播放器，thumb_floating_view 封面，back_floatwind 关闭）
    public View getInstancePercent(Context context) {
        if (percentView == null) {
            percentView = LayoutInflater.from(this).inflate(R.layout.float_window_view, null);
        }
        return percentView;
    }

    public static String getVersionName(Context context) {
        try {
            // Returns the manifest versionName, or an empty string when the package cannot be
            // found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
