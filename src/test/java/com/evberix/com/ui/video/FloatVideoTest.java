package com.evberix.com.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.EditText;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.share.UmengShareUtils;
import com.evberix.com.ui.CommentVideoActivity;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.My7sActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.Backend;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FloatVideoTest {
    private Backend backend;
    private FloatVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        // These statics must be set before open(), because the activity copies them; the first
        // test expects its token to be "t20007" and later checks look for user "20007" in the
        // backend sets.
        MyApplication.khbh = "20007";
        MyApplication.khzh = "13900000007";
        MyApplication.token = "t20007";
        activity = open();
    }

    /**
     * Builds MainActivity, has its page call openCourse with fid "301", and builds
     * FloatVideoActivity from the intent that MainActivity started, so mFid arrives as "301".
     */
    private FloatVideoActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.js(main.webView, "openCourse", "301");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FloatVideoActivity.class, intent).setup().get();
    }

    /**
     * The activity's calls back into the page show up as "javascript:" URLs, so the last loaded
     * URL tells which page function ran.
     */
    private String lastUrl() {
        return shadowOf(activity.web).getLastLoadedUrl();
    }

    /** What the page's script does, on the WebView's bridge thread as on a device, not on the main thread. */
    private void onBridgeThread(String name, Object... args) throws Exception {
        // The object the page sees as "JsInterface"; its methods are found by reflection because
        // the page calls them by name.
        Object bridge = shadowOf(activity.web).getJavascriptInterface("JsInterface");
        // Takes the first declared method with this name and argument count; get() throws if there
        // is none.
        Method m = Arrays.stream(bridge.getClass().getDeclaredMethods())
                .filter(x -> x.getName().equals(name) && x.getParameterCount() == args.length).findFirst().get();
        m.setAccessible(true);
        // Runs the call on a new thread, as the WebView does, and waits for it; an exception in
        // the bridge method surfaces here wrapped by get(). Idling afterwards runs whatever the
        // method posted to the main thread.
        FutureTask<Object> call = new FutureTask<>(() -> m.invoke(bridge, args));
        new Thread(call).start();
        call.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(String fid) throws Exception {
        onBridgeThread("voClick", "https://static.example/course/" + fid + ".mp4?v=1", "", fid, "第一课 清洁", "1", 0, "13900000007", "20007");
        // Advances the main looper by one second, so delayed work from the choice also runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The controller's play/pause button. */
    private void playOrPause() {
        activity.findViewById(R.id.turn_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears earlier toasts so that the wait only ends on a toast caused by this call, then
     * compares its text.
     */
    private void press(String bridgeMethod, String toast) throws Exception {
        ShadowToast.reset();
        Await.js(activity.web, bridgeMethod);
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the set under the backend's lock; a null set, for a fid the server never saw, throws
     * here.
     */
    private boolean marked(Set<String> users) {
        synchronized (backend) {
            return users.contains("20007");
        }
    }

    @Test
    public void choosingAVideoPlaysItAndLikeCollectShareGoThroughTheServer() throws Exception {
        // mFid comes from the opening intent and token from MyApplication.token.
        assertEquals("301", activity.mFid);
        assertEquals("t20007", activity.token);
        Await.js(activity.web, "videoCollection");   // nothing chosen yet: no request
        assertEquals(null, ShadowToast.getLatestToast());

        choose("3011");
        assertEquals("播放视频中...", PlayVideoOldTest.text(activity.mMediaController, R.id.title));
        activity.findViewById(R.id.center_play_btn).performClick();   // not on Wi-Fi: waits for play
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mVideoView.isPlaying());

        // Each press toggles: the first like adds the user and refreshes the page through
        // app.up_main(), and the second removes the user; collect works the same way.
        press("videoCollection", "点赞成功");
        assertTrue(marked(backend.course.likes.get("3011")));
        assertEquals("javascript:app.up_main()", lastUrl());
        press("videoCollection", "取消点赞");
        assertFalse(marked(backend.course.likes.get("3011")));
        press("videoCollection2", "收藏成功");
        assertTrue(marked(backend.course.collects.get("3011")));
        press("videoCollection2", "取消收藏");

        // A token the server rejects gives the error toast, and the like set stays without the
        // user, since the previous press had already removed it.
        activity.token = "expired";
        press("videoCollection", "请求数据异常");
        assertFalse(marked(backend.course.likes.get("3011")));
        activity.token = "t20007";

        shareToWeChat("3011");
    }

    /** The page's share of the chosen video, to an app that takes shared text; the share's praise reaches the page. */
    private void shareToWeChat(String fid) throws Exception {
        // Registers a fake app that answers ACTION_SEND with text/plain, so that the share dialog
        // has a target to resolve.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        // Arguments: reward URL, title, an empty value, a share link whose rsid is the fid, and a
        // description.
        Await.js(activity.web, "initShare", "https://api.example/share/reward", "清洁", "", "https://share.example/v.html?rsid=" + fid, "护肤入门课");
        Await.js(activity.web, "videoShare");
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_wx).performClick();
        // The reward request is asynchronous: first wait for the backend to record the user under
        // the fid, then for the page refresh.
        Await.until(() -> backend.course.praises.containsKey(fid) && marked(backend.course.praises.get(fid)));
        Await.until(() -> "javascript:app.up_main()".equals(lastUrl()));
    }

    /** The page's calls come on its bridge thread: the video playing chosen again plays on, another stops it, and
     *  going back to the first, paused or stopped, or opening the page again and choosing it, plays it. */
    @Test
    public void choosingTheSameVideoPlaysOnAnotherStopsItAndBackToTheFirstOrReopenedPlaysIt() throws Exception {
        choose("3011");
        // Off Wi-Fi the chosen video waits, so this click starts it.
        playOrPause();
        choose("3011");
        assertTrue(activity.mVideoView.isPlaying());
        // Choosing 3012 off Wi-Fi leaves it waiting for play, so nothing is playing afterwards.
        choose("3012");   // stops the playing video (on the main thread) and waits for play
        assertFalse(activity.mVideoView.isPlaying());
        // Returning to the stopped first video makes it current again, and play starts it.
        choose("3011");
        assertEquals("3011", activity.fid);
        playOrPause();
        assertTrue(activity.mVideoView.isPlaying());

        playOrPause();   // paused, another chosen, then back: play goes on with the first
        choose("3012");
        choose("3011");
        assertEquals("3011", activity.fid);
        playOrPause();
        assertTrue(activity.mVideoView.isPlaying());

        // The visibility change made on the bridge thread must reach the view by the time the main
        // looper has idled.
        onBridgeThread("hideBackButton");
        assertEquals(View.GONE, activity.findViewById(R.id.back_video).getVisibility());
        onBridgeThread("showBackButton");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_video).getVisibility());

        activity.finish();   // the page opened again, the same video chosen
        activity = open();
        choose("3011");
        playOrPause();
        assertTrue(activity.mVideoView.isPlaying());
    }

    /** The page's link to an outside site opens in the browser; its link to one of the app's pages stays in it. */
    @Test
    public void aLinkToAnOutsideSiteOpensInTheBrowser() throws Exception {
        // An outside https link starts an ACTION_VIEW intent and is not loaded into the WebView.
        follow("https://www.example.com/news.html");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/news.html", browser.getDataString());
        assertFalse(lastUrl().startsWith("https:"));

        // An asset page of the app loads in the same WebView and starts no activity.
        follow("file:///android_asset/iphoneAPP/zb_spmain.html?fid=301&pid=1");
        assertEquals("file:///android_asset/iphoneAPP/zb_spmain.html?fid=301&pid=1", lastUrl());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a main-frame GET request with a gesture and hands it straight to the page's
     * WebViewClient; the return value is ignored, so only side effects are checked.
     */
    private void follow(String url) {
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(activity.web).getWebViewClient().shouldOverrideUrlLoading(activity.web, link);
    }

    @Test
    public void aCourseShareAfterALiveRoomShareSendsNotTheRoomsBody() throws Exception {
        // Creates a live-room share whose body names course 501 and user 20007 before the course
        // share, to check that a later share does not reuse that body.
        new UmengShareUtils(activity, "", "直播间", "正在直播", "https://share.example/NEW_KHD/myzx_live.html?fid=501",
                "https://api.example/share/reward", "{\"course_fid\":\"501\",\"khbh\":\"20007\"}");
        choose("3012");
        shareToWeChat("3012");
        synchronized (backend) {
            // No recorded push share may carry both course_fid 501 and khbh 20007.
            assertTrue(backend.push.shares.stream().noneMatch(s -> "501".equals(s.get("course_fid")) && "20007".equals(s.get("khbh"))));
        }
    }

    @Test
    public void commentMallGesturesFullScreenAndBack() throws Exception {
        choose("3012");
        // The page's comment call starts CommentVideoActivity with extras Activity "Video", the
        // fid and the token.
        Await.js(activity.web, "comment", "13900000007", "3012", "20007");
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentVideoActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("Video", comment.getStringExtra("Activity"));
        assertEquals("3012", comment.getStringExtra("fid"));
        assertEquals("t20007", comment.getStringExtra("token"));
        CommentVideoActivity screen = Robolectric.buildActivity(CommentVideoActivity.class, comment).setup().get();
        ((EditText) screen.findViewById(R.id.et_comment)).setText("讲得清楚");
        screen.findViewById(R.id.send_commit).performClick();
        // Sending finishes the comment screen asynchronously; its result is then fed back by hand,
        // and the page is told to reload its comments.
        Await.until(screen::isFinishing);
        shadowOf(activity).receiveResult(comment, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("javascript:reload_pl()", lastUrl());

        // A jump to "zb_index.html" opens My7sActivity, which loads that page from the app's
        // iphoneAPP assets.
        Await.js(activity.web, "jump", "zb_index.html", "t20007", "20007", "");
        Intent mall = shadowOf(activity).getNextStartedActivity();
        My7sActivity shop = Robolectric.buildActivity(My7sActivity.class, mall).setup().get();
        assertEquals("file:///android_asset/iphoneAPP/zb_index.html", shadowOf(shop.webView).getLastLoadedUrl());

        Await.js(activity.web, "hidePlayer");   // the page hides and shows the player
        assertEquals(View.GONE, activity.mVideoLayout.getVisibility());
        Await.js(activity.web, "showPlayer");
        assertEquals(View.VISIBLE, activity.mVideoLayout.getVisibility());

        View gestures = activity.findViewById(R.id.gesture_layout);
        // A vertical drag near the left edge (x 20, y 40 to 120) adjusts brightness, which must
        // fall below 1.
        PlayVideoOldTest.drag(gestures, 20, 40, 20, 120);
        assertEquals("亮度", PlayVideoOldTest.text(activity.findViewById(R.id.scl), R.id.tv_center));
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 1);

        // Full screen hides the page and asks for landscape; the first back leaves full screen,
        // and only the second finishes the activity.
        activity.findViewById(R.id.scale_button).performClick();
        assertEquals(View.GONE, activity.web.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.back_video).performClick();
        assertEquals(View.VISIBLE, activity.web.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back_video).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alipayAnswersUnpaidWeChatIsNotInstalledAndNoNetworkSaysSo() throws Exception {
        // An aliPay call with last argument "0" answers the page with notification('FAIL','1').
        Await.js(activity.web, "aliPay", "C3011", "护肤入门课", "课程购买", "9.90", "0");
        Await.until(() -> "javascript:notification('FAIL','1')".equals(lastUrl()));

        // aliPays with last argument "1" takes the WeChat path, and the test expects the
        // not-installed toast.
        Await.js(activity.web, "aliPays", "C3011", "护肤入门课", "课程购买", "9.90", "1");
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same aliPay call only gives the network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Await.js(activity.web, "aliPay", "C3011", "护肤入门课", "课程购买", "9.90", "0");
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
