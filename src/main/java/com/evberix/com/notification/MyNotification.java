/*
 * Posts push messages as system notifications. The constructor creates the "push" channel on
 * Android O and later. AddNotification puts the PushPojo, serialized to JSON, into an intent for
 * NotificationActivity, and uses the pojo's fid as both the PendingIntent request code and the
 * notification id.
 */
package com.evberix.com.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evberix.com.R;
import com.google.gson.Gson;

/**
 * 系统通知：点击后由 NotificationActivity 根据推送内容跳转
 */
public class MyNotification {
    public static final String CHANNEL_ID = "push";

    private NotificationManager manager;

    public MyNotification(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void AddNotification(Context context, PushPojo pojo) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("pojoOnClick", new Gson().toJson(pojo));
        intent.putExtra("pending", String.valueOf(pojo.getFid()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because fid is the request code and FLAG_UPDATE_CURRENT is set, a second push with the
        // same fid reuses the PendingIntent with the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pojo.getFid(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(pojo.getTx_TopMsg())
                .setContentText(pojo.getTx_Info())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The same fid gives the same id, so the new notification replaces the one shown.
        manager.notify(pojo.getFid(), builder.build());
    }
}
