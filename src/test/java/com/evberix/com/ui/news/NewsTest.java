/*
 * Drives the news and chat screens end to end under Robolectric against the backend from
 * StandIn.backend(), signing in by setting MyApplication.khbh and a token of "t" plus that id.
 * Helpers read what a screen shows rather than its fields. rows flattens each RecyclerView row
 * into pipe-joined visible texts, badge reads the BadgeView beside an icon, and until steps the
 * main looper 120 ms at a time between checks. Tests that need the chat socket call as, which
 * creates an IMService and registers its binder for later bindService calls; tearDown destroys it.
 * peer opens a second socket as another user to push live messages, and failing swaps one path's
 * answer for an error so recovery can be checked.
 */
package com.evberix.com.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.NewsMessage;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.news.im.ChatIMActivity;
import com.evberix.com.ui.news.im.IMService;
import com.evberix.com.view.BadgeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Set only by as; tests that sign in with login leave it null, so tearDown calls onDestroy
     * only when a service was made.
     */
    private IMService service;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test has a backend for its screens and peer sockets.
        StandIn.backend();
    }

    @After
    public void tearDown() {
        if (service != null) service.onDestroy();
    }

    /** Logs in as a seeded user (its token is in seed.json) and, as Android does on the first bindService, creates IMService and binds it. */
    private void as(String khbh) {
        MyApplication.khbh = khbh;
        // The token must be "t" plus the id, the same form peer puts in its socket URL.
        MyApplication.token = "t" + khbh;
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate only; the service is never started, only handed out through the
        // binder registered below.
        service = Robolectric.buildService(IMService.class).create().get();
        // After this, a bindService call for IMService from any screen is answered with this
        // instance's binder, so the test and the screens share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                service.onBind(new Intent(app, IMService.class).putExtra("khbh", khbh)));
    }

    /**
     * Sets the same user fields as as but creates no IMService, for screens that only fetch over
     * HTTP.
     */
    private static void login(String khbh) {
        MyApplication.khbh = khbh;
        MyApplication.token = "t" + khbh;
    }

    /** Waits for the screen, letting the app's own delays (refresh, 100 ms) run. */
    private static void until(BooleanSupplier done) {
        Await.until(() -> {
            // 120 ms is more than the 100 ms delay named above, so one step lets such a posted
            // delay run before the check; Await.until repeats the step until done holds.
            ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** Another user on the chat socket (once the stand-in has it: its main data came); it sends one chat text to "to" when given, and keeps what it receives. */
    private static WebSocket peer(String khbh, String to, String text, List<String> received) {
        // Frames arrive on OkHttp's thread while the test reads received on the main thread, so
        // callers pass a thread-safe list; the three-argument overload uses a
        // CopyOnWriteArrayList.
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder()
                .url("wss://wsim.imapp.example/?token=t" + khbh + "&khbh=" + khbh).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String frame) {
                received.add(frame);
            }
        });
        // The chat message is sent only after a frame containing "type":211 has come back for this
        // imType 500 request, so it never goes out before that reply.
        ws.send("{\"imType\":\"500\"}");
        Await.until(() -> received.stream().anyMatch(f -> f.contains("\"type\":211")));
        // text and to are spliced into the JSON without escaping, so callers pass plain text with
        // no quotes or backslashes.
        if (to != null) ws.send("{\"imType\":\"50\",\"imContent\":\"" + text + "\",\"imReceive\":\"" + to + "\"}");
        return ws;
    }

    /**
     * For peers whose incoming frames no test reads.
     */
    private static WebSocket peer(String khbh, String to, String text) {
        return peer(khbh, to, text, new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** The user pulls the list down, once the last pull has settled. */
    private static void pull(SmartRefreshLayout refresh) {
        // Polls through until, so the looper keeps running while an earlier refresh finishes and
        // the state returns to None; only then is the next pull started.
        until(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
    }

    /** The user scrolls the list up to its end. */
    @SuppressWarnings("unchecked")
    private static void loadMore(RecyclerView list) {
        // Measures and lays out the list first, so the listeners below see every row bound before
        // they decide whether to load more.
        rows(list);
        try {
            // Calls RecyclerView's private listener list directly instead of scrolling: rows lays
            // the list out 20000 px tall, so every row fits and a real scroll would move nothing.
            Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
            f.setAccessible(true);
            // Iterates over a copy, so a listener that adds or removes listeners while handling
            // the event cannot break the loop.
            for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) f.get(list))) {
                // A 40 px downward move and then the idle state, so a listener that reacts to
                // either event sees the list at rest after moving down.
                l.onScrolled(list, 0, 40);
                l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
            }
        } catch (ReflectiveOperationException e) {
            // A missing mScrollListeners field fails the test here instead of skipping the load.
            throw new IllegalStateException(e);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned screen has
        // already sent its first requests.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started intent can be
        // opened once; launching with that intent carries its extras to the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The rows a list shows, in order, each as the texts of its visible TextViews (a hidden footer gives ""). */
    private static List<String> rows(RecyclerView list) {
        // 480 by 20000 px gives every adapter position a bound view holder; a list with more rows
        // than that height holds would leave findViewHolderForAdapterPosition null below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> rows = new ArrayList<>();
        // A hidden list or one with no adapter gives no rows, which is how tests see an empty list
        // that a screen set to GONE.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return rows;
        // Example: a row whose visible TextViews hold "1", "11:00", "小红" and "那就周六见" gives
        // "1|11:00|小红|那就周六见|".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(texts(list.findViewHolderForAdapterPosition(i).itemView));
        return rows;
    }

    /**
     * Depth first over the view tree: a view that is not VISIBLE adds nothing, children included;
     * a TextView, which covers buttons and edit fields, adds its text and "|"; a ViewGroup joins
     * its children in order; any other view, such as an ImageView, adds "".
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static void click(RecyclerView list, int row, int id) {
        // Lays the list out first so the row's view holder exists before the child with that id is
        // clicked.
        rows(list);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    /** The badge on a view: its number, or "" when hidden. */
    private static String badge(View target) {
        // Searches only the target's siblings in its direct parent and takes the first BadgeView;
        // with none there the answer is "", the same as for a hidden badge.
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            if (v instanceof BadgeView) return v.getVisibility() == View.VISIBLE ? ((BadgeView) v).getText().toString() : "";
        }
        return "";
    }

    @Test
    public void messageHomeShowsCountersAndConversationsMovesALiveMessageUpAndTilesSendReadMarkers() throws Exception {
        as("20001");
        MainActivity hub = open(MainActivity.class, new Intent());
        // Runs the hub web view's openNews call; the intent it starts is opened as the message
        // home by open(hub, ...).
        Await.js(hub.webView, "openNews");
        NewsMainActivity home = open(hub, NewsMainActivity.class);
        RecyclerView list = home.findViewById(R.id.news_main_recyc);
        // Badges and rows are read only after userPojo is set, once the main data has been
        // applied.
        until(() -> home.userPojo != null);
        assertEquals("2", badge(home.findViewById(R.id.collection_zan_img)));
        assertEquals("1", badge(home.findViewById(R.id.follow_img)));
        assertEquals("3", badge(home.findViewById(R.id.comment_img)));
        // Rows are read by index: row 1 is the conversation with 小红 holding one unread message,
        // row 2 is the customer service entry clicked below, and row 3 is 小刚's conversation.
        assertEquals("1|11:00|小红|那就周六见|", rows(list).get(1));
        assertEquals("10:00|小刚|你好，我是小刚|", rows(list).get(3));

        // 20002 sends a live message; its row moves from position 1 to 0 and its unread count goes
        // from the "1|" seen above to 2.
        WebSocket peer = peer("20002", "20001", "到了吗？");
        until(() -> rows(list).get(0).endsWith("|小红|到了吗？|"));
        assertTrue(rows(list).get(0).startsWith("2|"));
        // 1000 is the normal WebSocket close code.
        peer.close(1000, null);

        // Row 3 is still 小刚's conversation, because the move only swapped the two rows above; the
        // chat intent carries the peer's id as ReceiveKhbh and name as tokhmc.
        click(list, 3, R.id.main_user_list_ll);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("20003", chat.getStringExtra("ReceiveKhbh"));
        assertEquals("小刚", chat.getStringExtra("tokhmc"));
        click(list, 2, R.id.main_user_list_ll);
        assertEquals(NewsServiceListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The likes tile starts NewsCollectionActivity and passes the user's khzh.
        home.findViewById(R.id.collection_zan_ll).performClick();
        Intent likes = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsCollectionActivity.class.getName(), likes.getComponent().getClassName());
        assertEquals("13900000001", likes.getStringExtra("khzh"));
        // Opening the comments tile and then pulling the home reloads its counters: the comment
        // and likes badges end hidden while the follow badge keeps 1.
        home.findViewById(R.id.comment_ll).performClick();
        pull(home.srlControl);
        until(() -> badge(home.findViewById(R.id.comment_img)).isEmpty());
        assertEquals("", badge(home.findViewById(R.id.collection_zan_img)));
        assertEquals("1", badge(home.findViewById(R.id.follow_img)));
    }

    @Test
    public void firstLiveMessageOfAUserWithoutConversationsShowsItsRowWithOneUnread() throws Exception {
        // 20010 has no conversations, so the home list stays GONE until a first live message
        // arrives.
        as("20010");
        NewsMainActivity home = open(NewsMainActivity.class, new Intent().putExtra("khbh", "20010"));
        RecyclerView list = home.findViewById(R.id.news_main_recyc);
        until(() -> home.userPojo != null);
        assertEquals(View.GONE, list.getVisibility());
        peer("20003", "20010", "你好").close(1000, null);
        until(() -> list.getVisibility() == View.VISIBLE);
        // Same as a startsWith("1|") check: the row's first field is an unread count of 1, and the
        // time that follows is not fixed.
        assertEquals("1|" + rows(list).get(0).substring(2), rows(list).get(0));
        assertTrue(rows(list).get(0).endsWith("|小刚|你好|"));
    }

    @Test
    public void chatPagesHistorySendsAndShowsLiveMessagesAndHandsThemBackToTheHomeWhenClosed() throws Exception {
        // Row 0 of 20006's home is the conversation with 小王, opened here as a chat.
        as("20006");
        NewsMainActivity home = open(NewsMainActivity.class, new Intent().putExtra("khbh", "20006"));
        RecyclerView homeList = home.findViewById(R.id.news_main_recyc);
        until(() -> home.userPojo != null);
        click(homeList, 0, R.id.main_user_list_ll);
        // The controller is kept so the chat can later be paused, stopped and destroyed as when
        // the user leaves.
        ActivityController<ChatIMActivity> controller = Robolectric.buildActivity(ChatIMActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ChatIMActivity chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.chat_im_recycler);
        assertEquals("小王", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        // The first history page shows 15 messages with the newest, message 17, at position 0; a
        // pull adds the older ones for 17 rows, and a further pull only raises the toast.
        until(() -> rows(list).size() == 15);
        assertEquals("08:17|第17条|", rows(list).get(0));
        pull(chat.srlControl);
        until(() -> rows(list).size() == 17);
        assertEquals("08:01|第1条|", rows(list).get(16));
        ShadowToast.reset();
        pull(chat.srlControl);
        until(() -> "没有更多聊天记录了".equals(ShadowToast.getTextOfLatestToast()));

        List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        // 20007 is the partner of this chat: it sends nothing yet and records its frames, so the
        // test can see the sent text reach it.
        WebSocket peer = peer("20007", null, null, received);
        chat.et_sendmessage.setText("你好呀");
        // Fires the editor's send action, the path the keyboard's send key takes.
        chat.et_sendmessage.onEditorAction(EditorInfo.IME_ACTION_SEND);
        until(() -> rows(list).size() == 18);
        assertTrue(rows(list).get(0).endsWith("|你好呀|"));
        // iv_userhead marks an own message; an incoming one uses iv_userhead_left, as checked
        // below.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_userhead) != null);
        until(() -> received.stream().anyMatch(f -> f.contains("\"type\":302") && f.contains("你好呀")));
        // while the chat is open, a third user's message reaches the home, and the home has no row for yourself
        peer("20003", "20006", "在忙吗").close(1000, null);
        // The home stays alive behind the chat and keeps taking live messages while the chat is on
        // top.
        until(() -> rows(homeList).stream().anyMatch(r -> r.endsWith("|小刚|在忙吗|")));
        assertTrue(rows(homeList).stream().noneMatch(r -> r.contains("|小李|")));
        // The third user's message does not enter this chat, which still has 18 rows.
        assertEquals(18, rows(list).size());
        peer.send("{\"imType\":\"50\",\"imContent\":\"收到\",\"imReceive\":\"20006\"}");
        until(() -> rows(list).size() == 19);
        assertTrue(rows(list).get(0).endsWith("|收到|"));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_userhead_left) != null);

        // Back and then destroy, as when the user leaves; the home must then take over the chat's
        // last message.
        chat.findViewById(R.id.image_back).performClick();
        controller.pause().stop().destroy();
        // The whole row must be a time, 小王 and 收到, with no unread count in front, since the
        // message was read in the open chat.
        until(() -> rows(homeList).get(0).matches("[0-9:]+\\|小王\\|收到\\|"));
        peer.send("{\"imType\":\"50\",\"imContent\":\"在吗\",\"imReceive\":\"20006\"}");
        until(() -> rows(homeList).get(0).endsWith("|小王|在吗|"));
        // A message arriving after the chat closed counts as unread again.
        assertTrue(rows(homeList).get(0).startsWith("1|"));
        peer.close(1000, null);
    }

    @Test
    public void likesAndCollectionsPageAndTheirCoversOpenTheHubPage() {
        // The likes page uses HTTP only, so login is enough without an IMService.
        login("20001");
        NewsCollectionActivity screen = open(NewsCollectionActivity.class, new Intent().putExtra("khbh", "20001"));
        RecyclerView list = screen.findViewById(R.id.news_collection_list);
        until(() -> rows(list).size() == 11);
        assertEquals("小刚|你的关注|赞了你的日志|05-01 10:00|", rows(list).get(0));
        loadMore(list);
        until(() -> rows(list).size() == 13);
        assertEquals("小红|互相关注|收藏了你的视频|05-12 10:11|", rows(list).get(11));
        click(list, 0, R.id.journal_icon_img);
        // A cover opens the hub page through the jp_url extra; a log cover gives a plain fid URL,
        // while a video cover also carries the viewer's token and another user's khbh.
        assertEquals("logmain.html?fid=501", shadowOf(screen).getNextStartedActivity().getStringExtra("jp_url"));
        click(list, 1, R.id.journal_icon_img);
        assertEquals("zb_spmain.html?fid=502&Token=t20001&khbh=20002", shadowOf(screen).getNextStartedActivity().getStringExtra("jp_url"));
    }

    @Test
    public void commentsToggleTheirLikeAndAReplyReachesTheCommenter() {
        login("20001");
        NewsCommentActivity screen = open(NewsCommentActivity.class, new Intent().putExtra("khbh", "20001"));
        RecyclerView list = screen.findViewById(R.id.news_comment_list);
        until(() -> rows(list).size() == 3);
        assertEquals("小红|互相关注|评论了你的日志|05-02 09:00|写得真好|回复|", rows(list).get(2));
        ImageView zan = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.comment_zan);
        // Two clicks on the same row: the first must show zan_yes and the second zan_no, each read
        // after its success toast.
        for (int like : new int[] {R.drawable.zan_yes, R.drawable.zan_no}) {
            ShadowToast.reset();
            click(list, 2, R.id.comment_zan);
            until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
            // Lays the list out again so the holder shows the row as rebound before its drawable
            // is read.
            rows(list);
            assertEquals(like, shadowOf(((ImageView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.comment_zan)).getDrawable()).getCreatedFromResId());
        }

        // The reply link opens the screen's dialog; saving sends the text as a reply to this
        // comment.
        click(list, 2, R.id.comment_to_pinglun);
        assertTrue(screen.dialog.isShowing());
        screen.edComment.setText("谢谢喜欢");
        screen.tvSave.performClick();
        until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));

        // Signs in as 20002, the commenter, whose own comment page now lists the reply with its
        // text followed by the original comment.
        login("20002");
        NewsCommentActivity theirs = open(NewsCommentActivity.class, new Intent().putExtra("khbh", "20002"));
        RecyclerView their = theirs.findViewById(R.id.news_comment_list);
        until(() -> rows(their).size() == 1);
        assertTrue(rows(their).get(0).matches("阿明\\|互相关注\\|回复了你的评论\\|.*\\|谢谢喜欢\\|写得真好\\|回复\\|"));
    }

    @Test
    public void followersPageAndFollowingBackChangesTheButtonWithoutRefetchingAPage() {
        login("20008");
        NewsFollowActivity screen = open(NewsFollowActivity.class, new Intent().putExtra("khbh", "20008"));
        RecyclerView list = screen.findViewById(R.id.news_follow_list);
        // Row 0 is already mutual; row 1 offers a follow-back button.
        until(() -> rows(list).size() == 16);
        assertEquals("互相关注|粉丝16|开始关注你了|关注了你|", rows(list).get(0));
        assertEquals("回粉|粉丝15|开始关注你了|关注了你|", rows(list).get(1));
        loadMore(list);
        until(() -> rows(list).size() == 17);

        ShadowToast.reset();
        // Following back row 1 changes only its label; the next loadMore, waited for until
        // loadState reads 3, leaves 17 rows, so no page was fetched again.
        click(list, 1, R.id.follow_ll);
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(list).get(1).startsWith("互相关注|"));
        loadMore(list);
        until(() -> screen.myFollowAdapter.loadState == 3);
        assertEquals(17, rows(list).size());

        // Unfollowing row 0 turns its label back to the follow-back state.
        click(list, 0, R.id.follow_ll);
        until(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(list).get(0).startsWith("回粉|"));
        // A click on the row body, not the button, opens that user's zb_info page with zbid.
        click(list, 0, R.id.line_my_concerns_item);
        assertEquals("zb_info.html?zbid=30016", shadowOf(screen).getNextStartedActivity().getStringExtra("jp_url"));
    }

    @Test
    public void customerServiceListOpensAServiceChat() {
        // as is needed because the service chat opened below binds IMService.
        as("20001");
        NewsServiceListActivity screen = open(NewsServiceListActivity.class, new Intent().putExtra("khbh", "20001"));
        RecyclerView list = screen.findViewById(R.id.service_list_recycler);
        until(() -> rows(list).size() == 2);
        assertEquals("客服小美|您好，有什么可以帮您？|", rows(list).get(0));
        click(list, 0, R.id.user_list_ll);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The isService extra marks the chat as a customer service chat.
        assertTrue(intent.getBooleanExtra("isService", false));
        ChatIMActivity chat = open(ChatIMActivity.class, intent);
        RecyclerView messages = chat.findViewById(R.id.chat_im_recycler);
        until(() -> rows(messages).size() == 1);
        assertEquals("客服小美", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        assertTrue(messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_userhead_left) != null);
    }

    @Test
    public void systemMessagesOpenAnOrdersDetailsWhoseListsFoldAndUnfold() {
        login("20001");
        NewsSystemMessageActivity screen = open(NewsSystemMessageActivity.class, new Intent().putExtra("khbh", "20001"));
        RecyclerView list = screen.findViewById(R.id.user_system_recycler);
        until(() -> rows(list).size() == 2);
        assertEquals("欢迎使用消息中心|2024-04-30 08:00|", rows(list).get(1));
        click(list, 1, R.id.user_list_ll);
        // Row 1, a plain notice, starts nothing; row 0 opens the order details.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        click(list, 0, R.id.user_list_ll);
        NewsSystemOrdersDetailsActivity details = open(screen, NewsSystemOrdersDetailsActivity.class);
        RecyclerView products = details.findViewById(R.id.order_product_recyc);
        until(() -> rows(products).size() == 2);
        // Reads the header card through the parent of the company text; the order text keeps its
        // \r\n line breaks.
        assertEquals("悦美生活馆|2024年05月01日 10:00|SO20240501001|消费订单\r\n面部护理 x1\r\n肩颈按摩 x2|", texts((View) details.findViewById(R.id.system_order_company).getParent()));
        assertEquals("12次", ((TextView) details.findViewById(R.id.products_total_tv)).getText().toString());
        assertEquals("¥370.00", ((TextView) details.findViewById(R.id.accounts_total_tv)).getText().toString());
        assertEquals("面部护理|4次|", rows(products).get(0));
        assertEquals("储值卡|¥320.00|", rows(details.findViewById(R.id.order_account_recyc)).get(0));
        // The products header toggles the product list between GONE and VISIBLE on each click.
        details.findViewById(R.id.order_product_rl).performClick();
        assertEquals(View.GONE, products.getVisibility());
        details.findViewById(R.id.order_product_rl).performClick();
        assertEquals(View.VISIBLE, products.getVisibility());
    }

    @Test
    public void contactsSearchAndOpenAChat() {
        login("20001");
        NewsUserListActivity screen = open(NewsUserListActivity.class, new Intent().putExtra("khbh", "20001"));
        RecyclerView list = screen.findViewById(R.id.user_list_recycler);
        until(() -> rows(list).size() == 2);
        // mutual_img is shown only on the mutual contact.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mutual_img).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mutual_img).getVisibility());
        EditText search = screen.findViewById(R.id.user_list_et);
        // Searching by one character narrows the list to the matching contact, whose row holds
        // only the name.
        search.setText("刚");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows(list).size() == 1);
        assertEquals("小刚|", rows(list).get(0));
        click(list, 0, R.id.user_list_ll);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatIMActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20003", chat.getStringExtra("ReceiveKhbh"));
    }

    /** Once the screen's last request is answered, runs step while the stand-in answers path with this status and body, until the screen has taken that answer. */
    private static void failing(String path, int status, String body, Runnable step) throws Exception {
        // Waits for the screen's loading dialog to close first, so the answer below goes to the
        // step's request and not an earlier one.
        until(() -> !loading());
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        Await.answering(path, r -> {
            asked.incrementAndGet();
            return new okhttp3.mockwebserver.MockResponse().setResponseCode(status).setBody(body);
        }, () -> {
            step.run();
            // Exactly one request to path and a closed dialog together show the screen has handled
            // this answer before the normal answer is restored.
            until(() -> asked.get() == 1 && !loading());
            return null;
        });
    }

    private static boolean loading() {
        // Treats the most recent dialog as the loading indicator; ShadowDialog.getLatestDialog
        // returns null when no dialog has been shown, so this needs a screen that has shown one.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
    }

    /** The item count that an adapter's notices add up to, from now on. */
    private static int[] announced(RecyclerView.Adapter<?> adapter) {
        // Starts from the current count: onChanged resets it to getItemCount, an insert adds n,
        // and removals and range changes are ignored; e.g. 11 rows and notifyItemRangeInserted(11,
        // 2) give 13.
        int[] count = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int n) {
                count[0] += n;
            }
        });
        // A one-element array lets the observer update the count and the test read it later.
        return count;
    }

    @Test
    public void aPullWhoseRequestFailsOrIsNoJsonEndsSoTheNextPullLoadsAgain() throws Exception {
        login("20001");
        // Each screen with the path its list loads from.
        for (java.util.Map.Entry<Class<? extends Activity>, String> s : java.util.Map.<Class<? extends Activity>, String>of(
                NewsCollectionActivity.class, "cms.collection.example/private/agreeAndCollection",
                NewsCommentActivity.class, "im.app.example/commentOfMe",
                NewsFollowActivity.class, "api.example/myzx/user/getNewFansList",
                NewsServiceListActivity.class, "cms.app.example/customer_service/getCustomerServiceList",
                NewsSystemMessageActivity.class, "api.service.example/publicApi/mesPush_20181208.php",
                NewsUserListActivity.class, "vlog.app.example/myzx/user/getRelationList").entrySet()) {
            Activity screen = open(s.getKey(), new Intent().putExtra("khbh", "20001"));
            SmartRefreshLayout refresh = screen.findViewById(R.id.srl_control);
            // A 500 reply and then a 200 reply whose body is HTML rather than JSON; each pull must
            // still end, or the next pull would wait forever for RefreshState.None.
            failing(s.getValue(), 500, "", () -> pull(refresh));
            failing(s.getValue(), 200, "<html></html>", () -> pull(refresh));
            // After both failures the empty-state view shows, and a normal pull must hide it
            // again.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.select_null).getVisibility());
            pull(refresh);
            until(() -> screen.findViewById(R.id.select_null).getVisibility() == View.GONE);
        }
    }

    @Test
    public void loadingMoreAnnouncesTheRowsItAddsAndAFailedPageIsAskedForAgain() throws Exception {
        login("20001");
        NewsCollectionActivity likes = open(NewsCollectionActivity.class, new Intent().putExtra("khbh", "20001"));
        RecyclerView list = likes.findViewById(R.id.news_collection_list);
        until(() -> rows(list).size() == 11);
        int[] count = announced(list.getAdapter());
        // The page request fails once; the next loadMore asks for that page again and its two rows
        // arrive, and count confirms they were announced as inserted rather than only drawn.
        failing("cms.collection.example/private/agreeAndCollection", 500, "", () -> loadMore(list));
        loadMore(list);
        until(() -> rows(list).size() == 13);
        assertEquals(13, count[0]);
        // a further page that brings nothing adds no row
        NewsCommentActivity comments = open(NewsCommentActivity.class, new Intent().putExtra("khbh", "20001"));
        RecyclerView commentList = comments.findViewById(R.id.news_comment_list);
        until(() -> rows(commentList).size() == 3);
        // The comment list has no further page, so nothing may be announced and the count stays at
        // 3.
        int[] commentCount = announced(commentList.getAdapter());
        loadMore(commentList);
        until(() -> comments.myCommentAdapter.loadState == 3);
        assertEquals(3, commentCount[0]);
        // The same holds for the customer service list at 2 rows.
        NewsServiceListActivity services = open(NewsServiceListActivity.class, new Intent().putExtra("khbh", "20001"));
        RecyclerView serviceList = services.findViewById(R.id.service_list_recycler);
        until(() -> rows(serviceList).size() == 2);
        int[] serviceCount = announced(serviceList.getAdapter());
        loadMore(serviceList);
        until(() -> services.listAdapter.loadState == 3);
        assertEquals(2, serviceCount[0]);
    }

    @Test
    public void aFollowBackRedrawsItsRowAndAnAnswerAfterLeavingIsDropped() throws Exception {
        login("20008");
        ActivityController<NewsFollowActivity> follows = Robolectric.buildActivity(NewsFollowActivity.class, new Intent().putExtra("khbh", "20008")).setup();
        RecyclerView list = follows.get().findViewById(R.id.news_follow_list);
        until(() -> rows(list).size() == 16);
        loadMore(list);
        until(() -> rows(list).size() == 17);
        // Only announcements from here on are counted; notifyItemChanged or notifyDataSetChanged
        // keeps the count at 17, an insert would raise it.
        int[] count = announced(list.getAdapter());
        ShadowToast.reset();
        click(list, 2, R.id.follow_ll);
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(17, count[0]);
        // unfollow again, and leave before the answer
        click(list, 2, R.id.follow_ll);
        // The unfollow answer arrives after the screen is gone and must be dropped without
        // touching it.
        follows.get().findViewById(R.id.image_back).performClick();
        follows.pause().stop().destroy();
        RecyclerView again = open(NewsFollowActivity.class, new Intent().putExtra("khbh", "20008")).findViewById(R.id.news_follow_list);
        until(() -> rows(again).size() == 16);
        // A new screen reloads from the backend: row 2 is back in the follow-back state, so the
        // unfollow was stored.
        assertTrue(rows(again).get(2).startsWith("回粉|"));

        // a like, and leave before the answer; the next screen shows it liked, and takes it back
        login("20001");
        ActivityController<NewsCommentActivity> commenting = Robolectric.buildActivity(NewsCommentActivity.class, new Intent().putExtra("khbh", "20001")).setup();
        RecyclerView comments = commenting.get().findViewById(R.id.news_comment_list);
        until(() -> rows(comments).size() == 3);
        click(comments, 2, R.id.comment_zan);
        commenting.get().findViewById(R.id.image_back).performClick();
        commenting.pause().stop().destroy();
        // The like sent before leaving was stored, so the new screen shows zan_yes, and a click
        // takes it back.
        RecyclerView liked = open(NewsCommentActivity.class, new Intent().putExtra("khbh", "20001")).findViewById(R.id.news_comment_list);
        until(() -> rows(liked).size() == 3);
        assertEquals(R.drawable.zan_yes, shadowOf(((ImageView) liked.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.comment_zan)).getDrawable()).getCreatedFromResId());
        ShadowToast.reset();
        click(liked, 2, R.id.comment_zan);
        until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsShowTheirEmptyTextAndTheFailurePathsTheirMessage() {
        // 20009 has no data, so each list screen shows its empty-state view.
        login("20009");
        for (Class<? extends Activity> type : List.of(NewsCollectionActivity.class, NewsCommentActivity.class,
                NewsFollowActivity.class, NewsSystemMessageActivity.class, NewsUserListActivity.class)) {
            Activity screen = open(type, new Intent().putExtra("khbh", "20009"));
            until(() -> screen.findViewById(R.id.select_null).getVisibility() == View.VISIBLE);
        }
        // With this token the follow page shows the login toast and the system message page the
        // request failure toast.
        MyApplication.token = "expired";
        ShadowToast.reset();
        open(NewsFollowActivity.class, new Intent().putExtra("khbh", "20009"));
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        open(NewsSystemMessageActivity.class, new Intent().putExtra("khbh", "20009"));
        until(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the comment screen shows the toast at once, checked without running
        // the looper, and never creates its adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        NewsCommentActivity offline = open(NewsCommentActivity.class, new Intent());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, offline.myCommentAdapter);
    }

    @Test
    public void theHomeLoadsOverALinkStillOpeningAndAPullWhoseReplyLacksAKeyEnds() {
        as("20005");
        // Right after create the service's client is not yet open.
        assertFalse(service.client.isOpen());
        // a page bound at once asks for the main data while the handshake still runs; later the home's pull gets a reply without its counters
        List<String> replies = new ArrayList<>();
        NewsMainActivity[] pulled = {null};
        IMService.Callback page = new IMService.Callback() {
            @Override
            public void getPerson(NewsMessage message) {
            }

            @Override
            public void getPersonJSON(String json) {
                replies.add(json);
                // Renaming "top" to "counters" in the JSON gives the home a reply that lacks the
                // "top" key.
                if (pulled[0] != null) pulled[0].getPersonJSON(json.replace("\"top\"", "\"counters\""));
            }
        };
        // Registered under the home's key, page gets the main data the service fetches.
        service.addCallback(NewsMainActivity.SERVICE_KEY, page);
        service.getMainData();
        until(() -> replies.size() == 1);

        NewsMainActivity home = open(NewsMainActivity.class, new Intent().putExtra("khbh", "20005"));
        until(() -> home.userPojo != null);
        pulled[0] = home;
        // Registering again under the same key after the home opened makes page the receiver of
        // the pull's reply, which it forwards to the home.
        service.addCallback(NewsMainActivity.SERVICE_KEY, page);
        pull(home.srlControl);
        // Passes only if the home's refresh ends despite the missing key.
        until(() -> replies.size() == 2 && home.srlControl.getState() == RefreshState.None);
    }

    @Test
    public void aChatLeftBeforeTheServiceConnectsCloses() {
        as("20005");
        // create, start and resume without waiting for the service to connect; leaving at once
        // must still finish and destroy the chat.
        ActivityController<ChatIMActivity> chat = Robolectric.buildActivity(ChatIMActivity.class,
                new Intent().putExtra("khbh", "20005").putExtra("tokhmc", "小刚").putExtra("ReceiveKhbh", "20003")).create().start().resume();
        chat.get().findViewById(R.id.image_back).performClick();
        chat.pause().stop().destroy();
        assertTrue(chat.get().isDestroyed());
    }
}
