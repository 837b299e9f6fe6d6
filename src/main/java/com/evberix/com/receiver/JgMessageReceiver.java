/*
 * Handles JPush broadcasts by first parsing the push's extra JSON into instance fields, then
 * branching on the action. A received notification adds to a count kept in the "myzx" preferences
 * and passes it to AppShortCutUtil.setCount. An opened notification is routed by openNotification,
 * which reads those parsed fields, and the count is then reset to zero. isAPP chooses between
 * opening a screen in an existing task and launching the app through startAPP.
 */
package com.evberix.com.receiver;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.news.NewsCollectionActivity;
import com.evberix.com.ui.news.NewsCommentActivity;
import com.evberix.com.ui.news.NewsFollowActivity;
import com.evberix.com.ui.news.NewsMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class JgMessageReceiver extends BroadcastReceiver {
    private boolean loginStatus = false;
    /**
     * Parse results passed from onReceive to openNotification and startAPP; a field this push does
     * not set keeps its initial value or what an earlier call on this instance left.
     */
    String json = null;
    String push = null;
    String url = null;
    String http = null;
    String activity = "";
    /**
     * Amount added to the stored count per received notification; it stays 1 unless a nested
     * push_json supplies msg_plus.
     */
    int plus = 1;
    String param = "";
    int msg_plus = 0;
    public static final String PUSH_JSON = "push_json";
    public static final String MsgSum = "Count";
    public static final String JP_URL = "jp_url";
    public static final String JP_HTTP = "jp_http";

    public Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {


        mContext = context;
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        {
            json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // This works only because mContext was assigned first; the preference helpers return
            // defaults while it is null.
            msg_plus = editorGet(MsgSum);
            loginStatus = editorGetBoolean("loginStatus");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    push = "";
                    if (!jsonObject.isNull(PUSH_JSON)) {
                        push = jsonObject.getString(PUSH_JSON);
                    }
                    // Flat form, with url and http at top level; getString throws if either is
                    // missing, which skips the rest of the parse.
                    if (TextUtils.isEmpty(push)) {
                        url = jsonObject.getString("url");
                        http = jsonObject.getString("http");
                    } else {
                        JSONObject push_json = new JSONObject(push);
                        // Nested form: push_json is itself a JSON string holding msg_plus, url,
                        // http, activity and param; a missing key throws and leaves the later
                        // fields unchanged.
                        plus = push_json.getInt("msg_plus");
                        url = push_json.getString("url");
                        http = push_json.getString("http");
                        activity = push_json.getString("activity");
                        param = push_json.getString("param");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String TITLE = bundle.getString(JPushInterface.EXTRA_TITLE);
        String MESSAGE = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            Log.d("jg_push", "自定义");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("jg_push", "接受到推送下来的通知");
            // Example: a stored count of 3 and msg_plus 2 give 5, which is persisted and shown
            // with the title and message.
            msg_plus = msg_plus + plus;
            editorPut(MsgSum, msg_plus);
            AppShortCutUtil.setCount(msg_plus, context, TITLE, MESSAGE);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("jg_push", "用户点击打开了通知");
            // Routing happens before the reset, then the stored count and the badge both go back
            // to zero.
            openNotification(context, bundle);
            editorPut(MsgSum, 0);
            AppShortCutUtil.setCount(0, context, "", "");
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        // A payload lacking either substring "url" or "http" is rebroadcast raw as
        // REFRESH_MAIN_TEXT and nothing is launched; the test is a plain substring search, so
        // "https" also counts.
        if (!TextUtils.isEmpty(json)) {
            if (json.indexOf("url") >= 0 && json.indexOf("http") >= 0) {
            } else {
                Intent intent2 = new Intent();
                intent2.setAction("REFRESH_MAIN_TEXT");
                intent2.putExtra(JP_URL, json);
                context.sendBroadcast(intent2);
                return;
            }
        }
        // If a task of this package exists, the activity name picks a screen; otherwise startAPP
        // launches the main activity.
        if (isAPP(context, "com.evberix.com")) {// 前台优先
            if (TextUtils.isEmpty(activity)) {
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.putExtra(JP_URL, url);
                i.putExtra(JP_HTTP, http);
                i.putExtra(PUSH_JSON, push);
                context.startActivity(i);
            } else {
                try {
                    JSONObject param_json = new JSONObject(param);
                    // Both khbh and khzh must be present and non-null to reach a news screen; an
                    // activity value other than the four listed starts nothing.
                    if (!param_json.isNull("khbh") && !param_json.isNull("khzh")) {
                        String khbh = param_json.getString("khbh");
                        String khzh = param_json.getString("khzh");
                        if (TextUtils.equals(activity, "myMsg")) {
                            startActivity(context, khbh, khzh, NewsMainActivity.class);
                        } else if (TextUtils.equals(activity, "follow")) {
                            startActivity(context, khbh, khzh, NewsFollowActivity.class);
                        } else if (TextUtils.equals(activity, "comment")) {
                            startActivity(context, khbh, khzh, NewsCommentActivity.class);
                        } else if (TextUtils.equals(activity, "collection")) {
                            startActivity(context, khbh, khzh, NewsCollectionActivity.class);
                        }
                    } else {
                        // If khbh or khzh is missing, MainActivity opens with the push extras,
                        // like the no-activity case but without the reset-task flag.
                        Intent i = new Intent(context, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra(JP_URL, url);
                        i.putExtra(JP_HTTP, http);
                        i.putExtra(PUSH_JSON, push);
                        context.startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            startAPP(context);
        }
    }

    // 启动应用的设置
    public void startAPP(Context context) {
        // Launches MainActivity by explicit component as a launcher entry with the same url, http
        // and push extras, using the mContext that onReceive stored.
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.evberix.com", "com.evberix.com.ui.MainActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(JP_URL, url);
            intent.putExtra(JP_HTTP, http);
            intent.putExtra(PUSH_JSON, push);
            intent.setComponent(cn);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Opens a news screen with khbh and khzh as extras; NEW_TASK is needed because a receiver's
     * context is not an activity.
     */
    public void startActivity(Context context, String khbh, String khzh, Class targetActivity) {
        Intent i = new Intent(context, targetActivity);
        i.putExtra("khbh", khbh);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("khzh", khzh);
        context.startActivity(i);
    }

    /**
     * 判断应用当前状态
     */
    public static boolean isAPP(Context context, String pkgName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 running tasks and returns true at the first one whose top or base
        // activity belongs to pkgName.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(pkgName)
                    || info.baseActivity.getPackageName().equals(pkgName)) {
                Log.i("APP", info.topActivity.getPackageName() + " info.baseActivity.getPackageName()="
                        + info.baseActivity.getPackageName());
                return true;
            }
        }
        return false;
    }

    /**
     * Stores an int in the private "myzx" preferences with a synchronous commit, and does nothing
     * until a context has been captured.
     */
    public void editorPut(String key, int value) {
        if (mContext == null) {
            return;
        }
        SharedPreferences share = mContext.getSharedPreferences("myzx", mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public Boolean editorGetBoolean(String key) {
        if (mContext == null) {
            return false;
        }
        SharedPreferences share = mContext.getSharedPreferences("myzx", mContext.MODE_PRIVATE);
        return share.getBoolean(key, false);
    }

    /**
     * Removes every key in the "myzx" file, the stored count included.
     */
    public void editorClear() {
        if (mContext == null) {
            return;
        }
        SharedPreferences share = mContext.getSharedPreferences("myzx", mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Reads an int from the same file and returns 0 both when the key is absent and when mContext
     * is null, so the two cases look alike.
     */
    public int editorGet(String key) {
        if (mContext == null) {
            return 0;
        }
        SharedPreferences share = mContext.getSharedPreferences("myzx", mContext.MODE_PRIVATE);
        return share.getInt(key, 0);
    }
}
