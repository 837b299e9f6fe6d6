/*
 * Checks how push messages and polled notifications turn into a badge count and into the screen a
 * tap opens. Pushes go to a new JgMessageReceiver called directly with JPush intents, after
 * checking that the manifest routes such an intent to a receiver. Polled notifications come from
 * creating NotificationService and letting the main looper run. Whether the app counts as running
 * is set through ActivityManager's shadow: tasks for pushes, processes for notification taps.
 */
package com.evberix.com.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.ui.InitActivity;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.news.NewsFollowActivity;
import com.evberix.com.receiver.JgMessageReceiver;
import com.evberix.com.ui.news.NewsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system NotificationManager, read for posted notifications and the badge.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Called for its effect before each test; the returned backend is not kept.
        StandIn.backend();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    // the app has a task, as when it runs
    private void running(boolean running) {
        // An empty list means the app is not running; otherwise it holds one task with
        // MainActivity both at its base and on top.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (running) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    // as the push service delivers it: a broadcast that Android hands to a new JgMessageReceiver
    private Intent push(String action, String extra) {
        Intent intent = new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_TITLE, "新的关注")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "主播阿宁关注了你");
        // Fails unless the manifest registers a receiver for this action, package and category, so
        // a missing declaration is caught even though onReceive is called directly.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(intent));
        new JgMessageReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when handling the push started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private int badge() {
        // The badge is the notification tagged "badge" with id 0; its number field holds the
        // count, read as 0 while it is absent.
        Notification badge = notifications.getNotification("badge", 0);
        return badge == null ? 0 : badge.number;
    }

    @Test
    public void pushGrowsBadgeAndItsTapRoutesThenResets() {
        running(true);
        String follow = "{\"push_json\":{\"msg_plus\":2,\"url\":\"\",\"http\":\"\",\"activity\":\"follow\",\"param\":{\"khbh\":\"10001\",\"khzh\":\"13800000001\"}}}";
        // Each follow push carries msg_plus 2, so two of them give Count 4 and a badge of 4.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, follow);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, follow);
        assertEquals(4, app.getSharedPreferences("myzx", Context.MODE_PRIVATE).getInt("Count", 0));
        assertEquals(4, badge());

        // Opening a follow push routes by its activity field to NewsFollowActivity with the
        // param's khbh, and clears both Count and the badge.
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, follow);
        assertEquals(NewsFollowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10001", opened.getStringExtra("khbh"));
        assertEquals(0, app.getSharedPreferences("myzx", Context.MODE_PRIVATE).getInt("Count", 0));
        assertEquals(0, badge());

        // Changing the activity field to myMsg routes to NewsMainActivity instead.
        opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, follow.replace("follow", "myMsg"));
        assertEquals(NewsMainActivity.class.getName(), opened.getComponent().getClassName());

        // A payload with a url opens MainActivity with that url as jp_url.
        opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"zb_spmain.html?fid=1\",\"http\":\"\"}");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("zb_spmain.html?fid=1", opened.getStringExtra("jp_url"));

        // the app not running: it is launched on the page
        running(false);
        opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"zb_allgoods.html\",\"http\":\"\"}");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("zb_allgoods.html", opened.getStringExtra("jp_url"));

        // a payload with no page only refreshes the hub
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No activity is started; the running hub's WebView instead loads the asset folder path
        // joined with the raw payload text.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"text\":\"zb_index.html\"}"));
        assertEquals("file:///android_asset/iphoneAPP/{\"text\":\"zb_index.html\"}", shadowOf(main.webView).getLastLoadedUrl());
    }

    // process: the running process that the tap finds, the app's own while the app runs
    private Intent tap(Notification notification, String process) {
        // The notification's PendingIntent is replayed by hand: its saved intent starts
        // NotificationActivity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
        running.processName = process;
        // Processes are set only after setup and the looper is then idled 200 ms, so the test
        // relies on NotificationActivity checking them in posted work rather than during creation.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(running));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Each tap must finish NotificationActivity, whichever route it takes.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void polledNotificationsShowOnceAndTheirTapRoutes() {
        // The poll is made for account 10001, set directly on MyApplication.
        MyApplication.khbh = "10001";
        Robolectric.buildService(NotificationService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits until both polled ids, 147590 and 147589, are posted.
        Await.until(() -> notifications.getNotification(147590) != null && notifications.getNotification(147589) != null);
        assertEquals("新的关注", shadowOf(notifications.getNotification(147590)).getContentTitle().toString());
        assertEquals(3, badge());

        // handed out once: the next poll brings nothing new
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After thirty looper seconds for the service's next poll, a real-time wait gives that
        // request time to be answered before counting.
        long answered = System.currentTimeMillis() + 1500;
        Await.until(() -> System.currentTimeMillis() > answered);
        // Still three notifications, so nothing from the second poll was posted again.
        assertEquals(3, notifications.size());

        // With the app's own process found, the tap routes straight to NewsFollowActivity and
        // clears the badge.
        Intent follow = tap(notifications.getNotification(147590), app.getPackageName());
        assertEquals(NewsFollowActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals(0, badge());

        // the process not found: the app is started by its link, on the notification's page
        Intent link = tap(notifications.getNotification(147589), "com.android.systemui");
        // The link carries the page and its fid as query parameters under the app's myzx scheme.
        assertEquals("myzx://com.evberix.com/init?url=zb_spmain.html&fid=1", link.getDataString());
        app.getSharedPreferences("deviceApp", Context.MODE_PRIVATE).edit().putBoolean("Agree", true).commit();
        InitActivity init = Robolectric.buildActivity(InitActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // InitActivity rebuilds the page from the link's query: url zb_spmain.html plus the
        // remaining parameter fid=1 gives zb_spmain.html?fid=1&, trailing & included.
        assertEquals("zb_spmain.html?fid=1&", shadowOf(init).getNextStartedActivity().getStringExtra("jp_url"));

        // notes that name a screen but carry no ids open the hub on their page
        Intent notes = new Intent(app, NotificationActivity.class).putExtra("pojoOnClick",
                "{\"tx_notes\":{\"msg_plus\":1,\"url\":\"zb_spmain.html\",\"http\":\"\",\"activity\":\"follow\"}}");
        // Here the payload sits under the tx_notes key and names follow without any param object.
        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class, notes).setup().get();
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
        own.processName = app.getPackageName();
        // The app's own process is set after setup, as in tap, so the posted check finds it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(own));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent hub = shadowOf(tapped).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("zb_spmain.html", hub.getStringExtra("jp_url"));
    }
}
