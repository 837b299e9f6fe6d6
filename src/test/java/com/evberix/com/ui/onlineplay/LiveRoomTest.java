/*
 * Drives the live-room screens end to end under Robolectric. Each test logs a viewer in against
 * the Backend from StandIn.backend(), loads MainActivity, calls the hub page's openLive JavaScript
 * and builds whichever player activity the hub's intent names. Helpers find the room's chat
 * fragment, lay out its lists and read what the views show, while until() runs the main looper in
 * 100 ms steps between checks so the room's timers and replies arrive. Assertions compare what the
 * screens show with what the Live object recorded: follows, signs, shares, frames and leaves. The
 * click throttle is reset before each test, and press() waits it out before clicking.
 */
package com.evberix.com.ui.onlineplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.fragment.PhoneOnlineSocketIMFrament;
import com.opensource.svgaplayer.SVGADrawable;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.yhao.floatwindow.FloatWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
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
    /**
     * The running player activity. tearDown leaves it only while it is non-null, so a test that
     * has already left sets it to null.
     */
    private ActivityController<? extends FragmentActivity> room;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own Backend; live is its live-room part, which tests both seed and
        // inspect.
        backend = StandIn.backend();
        live = backend.live;
        // Viewer 10005 is logged in by default; a test that needs another session calls login()
        // again.
        login("10005");
        // the rooms' shared click throttle: each test's clock starts afresh
        java.lang.reflect.Field lastClick = PhoneOnlineSocketIMFrament.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // setup() runs create, start and resume, so the hub WebView exists before open() calls
        // into it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (room != null) leave();
    }

    /** The viewer leaves the room as Android does: finish, then destroy (a late reply then finds the room finishing). */
    private void leave() {
        // finish() comes first, so isFinishing() already reads true in the pause, stop and destroy
        // callbacks.
        room.get().finish();
        room.pause().stop().destroy();
    }

    /**
     * Sets MyApplication's global session from a Backend user. When backend.find matches no user,
     * as with null because equals(null) is false, it clears the session instead, giving a
     * logged-out viewer.
     */
    private void login(String khbh) {
        Backend.User user = backend.find(u -> u.khbh.equals(khbh));
        if (user == null) {
            MyApplication.khbh = MyApplication.token = "";
            MyApplication.is_login = false;
            return;
        }
        // The Backend user is given the same token the app will send; for example, khbh 10005 gets
        // live-10005.
        user.token = "live-" + khbh;
        MyApplication.khbh = khbh;
        MyApplication.token = user.token;
        MyApplication.is_login = true;
    }

    private FragmentActivity open(String fid, String wh) throws Exception {
        return open(new String[] {fid, "rtmp://pili.livemall.example/live/" + fid, wh, "春季新品直播", "0"});
    }

    /** The hub page's link of that text, called as the page calls it. */
    private FragmentActivity openLink(String text) throws Exception {
        // Reads the bundled hub page, so the test opens the room with the page's own openLive
        // arguments instead of copies of them.
        String page = new String(RuntimeEnvironment.getApplication().getAssets().open("iphoneAPP/zb_index.html").readAllBytes(), "UTF-8");
        // The lazy group captures everything between openLive(' and the ')"> that comes right
        // before the given link text.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("openLive\\('(.*?)'\\)\">" + text + "<").matcher(page);
        assertTrue(link.find());
        // The capture looks like 501', 'rtmp...', 'l without its outer quotes, so splitting on ',
        // ' gives the argument array.
        return open(link.group(1).split("', '"));
    }

    /** The hub opens the room (fid, stream, wh, name, live_decompose); the player starts and its chat page joins the room socket. */
    private FragmentActivity open(String[] link) throws Exception {
        // The hub starts the player through an intent that Robolectric records instead of
        // launching.
        Await.js(main.webView, "openLive", (Object[]) link);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Only wh "l" together with live_decompose "0" goes to the horizontal player; ("l", "1")
        // and every "p" link go to the portrait one.
        Class<? extends FragmentActivity> player = "l".equals(link[2]) && "0".equals(link[4]) ? PlayHorizontalVideoOnlineSocketActivity.class : PlayVideoOnlineSocketActivity.class;
        assertEquals(player.getName(), intent.getComponent().getClassName());
        // The player is built from the hub's own intent, so it reads the same extras.
        room = Robolectric.buildActivity(player, intent).setup();
        // The room counts as ready once the chat fragment has a view, its socket client is open
        // and the anchor name has been filled in.
        until(() -> chat() != null && chat().client != null && chat().client.isOpen() && chat().tv_anchor_mc.getText().length() > 0);
        return room.get();
    }

    /** Waits, letting the room's timers run too. */
    private static void until(java.util.function.BooleanSupplier done) {
        Await.until(() -> {
            // Each poll first advances the main looper by 100 ms, so delayed posts and timers fire
            // between checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    private PhoneOnlineSocketIMFrament chat() {
        for (androidx.fragment.app.Fragment f : room.get().getSupportFragmentManager().getFragments()) {
            // A fragment without a view is skipped, so one that is added but not yet created does
            // not count.
            if (f instanceof PhoneOnlineSocketIMFrament && f.getView() != null) return (PhoneOnlineSocketIMFrament) f;
        }
        return null;
    }

    private PLVideoTextureView player() {
        // The video view is looked up through MyApplication's float instance, not through the
        // activity.
        return MyApplication.getInstance().getInstanceFloat(null).findViewById(R.id.PLVideoViewFloat);
    }

    private String chatText() {
        StringBuilder text = new StringBuilder();
        RecyclerView list = chat().online_im_socket;
        // Measure and layout make the RecyclerView bind its rows; without them it has no children
        // to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row gives sender name then text with no gap; for example, a sender 小悦 sending
            // 登录后来聊 reads 小悦登录后来聊.
            text.append(((TextView) list.getChildAt(i).findViewById(R.id.play_name)).getText())
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.play_text)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void portraitRoomPlaysWhileLiveSwipesAndReportsTheExit() throws Exception {
        // A portrait link gives a two-page pager, and play starts on the link's stream URL.
        FragmentActivity activity = open("501", "p");
        assertTrue(player().isPlaying());
        assertEquals("rtmp://pili.livemall.example/live/501", player().getVideoPath());
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertNotNull(activity.findViewById(R.id.close_imagebutton));

        // The stream drops while room 501 is still live, so the room's retry brings play back.
        player().streamEnded();
        until(() -> player().isPlaying());
        // live again: the retry chain ends, no reconnect dialog follows
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        player().streamEnded();   // left while its state check and retry are pending
        leave();
        room = null;
        // Leaving reports an exit of type jian with KeyValue 501 to the Backend.
        until(() -> live.leaves.stream().anyMatch(l -> "501".equals(l.get("KeyValue")) && "jian".equals(l.get("type"))));
        // Both wall time and looper time pass, so the pending state check and retry run after the
        // room is gone; the assertion checks that they do not restart play.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(player().isPlaying());
    }

    @Test
    public void endedStreamClosesTheRoom() throws Exception {
        FragmentActivity activity = open("502", "p");
        // Cleared so the toast read below is the one raised by the ended stream.
        ShadowToast.reset();
        player().streamEnded();
        // For room 502 an ended stream is not resumed: the activity finishes and shows the ended
        // toast.
        until(activity::isFinishing);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landscapeRoomHostsTheChat() throws Exception {
        // wh "l" with live_decompose "0" opens the horizontal player, whose chat still shows the
        // join message.
        open("501", "l");
        until(() -> chatText().contains("观众小林来了"));
        assertTrue(player().isPlaying());
    }

    @Test
    public void splitRoomsSwitchToFullScreenAndBack() throws Exception {
        FragmentActivity activity = openLink("直播间（横屏分屏）");
        assertEquals(View.VISIBLE, chat().screen_full_switch_img.getVisibility());
        // Each press flips the requested orientation, first to landscape and then back to
        // portrait.
        press(chat().screen_full_switch_img);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        press(chat().screen_full_switch_img);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The first room is left by hand before the second is opened; room then holds the new
        // controller.
        leave();

        activity = openLink("直播间（分屏）");
        View video = activity.findViewById(R.id.PLVideoViewLayout);
        // 250 dp in pixels, rounded; at density 1.5 this is 375.
        int strip = Math.round(250 * activity.getResources().getDisplayMetrics().density);
        assertEquals(strip, video.getLayoutParams().height);
        // Full screen stretches the video to MATCH_PARENT and shows a second icon, and that icon
        // restores the 250 dp strip.
        press(chat().screen_full_switch_img);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        assertEquals(View.VISIBLE, chat().screen_full_dialog_img.getVisibility());
        press(chat().screen_full_dialog_img);
        assertEquals(strip, video.getLayoutParams().height);
    }

    @Test
    public void landscapeRoomWithoutSplitLeavesOnBackFromThePortraitPlayer() throws Exception {
        // the hub sends such a room to the landscape player; the portrait player turns it to landscape
        Await.js(main.webView, "openLive", "501", "rtmp://pili.livemall.example/live/501", "l", "春季新品直播", "1");
        // The hub's intent is reused with live_decompose overwritten to "0", so the portrait
        // player receives a landscape room without the split layout.
        room = Robolectric.buildActivity(PlayVideoOnlineSocketActivity.class, shadowOf(main).getNextStartedActivity().putExtra("live_decompose", "0")).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.get().getRequestedOrientation());
        // A landscape configuration is delivered as after a real rotation, so back is handled in
        // landscape.
        Configuration land = new Configuration(room.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        room.configurationChange(land);
        room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.get().isFinishing());
    }

    @Test
    public void chatMessageReachesTheRoomAndLongOnesAreRefused() throws Exception {
        open("501", "p");
        // tv_sendmessage opens the input dialog, and news_comment_save sends its text.
        chat().tv_sendmessage.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.et_sendmessage_dialog);
        text.setText("这款精华适合油皮吗");
        input.findViewById(R.id.news_comment_save).performClick();
        until(() -> chatText().contains("这款精华适合油皮吗"));

        ShadowToast.reset();
        // This text is too long: the app shows a toast, and no socket frame carries it.
        text.setText("超长的消息超长的消息超长的消息超长的消息超长的消息超长的消息超长的消息超长的消息超长");
        input.findViewById(R.id.news_comment_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertTrue(live.frames.stream().noneMatch(f -> f.contains("超长的消息")));
    }

    @Test
    public void loggedOutViewerLogsInAndChatsUnderThatLogin() throws Exception {
        // Logged out, the room shows to_login instead of the input row.
        login(null);
        FragmentActivity activity = open("501", "p");
        assertEquals(View.VISIBLE, chat().to_login.getVisibility());
        chat().to_login.performClick();
        // Login goes through WebActivity, started for a result.
        Intent loginIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.evberix.com.login.WebActivity.class.getName(), loginIntent.getComponent().getClassName());

        login("10001");
        // login() sets the global session to 10001 first, then the result hands the room that
        // token and bh, as the login page would.
        shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_OK, new Intent().putExtra("token", MyApplication.token).putExtra("bh", "10001"));
        until(() -> chat().et_sendmessageLayout.getVisibility() == View.VISIBLE);
        until(() -> chat().mx.equals("小悦"));
        chat().tv_sendmessage.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_sendmessage_dialog)).setText("登录后来聊");
        input.findViewById(R.id.news_comment_save).performClick();
        // Because a chat row joins name and text, this string proves the message went out under
        // the new login.
        until(() -> chatText().contains("小悦登录后来聊"));
    }

    /** The room's buttons take one press per 1.5 s (on the clock the app reads). */
    private static void press(View view) throws InterruptedException {
        // Both the wall clock and the looper clock move 1.6 s, past the 1.5 s throttle, whichever
        // clock the app reads.
        Thread.sleep(1600);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    private static <T extends View> T laidOut(T view) {
        // Exact 1000 by 3000 specs give the popup list a size; without one it binds no rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
        return view;
    }

    private static View popup() {
        // Content of the most recent popup window shown anywhere in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void giftSentFromThePanelPlaysForTheRoom() throws Exception {
        open("501", "p");
        // The first press fills SVGAlist with the two gifts, and the popup is read only after the
        // second press.
        press(chat().svga_imgview);
        until(() -> chat().SVGAlist.size() == 2);
        press(chat().svga_imgview);
        RecyclerView gifts = laidOut((RecyclerView) popup().findViewById(R.id.recycler_popup));
        // Row 1 is the second gift; save_svag sends it, and its animation plays with the gift's
        // name in the chat.
        gifts.getChildAt(1).findViewById(R.id.svga_image).performClick();
        popup().findViewById(R.id.save_svag).performClick();
        until(() -> chat().animationView.getDrawable() instanceof SVGADrawable);
        assertEquals("https://img.example/gift/rocket.svga", ((SVGADrawable) chat().animationView.getDrawable()).getVideoItem().getUrl().toString());
        assertTrue(chatText().contains("火箭"));
    }

    @Test
    public void followSignInAndTheShoppingBag() throws Exception {
        // Overlay drawing is allowed, so the floating video window can appear later.
        ShadowSettings.setCanDrawOverlays(true);
        open("501", "p");
        // The Backend keeps follows as follower>anchor, here 10005>10002, and is_follow follows it
        // both ways.
        press(chat().iv_follow);
        until(() -> live.follows.contains("10005>10002") && chat().is_follow);
        press(chat().iv_follow);
        until(() -> !live.follows.contains("10005>10002") && !chat().is_follow);

        // Sign-ins are stored as viewer@room; a second one on the same day is refused with a
        // toast.
        press(chat().socket_sign);
        until(() -> live.signs.contains("10005@501"));
        ShadowToast.reset();
        press(chat().socket_sign);
        until(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));

        press(chat().shoppin_bag_img);
        // The bag holds six items: row 1 shows a product name and row 5 a store, whose follow is
        // stored as 10005>2002.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null && chat().ObjectAlist.size() == 6);
        RecyclerView bag = laidOut((RecyclerView) popup().findViewById(R.id.recycler_popup_shopping));
        assertEquals("玻尿酸精华", ((TextView) bag.getChildAt(1).findViewById(R.id.product_name_info)).getText().toString());
        assertEquals("花样美甲", ((TextView) bag.getChildAt(5).findViewById(R.id.store_name)).getText().toString());
        press(bag.getChildAt(5).findViewById(R.id.shopping_guanzhu));
        until(() -> live.storeFollows.contains("10005>2002"));

        // Tapping a product shows the floating window, starts MainActivity and broadcasts
        // PLAY_MAIN; reduce keeps the last such broadcast.
        press(bag.getChildAt(1).findViewById(R.id.relative_item));
        until(() -> FloatWindow.get() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(room.get()).getNextStartedActivity().getComponent().getClassName());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "PLAY_MAIN".equals(i.getAction())).reduce((a, b) -> b).get();
        // The goods page URL carries the room as zb501 and the goods id 801.
        assertTrue(page.getStringExtra("jp_url").startsWith("my7s/my7s_goods.html?from_type=1&from_key=zb501&goods_id=801"));
        // FloatWindow.get() is global, so the window is destroyed before the next test.
        FloatWindow.destroy();
    }

    @Test
    public void activityCardLuckyDrawAndInviteRanking() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        open("501", "p");
        RecyclerView activities = chat().simp_recyc;
        // Two activity cards appear; child 2 of the first card holds its price.
        until(() -> laidOut(activities).getChildCount() == 2);
        assertEquals("￥19.9", ((TextView) ((ViewGroup) activities.getChildAt(0)).getChildAt(2)).getText().toString());
        press(activities.getChildAt(0));
        until(() -> chat().simp_data_ll.getVisibility() == View.VISIBLE && chat().simp_data_title.getText().length() > 0);
        assertEquals("直播专享面膜", chat().simp_data_title.getText().toString());
        assertEquals("原价：59元", chat().simp_data_original.getText().toString());

        // The Backend starts a draw in room 501, and the room shows a dialog titled after it.
        live.startDraw("501", "第一轮抽奖", 1);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "第一轮抽奖".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.draw_popup_title)).getText().toString()));
        Dialog draw = ShadowDialog.getLatestDialog();
        RecyclerView winners = draw.findViewById(R.id.draw_popup_condition), history = draw.findViewById(R.id.draw_popup_prize);
        // while it runs, the one taker rolls through the list
        until(() -> laidOut(winners).getChildCount() == 1
                && "观众小林".equals(((TextView) ((ViewGroup) winners.getChildAt(0)).getChildAt(0)).getText().toString()));
        // After the draw ends, the single taker stays as the only row.
        live.endDraw("501");
        until(() -> laidOut(winners).getChildCount() == 1
                && "观众小林".equals(((TextView) ((ViewGroup) winners.getChildAt(0)).getChildAt(0)).getText().toString()));
        // socket_luck shows the draw history, where this round is expected in the second-to-last
        // row.
        press(chat().socket_luck);
        until(() -> laidOut(history).getChildCount() >= 2 && "第一轮抽奖".equals(((TextView) history.getChildAt(history.getChildCount() - 2)
                .findViewById(R.id.draw_partake_title)).getText().toString()));

        // Viewer 10001 gets a token and three invites in room 501 before the ranking opens.
        backend.find(u -> u.khbh.equals("10001")).token = "live-10001";
        live.shares.computeIfAbsent("501", k -> new java.util.LinkedHashMap<>()).put("10001", 3);
        press(chat().socket_invitation);
        // Waits for a dialog other than the draw one that holds the ranking list.
        until(() -> ShadowDialog.getLatestDialog() != draw && ShadowDialog.getLatestDialog().findViewById(R.id.share_success_recycler) != null);
        RecyclerView ranking = ShadowDialog.getLatestDialog().findViewById(R.id.share_success_recycler);
        // Child 3 of a ranking row holds the invite count text.
        until(() -> laidOut(ranking).getChildCount() >= 1
                && "邀请3人".equals(((TextView) ((ViewGroup) ranking.getChildAt(0)).getChildAt(3)).getText().toString()));
    }

    @Test
    public void activityPagerShowsEachPagesOwnPrice() throws Exception {
        // Room 501's five activities are replaced, with a1 given an empty display_price, and the
        // finally block restores the seeded activity and joinLiveActType.
        Live.Room seeded = live.room("501");
        com.google.gson.JsonArray activities = seeded.activity;
        seeded.joinLiveActType = 0;
        seeded.activity = new com.google.gson.Gson().fromJson("[{'name':'a0','display_price':'1'},{'name':'a1','display_price':''},"
                + "{'name':'a2','display_price':'2'},{'name':'a3','display_price':'3'},{'name':'a4','display_price':'4'}]", com.google.gson.JsonArray.class);
        try {
            open("501", "p");
            androidx.viewpager.widget.ViewPager pager = chat().viewpager_socket_product;
            until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
            pager.setCurrentItem(3, false);   // pages 0 and 1 go, and their views come back swapped
            pager.setCurrentItem(0, false);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                String name = ((TextView) page.findViewById(R.id.advert_name_info)).getText().toString();
                // The price view is gone only on a1, even on recycled page views; the page name is
                // the failure message.
                assertEquals(name, "a1".equals(name) ? View.GONE : View.VISIBLE, page.findViewById(R.id.product_shop_money).getVisibility());
            }
        } finally {
            seeded.joinLiveActType = 1;
            seeded.activity = activities;
        }
    }

    @Test
    public void shareFromTheRoomReportsTheReward() throws Exception {
        // Registers a handler for text/plain ACTION_SEND, so a share intent resolves.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        open("501", "p");
        // Nested getOrDefault reads 0 when room 501 or viewer 10005 has no share entry yet.
        int before = live.shares.getOrDefault("501", java.util.Map.of()).getOrDefault("10005", 0);
        press(chat().share_gk);
        // Choosing lin_wx in the share dialog reports the share, raising 10005's count in room 501
        // by one.
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_wx).performClick();
        until(() -> live.shares.getOrDefault("501", java.util.Map.of()).getOrDefault("10005", 0) == before + 1);
    }
}
