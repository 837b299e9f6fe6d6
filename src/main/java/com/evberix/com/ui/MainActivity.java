/*
 * Loads one page at a time into a WebView built in code, and lets pages start native screens
 * through the bridge object. A page can arrive four ways: the launch intent, a later intent, a
 * broadcast, or an OK result carrying local_url. All of them end in loadPage. Bridge calls read
 * MyApplication's static khbh, token and khzh at call time and copy them into intent extras, so
 * they carry the values held at the moment the page calls. Bridge methods run on the WebView's
 * bridge thread, not the main thread, so any view work added there must be posted to the main
 * thread.
 */
package com.evberix.com.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberix.com.MyApplication;
import com.evberix.com.login.WebActivity;
import com.evberix.com.taske.MyHttpClient;
import com.evberix.com.ui.journal.MyJournalImageActivity;
import com.evberix.com.ui.fragment.PhoneOnlineSocketIMFrament;
import com.evberix.com.ui.onlineplay.OnlinePlaySocketActivity;
import com.evberix.com.ui.onlineplay.PlayHorizontalVideoOnlineSocketActivity;
import com.evberix.com.ui.onlineplay.PlayVideoOnlineSocketActivity;
import com.evberix.com.ui.news.NewsMainActivity;
import com.evberix.com.ui.video.FloatVideoActivity;
import com.evberix.com.ui.video.PlayVideoOldActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：用WebView显示 assets/iphoneAPP 下的页面，原生页面由 JsInterface 打开
 */
public class MainActivity extends BaseActvity {

    /**
     * Base for every bundled page: a relative name is appended to it, e.g. HOME gives the home
     * page, and My7sActivity reuses it the same way.
     */
    public static final String ASSET_URL = "file:///android_asset/iphoneAPP/";
    public static final String HOME = "zb_index.html";

    public WebView webView;

