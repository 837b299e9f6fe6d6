/*
 * Runs the presenter's side of a live broadcast under Robolectric: the open method signs in as
 * 10006, calls openBroadcast in the hub's web view and launches OnlinePlaySocketActivity with the
 * intent it starts. Tests watch three outputs: the screen's views, the lines logged under the
 * MediaStreaming tag, and the backend's records of reports, viewers, shares and the room's live
 * flag. Viewers are played by an OkHttp WebSocket on the room's chat server and by
 * backend.broadcast calls that push orders and logins. leave finishes and destroys any screen
 * still held in controller and waits for the room to go off air, so tests that destroy the screen
 * themselves set controller to null.
 */
package com.evberix.com.ui.onlineplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import standin.Backend;
import standin.Live;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    private Backend backend;
    /**
     * Room 503, the one openBroadcast is called with; its live flag is polled in goLive and leave.
     */
    private Live.Room room;
    private ActivityController<OnlinePlaySocketActivity> controller;
    private OnlinePlaySocketActivity screen;

    /**
     * start_zb reports already counted before this test's screen opened; later counts are compared
     * against it.
     */
    private int started;
    /**
     * The hub's intent, kept so a test can launch the screen again with the same extras.
     */
    private Intent intent;

    /** The presenter 10006 opens the broadcast from the hub; the countdown starts and the room's socket opens. */
    @Before
    public void open() throws Exception {
        backend = StandIn.backend();
        room = backend.live.room("503");
        MyApplication.khbh = "10006";
        MyApplication.token = "t10006";
        MyApplication.is_login = true;
        ShadowLog.clear();
        started = reports("start_zb");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passes room 503 and its publish URL among the arguments; the URL later shows up in the
        // push log line.
        Await.js(main.webView, "openBroadcast", "503", "rtmp://pili-publish.live.example/live/503", "p", "护肤小课堂");
        intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(OnlinePlaySocketActivity.class, intent).setup();
        screen = controller.get();
        // until advances the looper in 100 ms steps so the countdown timer can tick down to 3.
        until(() -> "3".contentEquals(screen.downTextView.getText()));
        Await.until(() -> screen.tv_anchor_mc.getText().length() > 0);   // the clock waits for the network
    }

    /** The countdown ends and streaming starts. */
    private void goLive() {
        // The countdown view is gone and the backend has the room live.
        until(() -> screen.downTextView.getVisibility() == View.GONE && room.live);
        // reported at the countdown's end and again once streaming runs
        until(() -> logs().contains("STREAMING") && screen.tv_anchor_mc.getText().length() > 0 && reports("start_zb") == started + 2);
    }

    private int reports(String ktype) {
        // Holds the backend's monitor while counting, so the list is not read mid-update by code
        // that locks the same object.
        synchronized (backend) {
            return (int) backend.broadcast.reports.stream().filter(r -> ktype.equals(r.get("ktype"))).count();
        }
    }

    @After
    public void leave() {
        // Null when a test has already destroyed its screen.
        if (controller != null) {
            screen.finish();
            controller.pause().stop().destroy();
        }
        // Each test ends only once the room is no longer live.
        until(() -> !room.live);
    }

    private static void until(java.util.function.BooleanSupplier done) {
        Await.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    private static String logs() {
        StringBuilder text = new StringBuilder();
        // Only the MediaStreaming tag is read; ShadowLog.clear in open keeps lines from before
        // this test out.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MediaStreaming")) text.append(item.msg).append('\n');
        return text.toString();
    }

    // every row of the chat list, as its adapter shows it
    private String chatText() {
        StringBuilder text = new StringBuilder();
        // Each row is built fresh through getView with no convertView, so rows the ListView has
        // not laid out are read too; name and text are joined with no separator, e.g. 小红 and 来了
        // give 小红来了.
        for (int i = 0; i < screen.listview.getAdapter().getCount(); i++) {
            View row = screen.listview.getAdapter().getView(i, null, screen.listview);
            text.append(((TextView) row.findViewById(R.id.play_name)).getText()).append(((TextView) row.findViewById(R.id.play_text)).getText()).append('\n');
        }
        return text.toString();
    }

    // the screen shows the room's viewer count as the stand-in has it
    private boolean counted() {
        // The trailing space in the prefix keeps a count of 1 from matching a screen that shows
        // "12 ...".
        return screen.tv_anchor_shu.getText().toString().startsWith(backend.live.viewers("503") + " ");
    }

    /** Two fingers on the preview, spread apart by span pixels. */
    private static MotionEvent fingers(long t, int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 at 300 - span/2 and pointer 1 at 300 + span/2, both at y 400; span 200
            // puts them at 200 and 400, span 600 at 0 and 600.
            coords[i].x = 300 + (i == 0 ? -span : span) / 2;
            coords[i].y = 400;
        }
        // downTime t matches the first ACTION_DOWN, so all events belong to one gesture.
        return MotionEvent.obtain(t, t + 200, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private String banner() {
        // The banner's first two child texts, joined by "|".
        return ((TextView) screen.play_special_text.getChildAt(0)).getText() + "|" + ((TextView) screen.play_special_text.getChildAt(1)).getText();
    }

    @Test
    public void goLiveShowsThePresenterAndLeavingStopsTheRoom() {
        goLive();
        // The push line carries the publish URL handed to openBroadcast.
        assertTrue(logs().contains("push rtmp://pili-publish.live.example/live/503"));
        assertEquals("主播小周", screen.tv_anchor_mc.getText().toString());
        assertEquals(View.VISIBLE, screen.linear_edit.getVisibility());

        // The close button asks for confirmation in a dialog; confirming finishes the screen.
        screen.close_online_play.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt_id).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Null tells leave the screen is already destroyed.
        controller = null;
        until(() -> !room.live);
        assertTrue(logs().contains("SHUTDOWN"));
    }

    @Test
    public void leavingDuringTheCountdownKeepsTheRoomOffAir() {
        int stopped = reports("stop_zb");
        until(() -> "2".contentEquals(screen.downTextView.getText()));
        // Back is pressed while the countdown shows 2, before streaming starts.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt_id).performClick();
        controller.pause().stop().destroy();
        controller = null;
        until(() -> reports("stop_zb") == stopped + 1);
        // Five seconds of looper time pass the countdown's end; neither a start_zb broadcast
        // intent nor a backend report may follow.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);   // past the countdown's end: no start report
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> String.valueOf(i.getStringExtra("url")).contains("start_zb")));
        assertEquals(started, reports("start_zb"));
    }

    @Test
    public void aHandshakeStillRunningAtTheFirstHeartbeatIsLeftToFinish() throws Exception {
        // The screen from open is destroyed, so the launch below is the only one talking to the
        // room socket while its handshake is held back.
        screen.finish();
        controller.pause().stop().destroy();
        // The normal handler, kept so each held handshake is still answered as usual.
        Backend.Handler socket = Await.route("wsim.live.example/");
        List<String> asked = java.util.Collections.synchronizedList(new ArrayList<>());
        // a slow network: the room socket's handshake still runs when the first heartbeat comes, and no second socket is opened
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        Await.answering("wsim.live.example/", r -> {
            // Records the reconnect parameter of every handshake.
            asked.add(r.get("reconnect"));
            // Blocks the handshake for up to 5 s, until slow is counted down.
            slow.await(5, TimeUnit.SECONDS);
            return socket.handle(r);
        }, () -> {
            controller = Robolectric.buildActivity(OnlinePlaySocketActivity.class, intent).setup();
            screen = controller.get();
            Await.until(() -> !asked.isEmpty());
            // The heartbeat falls inside this window while the handshake is still blocked.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);   // the first heartbeat, 1 s after the socket was opened
            slow.countDown();
            Await.until(() -> screen.tv_anchor_mc.getText().length() > 0);
            return null;
        });
        // A single "0" means one handshake, and not a reconnecting one.
        assertEquals(List.of("0"), asked);
    }

    @Test
    public void viewersJoinChatAndGiveGiftsWhileThePresenterChatsAndBannersScroll() {
        goLive();
        List<String> heard = new ArrayList<>();
        // User 20002 joins room 503 as a viewer through the chat server.
        WebSocket viewer = new OkHttpClient().newWebSocket(new Request.Builder().url("wss://wsim.livemall.example/?token=t20002&room=503").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Frames are added on OkHttp's thread, so the list is read under the same lock
                // below.
                synchronized (heard) {
                    heard.add(text);
                }
            }
        });
        until(() -> chatText().contains("小红来了") && counted());
        int joined = backend.live.viewers("503");
        viewer.send("{\"imType\":\"1\",\"imContent\":\"主播好\",\"imUserName\":\"小红\"}");
        // A gift carries an svga URL, and the screen's animation view becomes visible.
        viewer.send("{\"imType\":\"2\",\"imContent\":\"送出鲜花\",\"imUserName\":\"小红\",\"imURL\":\"https://img.example/gift/flower.svga\"}");
        until(() -> chatText().contains("小红主播好") && chatText().contains("小红送出鲜花"));
        assertEquals(View.VISIBLE, screen.animationView.getVisibility());

        // The send button opens an input dialog; saving sends the text to the room and adds it to
        // the chat list.
        screen.tv_sendmessage.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.et_sendmessage_dialog);
        text.setText("欢迎大家");
        input.findViewById(R.id.news_comment_save).performClick();
        until(() -> chatText().contains("主播小周欢迎大家"));
        until(() -> {
            synchronized (heard) {
                return heard.stream().anyMatch(f -> f.contains("欢迎大家"));
            }
        });
        ShadowToast.reset();
        screen.tv_sendmessage.performClick();
        // The text is 41 characters long, so the toast comes at once and nothing is sent.
        text.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        input.findViewById(R.id.news_comment_save).performClick();
        assertEquals("发送信息不能超过40字，已超过1字", ShadowToast.getTextOfLatestToast());

        // The backend pushes an order; the banner shows it together with the circle image.
        backend.broadcast.order("503", "20002", "玻尿酸精华");
        until(() -> screen.item_special_news.getVisibility() == View.VISIBLE && banner().contains("小红 刚刚下单了 玻尿酸精华"));
        assertEquals(View.VISIBLE, screen.circle_special_img.getVisibility());
        // A login notice hides the circle image.
        backend.broadcast.login("503", "20002");
        until(() -> screen.circle_special_img.getVisibility() == View.GONE && banner().contains("小红 登录了直播间"));
        viewer.close(1000, null);
        // Closing the viewer lowers the backend count by one, and the screen must follow it.
        until(() -> backend.live.viewers("503") == joined - 1 && counted());
    }

    @Test
    public void controlsReachTheCameraAndTheRoomIsShared() {
        goLive();
        // Two torch clicks give "torch on" then "torch off" in the log.
        screen.button_torch.performClick();
        screen.button_torch.performClick();
        // Switching camera logs "camera back".
        screen.button_qiehuan.performClick();
        long t = SystemClock.uptimeMillis();
        // A tap at 120,300 logs a focus at that point.
        screen.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 300, 0));
        screen.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 120, 300, 0));
        // two fingers spread apart on the preview: the camera zooms in
        screen.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 200, 400, 0));
        for (int i = 0; i <= 4; i++) {
            // Step 0 adds the second pointer at index 1 with span 200, placing the fingers at 200
            // and 400 to match the first; steps 1 to 4 widen the span to 600.
            screen.glSurfaceView.dispatchTouchEvent(fingers(t, i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE, 200 + 100 * i));
        }
        screen.img_meiyan.performClick();
        PopupWindow beauty = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ((SeekBar) beauty.getContentView().findViewById(R.id.seekbar_mopi)).setProgress(7);
        ((SeekBar) beauty.getContentView().findViewById(R.id.seekbar_hongrun)).setProgress(2);
        until(() -> logs().contains("camera back"));
        String log = logs();
        assertTrue(log, log.contains("torch on\ntorch off\n") && log.contains("focus 120,300") && log.contains("beauty 0.7/0.5/0.2")
                && log.matches("(?s).*zoom [1-9].*"));

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "ShareActivity";
        // Gives the share sheet one text/plain target to resolve.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        screen.button_share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_wx).performClick();
        // The started intent is a chooser whose EXTRA_INTENT holds the send intent with the room's
        // share link.
        Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/NEW_KHD/myzx_live.html?fid=503"));
        // The backend records the share by 10006 for room 503.
        until(() -> backend.live.shares.getOrDefault("503", java.util.Map.of()).containsKey("10006"));
    }
}
