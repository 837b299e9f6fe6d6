package com.evberix.com.ui.onlineplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.fragment.PhoneOnlineSocketIMFrament;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.Backend;
import standin.Live;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private Backend backend;
    private Live live;
    private MainActivity main;
    private ActivityController<? extends FragmentActivity> room;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        live = backend.live;
        login("10005");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (room != null) room.pause().stop().destroy();
    }

    private void login(String khbh) {
        Backend.User user = backend.find(u -> u.khbh.equals(khbh));
        if (user == null) {
            MyApplication.khbh = MyApplication.token = "";
            MyApplication.is_login = false;
            return;
        }
        user.token = "live-" + khbh;
        MyApplication.khbh = khbh;
        MyApplication.token = user.token;
        MyApplication.is_login = true;
    }

    /** The hub opens the room; the player starts and its chat page joins the room socket. */
    private FragmentActivity open(String fid, String wh) throws Exception {
        Await.js(main.webView, "openLive", fid, "rtmp://pili.livemall.example/live/" + fid, wh, "春季新品直播");
        Intent intent = shadowOf(main).getNextStartedActivity();
        Class<? extends FragmentActivity> player = "l".equals(wh) ? PlayHorizontalVideoOnlineSocketActivity.class : PlayVideoOnlineSocketActivity.class;
        assertEquals(player.getName(), intent.getComponent().getClassName());
        room = Robolectric.buildActivity(player, intent).setup();
        until(() -> chat() != null && chat().client != null && chat().client.isOpen() && chat().tv_anchor_mc.getText().length() > 0);
        return room.get();
    }

    /** Waits, letting the room's timers run too. */
    private static void until(java.util.function.BooleanSupplier done) {
        Await.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    private PhoneOnlineSocketIMFrament chat() {
        for (androidx.fragment.app.Fragment f : room.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneOnlineSocketIMFrament && f.getView() != null) return (PhoneOnlineSocketIMFrament) f;
        }
        return null;
    }

    private PLVideoTextureView player() {
        return MyApplication.getInstance().getInstanceFloat(null).findViewById(R.id.PLVideoViewFloat);
    }

    private String chatText() {
        StringBuilder text = new StringBuilder();
        RecyclerView list = chat().online_im_socket;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i).findViewById(R.id.play_name)).getText())
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.play_text)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void portraitRoomPlaysWhileLiveSwipesAndReportsTheExit() throws Exception {
        FragmentActivity activity = open("501", "p");
        assertTrue(player().isPlaying());
        assertEquals("rtmp://pili.livemall.example/live/501", player().getVideoPath());
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertNotNull(activity.findViewById(R.id.close_imagebutton));

        player().streamEnded();
        until(() -> player().isPlaying());

        room.pause().stop().destroy();
        room = null;
        until(() -> live.leaves.stream().anyMatch(l -> "501".equals(l.get("KeyValue")) && "jian".equals(l.get("type"))));
    }

    @Test
    public void endedStreamClosesTheRoom() throws Exception {
        FragmentActivity activity = open("502", "p");
        ShadowToast.reset();
        player().streamEnded();
        until(activity::isFinishing);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landscapeRoomHostsTheChat() throws Exception {
        open("501", "l");
        until(() -> chatText().contains("观众小林来了"));
        assertTrue(player().isPlaying());
    }

    @Test
    public void chatMessageReachesTheRoomAndLongOnesAreRefused() throws Exception {
        open("501", "p");
        chat().tv_sendmessage.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.et_sendmessage_dialog);
        text.setText("这款精华适合油皮吗");
        input.findViewById(R.id.news_comment_save).performClick();
        until(() -> chatText().contains("这款精华适合油皮吗"));

        ShadowToast.reset();
        text.setText("超长的消息超长的消息超长的消息超长的消息超长的消息超长的消息超长的消息超长的消息超长");
        input.findViewById(R.id.news_comment_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertTrue(live.frames.stream().noneMatch(f -> f.contains("超长的消息")));
    }

    @Test
    public void loggedOutViewerLogsInAndChatsUnderThatLogin() throws Exception {
        login(null);
        FragmentActivity activity = open("501", "p");
        assertEquals(View.VISIBLE, chat().to_login.getVisibility());
        chat().to_login.performClick();
        Intent loginIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.evberix.com.login.WebActivity.class.getName(), loginIntent.getComponent().getClassName());

        login("10001");
        shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_OK, new Intent().putExtra("token", MyApplication.token).putExtra("bh", "10001"));
        until(() -> chat().et_sendmessageLayout.getVisibility() == View.VISIBLE);
        until(() -> chat().mx.equals("小悦"));
        chat().tv_sendmessage.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_sendmessage_dialog)).setText("登录后来聊");
        input.findViewById(R.id.news_comment_save).performClick();
        until(() -> chatText().contains("小悦登录后来聊"));
    }
}