    /**
     * The close action hands the url extra to closeVideo. PLAY_MAIN and REFRESH_MAIN_TEXT both
     * reload the page named by jp_url, and a missing jp_url loads HOME.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.myty.com.closeVideo")) {
                closeVideo(intent.getStringExtra("url"));
            } else {
                loadPage(intent.getStringExtra("jp_url"), null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here before openIntent runs, so loadPage always has a view to load into.
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Pages call the bridge under this global name, e.g. JsInterface.openNews(), so renaming
        // it breaks each page that calls it.
        webView.addJavascriptInterface(new JsInterface(), "JsInterface");
        setContentView(webView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("PLAY_MAIN");
        filter.addAction("REFRESH_MAIN_TEXT");
        filter.addAction("com.myty.com.closeVideo");
        registerReceiver(receiver, filter);
        openIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent, so later reads see the extras just
        // loaded.
        setIntent(intent);
        openIntent(intent);
    }

    private void openIntent(Intent intent) {
        loadPage(intent.getStringExtra("jp_url"), intent.getStringExtra("jp_http"));
    }

    // 本地页面为 jp_url，jp_http 为完整的网页地址
    public void loadPage(String jp_url, String jp_http) {
        // jp_http wins only when it is non-empty and starts with "http", which also covers
        // "https". A value without that prefix is ignored and jp_url is used instead; both empty
        // load HOME.
        if (!TextUtils.isEmpty(jp_http) && jp_http.startsWith("http")) {
            webView.loadUrl(jp_http);
        } else {
            webView.loadUrl(ASSET_URL + (TextUtils.isEmpty(jp_url) ? HOME : jp_url));
        }
    }

    // 关闭直播后的统计地址
    private void closeVideo(String url) {
        // Nothing to report without a url.
        if (TextUtils.isEmpty(url)) return;
        // Both outcomes are only logged, so a failed report is neither retried nor shown.
        MyHttpClient.toGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("closeVideo", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("closeVideo", response.body().string());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are not checked. Any screen started for result that returns OK with
        // local_url reloads onto that bundled page, while a cancelled screen leaves the current
        // page.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("local_url")) {
            loadPage(data.getStringExtra("local_url"), null);
        }
    }

    // 页面打开原生界面
    private final class JsInterface {

        @JavascriptInterface
        public void openLogin() {
            startActivityForResult(new Intent(MainActivity.this, WebActivity.class), 1);
        }

        // 写日志：fid 为空时新建，否则编辑这篇日志；可带上要参加的活动和话题
        @JavascriptInterface
        public void openJournal(String fid, String activityId, String topicId) {
            // Null arguments from the page become null extras; the result comes back through
            // onActivityResult.
            startActivityForResult(new Intent(MainActivity.this, MyJournalImageActivity.class).putExtra("JournalFid", fid)
                    .putExtra("connect_activity_id", activityId).putExtra("topic_id", topicId), 2);
        }

        // 看直播：wh 为 "l" 时横屏播放器，否则竖屏；liveDecompose 为 "1" 时分屏（竖屏播放器，可切全屏）；分享和签到记在当前用户名下
        @JavascriptInterface
        public void openLive(String fid, String videourl, String wh, String courseName, String liveDecompose) {
            // Trace: wh "l" with liveDecompose "0" gives the horizontal player. wh "l" with "1",
            // or any other wh, gives the vertical one.
            Class<?> player = "l".equals(wh) && !"1".equals(liveDecompose) ? PlayHorizontalVideoOnlineSocketActivity.class : PlayVideoOnlineSocketActivity.class;
            // courseName fills CourseName, name and playShareContent, and khbh fills bh and
            // playShareMrsbh. Both players receive the same set of extras.
            startActivity(new Intent(MainActivity.this, player).putExtra("fid", fid).putExtra("videourl", videourl)
                    .putExtra("wh", wh).putExtra("CourseName", courseName).putExtra("name", courseName)
                    .putExtra("loginStatus", MyApplication.is_login).putExtra("token", MyApplication.token)
                    .putExtra("bh", MyApplication.khbh).putExtra("playShareLogway", "mrs").putExtra("playShareMrsbh", MyApplication.khbh)
                    .putExtra("playShareDZ", "https://share.example/NEW_KHD/myzx_live.html?fid=" + fid)
                    .putExtra("playShareContent", courseName).putExtra("playShareText", "正在直播，快来看看")
                    .putExtra("jsonBody", "{\"course_fid\":\"" + fid + "\",\"khbh\":\"" + MyApplication.khbh + "\"}")
                    .putExtra("live_decompose", liveDecompose).putExtra("video_mode", "0").putExtra("UriinvSecond", "0"));
        }

        // 开直播：推流到 streamUrl，wh 为 "p" 时竖屏；上报以登录令牌签名
        @JavascriptInterface
        public void openBroadcast(String fid, String streamUrl, String wh, String courseName) {
            // If building the JSON fails, onlinefx goes as an empty string and the broadcast
            // screen still opens.
            String share = "";
            try {
                // callbackpara is an object serialised to text and stored as a string value, so a
                // reader must parse it a second time.
                share = new JSONObject().put("callbackaction", PhoneOnlineSocketIMFrament.SHARE_REWARD)
                        .put("callbackpara", new JSONObject().put("course_fid", fid).put("khbh", MyApplication.khbh).toString())
                        .put("imgpath", "https://img.example/live/" + fid + ".png").put("imgtext", "正在直播，快来看看")
                        .put("shareCourseName", courseName).put("urlAddress", "https://share.example/NEW_KHD/myzx_live.html?fid=" + fid).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The token is sent twice, under token and under UserKeyId.
            startActivity(new Intent(MainActivity.this, OnlinePlaySocketActivity.class).putExtra("fid", fid).putExtra("streamUrlString", streamUrl)
                    .putExtra("wh", wh).putExtra("name", courseName).putExtra("bh", MyApplication.khbh).putExtra("token", MyApplication.token)
                    .putExtra("playShareLogway", "mrs").putExtra("playShareMrsbh", MyApplication.khbh).putExtra("UserKeyId", MyApplication.token)
                    .putExtra("UriinvSecond", "0").putExtra("onlinefx", share));
        }

        @JavascriptInterface
        public void openNews() {
            Intent intent = new Intent(MainActivity.this, NewsMainActivity.class);
            intent.putExtra("khbh", MyApplication.khbh);
            startActivity(intent);
        }

        // 播放单个视频，返回时上报观看结束
        @JavascriptInterface
        public void openVideo(String fid, String vodaddress) {
            startActivityForResult(new Intent(MainActivity.this, PlayVideoOldActivity.class).putExtra("fid", fid)
                    .putExtra("vodaddress", vodaddress).putExtra("bh", MyApplication.khbh).putExtra("mytyzh", MyApplication.khzh)
                    .putExtra("playShareLogway", "mrs").putExtra("UriinvSecond", "0"), 5);
        }

        // 课程视频页
        @JavascriptInterface
        public void openCourse(String fid) {
            // jd is passed as longitude and wd as latitude.
            startActivityForResult(new Intent(MainActivity.this, FloatVideoActivity.class).putExtra("fid", fid)
                    .putExtra("token", MyApplication.token).putExtra("khbh", MyApplication.khbh).putExtra("khzh", MyApplication.khzh)
                    .putExtra("longitude", MyApplication.jd).putExtra("latitude", MyApplication.wd), 4);
        }

        // 个人资料
        @JavascriptInterface
        public void openProfile() {
            startActivity(new Intent(MainActivity.this, SetIndividualsActivity.class));
        }

        // 评价订单中的商品：json 为 {goods_id, goods_name, order_sn, imgUrl}
        @JavascriptInterface
        public void openEvaluate(String json) {
            // json goes through as the raw string; nothing here parses or checks it.
            startActivityForResult(new Intent(MainActivity.this, OrderEvaluateActivity.class).putExtra("json", json), 3);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the WebView is destroyed, so no broadcast arriving during teardown
        // can call loadPage on a destroyed view.
        unregisterReceiver(receiver);
        webView.destroy();
        super.onDestroy();
    }
}
