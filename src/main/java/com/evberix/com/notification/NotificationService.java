/*
 * Polls a server for push messages while the service lives. onCreate schedules a Runnable on a
 * main-thread Handler after 2 s; each run starts a request and reschedules itself 30 s later until
 * onDestroy removes it. Each message in an accepted response becomes a PushPojo and is shown
 * through MyNotification. Its msg_plus is added to the static msg_plus, which then sets the
 * launcher badge. msg_plus is shared with NotificationActivity, which resets it to 0. The editor
 * helpers read and write the private "myzx" preferences file.
 */
package com.evberix.com.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.receiver.AppShortCutUtil;
import com.evberix.com.taske.TaskCon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationService extends Service {

    /**
     * Preference key that editorPut uses for a message's msg_plus.
     */
    public  static  final  String MsgSum = "Count";
    /**
     * Running total across polls; each poll adds to it, and it drops back only when
     * NotificationActivity sets it to 0.
     */
    public static int msg_plus = 0;
    /**
     * Used only to schedule NotifiRunnable; handleMessage adds nothing to the default.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private final int delayMills = 30000; // 每隔30秒执行一次
    Gson gson = new Gson();

    @Override
    public IBinder onBind(Intent intent) {
        // In-process clients reach this instance through LocalBinder.getService.
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        // Removing first makes sure only one pending poll is queued before the first run 2 s after
        // creation.
        mHandler.removeCallbacks(NotifiRunnable);
        mHandler.postDelayed(NotifiRunnable, 2000);
        super.onCreate();

    }

    Runnable NotifiRunnable = new Runnable() {
        @Override
        public void run() {
            reqNotifi();
            // Rescheduling happens as soon as reqNotifi returns and does not depend on either
            // callback, so polling continues after failed requests.
            mHandler.postDelayed(NotifiRunnable, delayMills);
        }
    };

    public void reqNotifi(){
        Map<String, String> param = new HashMap<>();
        // The request carries only MyApplication.khbh, under the key "khbh".
        param.put("khbh", MyApplication.khbh);
        TaskCon pushCon = new TaskCon("name", "https://api.example/push_chat/getPushMessage", param,
                new TaskCon.TaskHttpUrlCallback() {
                    @Override
                    public void Success(String result) {
                        Log.d("DFFNotifi", "Success__"+result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Messages are processed only when status is 20000 and data.code is
                            // the string "200"; otherwise nothing changes. Bad JSON, a missing key
                            // or a Gson parse error ends in the catch block and shows a toast.
                            int status = jsonObject.getInt("status");
                            if (status == 20000) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String code = data.getString("code");
                                if (TextUtils.equals(code, "200")) {
                                    JSONArray messages = data.getJSONArray("result");
                                    for (int i = 0; i <messages.length() ; i++) {
                                        JSONObject message = messages.getJSONObject(i);
                                        PushPojo pojo = gson.fromJson(message.toString(), PushPojo.class);
                                        MyNotification myNotification = new MyNotification(NotificationService.this);
                                        myNotification.AddNotification(NotificationService.this,pojo);
                                        if (pojo.getTx_notes()!=null){
                                            int plus = pojo.getTx_notes().getMsg_plus();
                                            // editorPut overwrites the key, so Count ends up
                                            // holding the last message's msg_plus, while the
                                            // static total gets the sum. For three messages with
                                            // 1, 2 and 1, Count is 1 and msg_plus rises by 4.
                                            editorPut(MsgSum,plus);
                                            msg_plus += plus;
                                        }

                                    }

                                    // The badge is set once per accepted response, after the loop.
                                    // With an empty result array it is set to the unchanged total.
                                    AppShortCutUtil.setCount(msg_plus,getBaseContext(),"","");
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(NotificationService.this, "推送信息异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void fail(String msg) {
                    }
                });
        pushCon.execute();
    }



    /**
     * 手机内部存储,存入数据
     */
    public void editorPut(String key, int value_put) {
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("myzx", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value_put);
        editor.commit();
    }
    /**
     * Returns false when the context is null or the key is absent.
     */
    public Boolean editorGetBoolean(String key) {
        Context context = getApplicationContext();
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("myzx", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * 手机内部存储 清除数据
     */
    public void editorClear() {
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("myzx", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 手机内部存储 读取数据
     *
     * @param key 根据不同的控件取不同的值
     * @return 存储的值
     */
    public int editorGet(String key) {
        Context context = getApplicationContext();
        if (context == null) {
            return 0;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("myzx", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops the polling loop; without it the Runnable would keep
        // requeueing itself.
        if (mHandler != null) {
            mHandler.removeCallbacks(NotifiRunnable);
        }
        super.onDestroy();
    }

    /**
     * Returns the outer service instance so a bound client can call its methods directly.
     */
    public final class LocalBinder extends Binder {
        public NotificationService getService() {
            return NotificationService.this;
        }
    }

}
