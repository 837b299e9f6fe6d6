/*
 * Shows the unread count as a low-importance notification whose number feeds the launcher badge,
 * and removes it when the count runs out. The notification is keyed by the channel id string plus
 * id 0, so each call replaces the previous one instead of adding another.
 */
package com.evberix.com.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evberix.com.R;

/**
 * 桌面图标的未读数：Android 8.0 起由带数字的通知显示角标，数量为0时清除
 */
public class AppShortCutUtil {
    public static final String CHANNEL_ID = "badge";

    public static void setCount(int count, Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero or a negative count cancels the same tag and id that notify uses, and returns
        // before any channel is created.
        if (count <= 0) {
            manager.cancel(CHANNEL_ID, 0);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "未读消息", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(TextUtils.isEmpty(message) ? "您有" + count + "条未读消息" : message)
                .setNumber(count);
        manager.notify(CHANNEL_ID, 0, builder.build());
    }
}
