/*
 * Hosts a portrait video player above a WebView that shows a bundled HTML page, and lets that page
 * drive playback, sharing, likes and payments through a JavaScript bridge. The page hands a media
 * URL and its metadata to voClick; 800 ms later VideoRunnable shows the player, sizes it to 16:9
 * and loads the path at once only on Wi-Fi. Elsewhere the path is loaded later by refresh, double
 * tap or resume. Touch gestures on the player change window brightness, music volume and the seek
 * position, which is kept on a 0–1000 scale of the duration. Results go back into the page as
 * javascript: URL calls: from the payment thread through mHandler, from broadcasts through
 * myReceiver and from HTTP tasks through their callbacks. Static fields URL_TYPE, VIDEO_URL,
 * isAuthority and mVideoLayout_status hold player state that lifecycle, page-load and bridge code
 * all read and write.
 */
package com.evberix.com.ui.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberix.com.R;
import com.evberix.com.alipay.PayResult;
import com.evberix.com.alipay.PayUtils;
import com.evberix.com.share.UmengShareUtils;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.CommentVideoActivity;
import com.evberix.com.ui.My7sActivity;
import com.evberix.com.util.BrightnessHelper;
import com.evberix.com.util.MyWebSettings;
import com.evberix.com.util.MyzxUtil;
import com.evberix.com.view.video.ShowChangeLayout;
import com.evberix.com.view.video.UniversalMediaController;
import com.evberix.com.view.video.UniversalVideoView;
import com.evberix.com.view.video.VideoGestureRelativeLayout;
import com.evberix.com.wxpay.Util;
import com.evberix.com.wxpay.WxPay;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is registered as the video view's callback in mVideoStart and as the gesture
 * listener the media controller forwards touches to in initView, so the player events and gesture
 * methods further down arrive here.
 */
@SuppressLint("NewApi")
public class FloatVideoActivity extends BaseActvity implements UniversalVideoView.VideoViewCallback, VideoGestureRelativeLayout.VideoGestureListener {
    public static final int DOWNLOADFILE_ERROR = 15;
    public static final int DOWNLOADFILE_SUCCESS = 16;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private static final String TAG = "FloatVideoActivity";
    private static final String VIDEO = "video";
    private static final String AUDIO = "audio";
    /**
     * Holds VIDEO or AUDIO once a start method runs. setPlayingUrl only loads a path for VIDEO,
     * and onStart keeps the cover image up for AUDIO. Because it is static, its value carries over
     * to later instances of this activity.
     */
    public static String URL_TYPE = "";
    /**
     * Path last handed to the video view. It is compared with VIDEO_URL so the same stream isn't
     * loaded twice, and voClick sets it to null when it stops a playing stream.
     */
    private String PLAYING_URL;
    /**
     * Stream URL from the page with "&reset=0" appended by voClick; for example "v.mp4?id=3" is
     * stored as "v.mp4?id=3&reset=0".
     */
    private static String VIDEO_URL = "";
    private static String PDF_URL = "";
    public static final int VIDEO_LOGIN = 86;
    private Intent mIntent;
    /**
     * Set to 1 by aliPay and to 2 by aliPays, and passed into both order building and WxPay.
     */
    private int isPayType = 0;
    /**
     * Authorization flag set by voClick. "0" shows the login tip, makes its words link to login
     * and calls the page's buy_vip() when playback ends. "1" makes VideoRunnable hide the tip.
     */
    public static String isAuthority;
    private static final int SDK_PAY_FLAG = 1;
    public String mFid;
    private int Collection = 0;
    /**
     * "1" while the player area is shown and "0" while it is hidden. onPageFinished re-shows the
     * player on the main page only when it reads "0".
     */
    public static String mVideoLayout_status = "1";
    /**
     * Tip text over the player. The four characters after the space, offsets 11 to 15, get the
     * clickable yellow spans in setTvAuthority, so a different text needs new offsets there.
     */
    private String mAuthority = "试看视频，完整视频请 登陆观看";
    /**
     * Gate for the bridge's like, collect and share calls. It stays false until voClick runs or
     * the player reports an error.
     */
    public boolean isvoClick = false;
    /**
     * Both progress values use a 0–1000 scale of the duration. oldProgress is captured in onDown
     * and newProgress is computed by the seek gesture.
     */
    private int newProgress = 0;//当前进度
    private int oldProgress = 0;//原进度
    /**
     * Like/collect state, 0 or 1, from the page. Each successful like, collect or share-callback
     * request flips it.
     */
    int is_collect = 0;
    private static final int RESULT_COMMENT = 1;
    private WindowManager.LayoutParams mLayoutParams;
    private boolean isFullscreen;
    private BrightnessHelper mBrightnessHelper;
    private ImageButton back_video;
    View mVideoLayout;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    public static final String MAIN_TO_WEB = "local_url";
    /**
     * Height of the 16:9 portrait player, computed in setVideoAreaSize and reused when leaving
     * full screen. It is 0 until that layout pass has run.
     */
    private int cachedHeight;
    WebView web;
    private ShowChangeLayout scl;
    public String khbh;
    public String khzh;
    public String share_url_video;//分享视频链接
    public String share_url;//点击分享当出的链接
    private String title;//分享的标题
    public String token;
    private String Content;
    private String callBackUrl;
    private String imagePath;
    private Window mWindow;
    /**
     * Position in ms to resume from. It is saved on pause, set by the seek gesture, zeroed on
     * completion and kept across recreation under SEEK_POSITION_KEY.
     */
    int mSeekPosition;
    int oldSeekPosition;
    /**
     * Window brightness from 0 to 1 at the start of a gesture. The window reports -1 when it
     * follows the system setting, and onDown replaces that value.
     */
    private float brightness = 1.0f;
    AudioManager am;
    /**
     * Music-stream volume when the current gesture began; onVolumeGesture adds its steps to this
     * base.
     */
    int currentVolume;
    int maxVolume;
    public static final String SHARE_CALLBACK = "share_callback";
    public String fid;
    TextView tv_authority;//提示登陆
    private ImageView video_img;
    /**
     * Link set by initShare. videoShare uses it in place of the per-video share_url whenever it is
     * not empty.
     */
    private String url;//分享后的访问链接
    private String latitude;//纬度
    private String longitude;//经度
    public String myxz_khzh;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is added before setContentView, and portrait is forced. The
        // identity, token and location extras are read before initView because the first page URL
        // and the getParam call are built from them.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.video_float_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mFid = getIntent().getStringExtra("fid");
        token = getIntent().getStringExtra("token");
        khbh = getIntent().getStringExtra("khbh");
        khzh = getIntent().getStringExtra("khzh");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // maxVolume later divides the player height in onVolumeGesture to give the pixels per
        // volume step.
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        mBrightnessHelper = new BrightnessHelper(this);
        mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        // Starting brightness, so a brightness gesture has a base even before the first onDown.
        brightness = mLayoutParams.screenBrightness;
        initView();
    }

    /**
     * Views are looked up first, then the WebView is configured and given its bridge before the
     * first loadUrl, so the page can reach JsInterface as soon as its scripts run. The page URL
     * carries fid, Token, khbh and khzh as query parameters.
     */
    private void initView() {
        mVideoLayout = findViewById(R.id.video_layout);
        scl = (ShowChangeLayout) findViewById(R.id.scl);
        web = (WebView) findViewById(R.id.webView1);
        tv_authority = (TextView) findViewById(R.id.tv_authority);
        video_img = (ImageView) findViewById(R.id.video_img);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        back_video = (ImageButton) findViewById(R.id.back_video);
        MyWebSettings.FloatInitWebSettings(web);
        WebListener();
        web.addJavascriptInterface(new JsInterface(this), "JsInterface");
        web.loadUrl("file:///android_asset/iphoneAPP/zb_spmain.html?fid=" + mFid + "&Token=" + token + "&khbh=" + khbh + "&khzh=" + khzh);
        // The same getParam call is made again in WebListener and after every finished page load
        // in onPageFinished.
        web.loadUrl("javascript:getParam('" + latitude + "','" + longitude + "')");
        mVideoView.setMediaController(mMediaController);
        //刷新按钮
        mMediaController.setBackVideo(back_video);
        // The controller's refresh button: it loads VIDEO_URL if it isn't loaded yet, hides the
        // cover for video, toggles between pause and start, and then shows the controls.
        mMediaController.setRefresh(new UniversalMediaController.mRefreshListener() {
            @Override
            public void Refresh() {
                setPlayingUrl();
                if (URL_TYPE != AUDIO) hideBGVideoLayout();
                if (mVideoView.isPlaying()) mVideoView.pause();
                else mViewStart();
                mShowController();
            }
        });
        mMediaController.setVideoGesture(this);
        // Built once here, before any voClick has set URL_TYPE for this instance.
        setTvAuthority();


        //监听播放完毕
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // At the end of playback, unauthorized viewers get the page's buy_vip() call. The
            // resume position is reset so the next start begins at 0, and the cover image comes
            // back.
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
                if (isAuthority.equals("0")) {
                    web.loadUrl("javascript:buy_vip()");
                }
                mSeekPosition = 0;
                setBGVideoLayout(imagePath);
            }
        });
        //监听播放异常
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Sets isvoClick so the bridge calls still work after a failed load. A toast appears
            // only for an error within 40 s of a remembered one. With firstErrorTime at 0, an
            // error at time t only stores t; another error at t+10 s shows the toast; one at t+50
            // s silently stores a new time.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isvoClick = true;
                if (System.currentTimeMillis() - firstErrorTime > 40000) firstErrorTime = System.currentTimeMillis();
                else showToast("播放异常");
                return false;
            }
        });

    }


    /**
     * Stores the collect state and swaps the controller's collect icon: 0 gives the normal icon,
     * any other value the selected one.
     */
    public void httpCollection(int Collection) {
        this.Collection = Collection;
        if (Collection == 0) {
            mMediaController.setCollectionButtonImg(R.drawable.collection_normal);
        } else {
            mMediaController.setCollectionButtonImg(R.drawable.collection_select);
        }
    }

    /**
     * Sizes the player after layout, registers this activity as callback and seeks to a saved
     * position above 0. It does not start playback itself.
     */
    public void mVideoStart() {
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
    }

    /**
     * Playback uses VIDEO_URL, which voClick set earlier. Off Wi-Fi the controller is put in its
     * complete state, and the path is loaded later through setPlayingUrl by refresh, double tap or
     * resume.
     */
    public void mVideoStart(String url) {
        URL_TYPE = VIDEO;
        mVideoStart();
        if (MyzxUtil.isWifi(this)) {
            setPlayingUrl();
        } else {
            mMediaController.showComplete();
        }
    }


    /**
     * Same steps as the video start, but the type is AUDIO. setPlayingUrl loads no path for that
     * type, and onStart leaves the cover image visible.
     */
    public void mAudioStart(String url) {
        URL_TYPE = AUDIO;
        mVideoStart();
        if (MyzxUtil.isWifi(this)) {
            setPlayingUrl();
        } else {
            mMediaController.showComplete();
        }
    }

    /**
     * Every start goes through setPlayingUrl first, so the current VIDEO_URL is loaded if needed
     * and never loaded a second time.
     */
    public void mViewStart() {
        setPlayingUrl();
        mVideoView.start();
    }

    /**
     * Loads VIDEO_URL only for video and only when it differs from PLAYING_URL, so repeated
     * refreshes or resumes of one stream don't restart buffering.
     */
    public void setPlayingUrl() {
        if (TextUtils.equals(URL_TYPE, VIDEO) && !TextUtils.equals(PLAYING_URL, VIDEO_URL)) {
            mVideoView.setVideoPath(VIDEO_URL);
            PLAYING_URL = VIDEO_URL;
        }

    }

    public void VideoBean() {

        // 900000 ms is 15 minutes. Each call queues its own delayed run on timer.
        timer.postDelayed(runable, 900000);

    }

    //    15分钟后调用页面的VideoBean()
    Handler timer = new Handler();
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            // Nothing is sent once the activity is finishing. After the page call, removeCallbacks
            // drops any other queued copies of this runnable.
            if (isFinishing()) {
                return;
            }
            if (web != null) {
                web.loadUrl("javascript:VideoBean()");
                timer.removeCallbacks(runable);
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();

        // Saves the position only while playing. A player that is already paused keeps the
        // position saved earlier, which onResume and onRestart seek back to.
        Log.d(TAG, "onPause ");
        if (null != mVideoView && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume follows onRestart, so it has already sought to the saved position. This
        // runnable, 10 ms later, seeks and starts a second time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSeekPosition > 0) {
                    mVideoView.seekTo(mSeekPosition);
                    mViewStart();

                }
            }
        }, 10);
    }

    @Override
    protected void onResume() {
        // First resumes from a saved position. If the WebView shows the main player page
        // (zb_spmain.html found past index 0), it restores the back button, the player area, the
        // tip for unauthorized viewers and the cover image. getUrl is null before any page has
        // loaded, and the method then ends early.
        super.onResume();
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mViewStart();
        }
        String url = web.getUrl();
        if (url == null) return;
        if (back_video != null && url.indexOf("zb_spmain.html") > 0) {
            back_video.setVisibility(View.VISIBLE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoLayout_status = "1";
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mMediaController.hideLoading();
                    if (TextUtils.equals(isAuthority, "0")) {
                        tv_authority.setVisibility(View.VISIBLE);
                    }
                    setBGVideoLayout(imagePath);
                }
            });
        }
    }

    /**
     * Time in ms of the last error that opened a 40 s window in onError.
     */
    long firstErrorTime = 0;
    /**
     * Created on the main thread along with the activity, so pay results sent from the pay worker
     * thread are handled on the UI thread, where the WebView may be touched. The same handler runs
     * the delayed VideoRunnable.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //通知页面支付成功
                        web.loadUrl("javascript:notification('SUCCESS','1')");
                        web.reload();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(FloatVideoActivity.this,
                                R.string.payment_confirmation, Toast.LENGTH_SHORT).show();
                    } else {//通知页面支付失败
                        Log.i("AppLog", "resultStatus:" + resultStatus);
                        web.loadUrl("javascript:notification('FAIL','1')");
                    }
                }
            }
        }
    };

    private void setVideoAreaSize() {
        // Posted to the layout so getWidth returns the width after layout. The height is 9/16 of
        // it: 1080 px wide gives 607 px, which is cached for onScaleChange.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 9f / 16f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Saves mSeekPosition, not the live position written to the log, so the value is the one
        // from the last pause or seek gesture.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }


    /**
     * Full screen stretches the player to its parent and hides the WebView. Leaving it restores
     * the cached 16:9 height and shows the page again. isFullscreen is what onBackPressed checks.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            web.setVisibility(View.GONE);


        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            web.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the tip text reacts to orientation: 14 sp in landscape, 12 sp in portrait.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                tv_authority.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                tv_authority.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
        }
    }

    /**
     * An upward drag raises brightness by the dragged fraction of the player height, starting from
     * the value captured in onDown. From 0.5, a 200 px drag up on a 400 px player gives 1.0. The
     * result is clamped to 0..1 and shown on scl as 0..1000.
     */
    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
        Log.d(TAG, "亮度手势");
        Log.d(TAG, "onBrightnessGesture: old" + brightness);
        float newBrightness;
        //亮度从0~1f，e1.getY()起始坐标的位置，e2.getY()滑动后的坐标位置
        newBrightness = brightness + (e1.getY() - e2.getY()) / mVideoLayout.getHeight();
        Log.d(TAG, "onBrightnessGesture: new" + newBrightness);
        //若滑动超出边距，则为边距值
        if (newBrightness < 0) {
            newBrightness = 0f;
        } else if (newBrightness > 1f) {
            newBrightness = 1f;
        }
        //设置屏幕亮度
        mLayoutParams.screenBrightness = newBrightness;
        mWindow.setAttributes(mLayoutParams);
        scl.setTv("亮度");
        //亮度值扩为1000倍
        scl.setProgress((int) (newBrightness * 1000));
        scl.setImageResource(R.drawable.brightness_w);
        scl.show();


    }

    /**
     * Pixels map to whole volume steps. A 600 px player with maxVolume 15 gives 40 px per step, so
     * dragging up 120 px from volume 5 sets 8. The progress shown is 8/15 × 1000 = 533, which
     * picks the higher-volume icon because it is at least 500.
     */
    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        Log.d(TAG, "音量手势");
        //每级音量对应的滑动像素为高度除以最大音量
        int value = mVideoLayout.getHeight() / maxVolume;
        //value必须为按照height/maxVolume 的值才能保证滑动到最高和最低
        int nVolume = (int) ((e1.getY() - e2.getY()) / value + currentVolume);
        //设置当前的音量
        am.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume, AudioManager.FLAG_PLAY_SOUND);
        Log.d(TAG, "onVolumeGesture: value" + value);
        Log.d(TAG, "onVolumeGesture: newVolume " + nVolume);
        //滚动条最值为1000，将音量放大1000倍，滚动条与现在音量百分比相同
        int pro = (int) (nVolume / Float.valueOf(maxVolume) * 1000);
        if (pro >= 500) {
            //音量大于等于500时，用音量最高的图片
            scl.setImageResource(R.drawable.volume_higher_w);
        } else if (pro > 0) {
            //音量大于0时，用正常音量图片
            scl.setImageResource(R.drawable.volume_lower_w);
        } else {
            scl.setImageResource(R.drawable.volume_off_w);
        }
        scl.setTv("音量");
        scl.setProgress(pro);
        scl.show();
    }


    /**
     * A full-width swipe moves 200 of 1000, a fifth of the duration. With a 1000 px view,
     * oldProgress 300 and a 500 px swipe right, newProgress is 400; for a 600000 ms video that is
     * 240000 ms, shown as "04:00". The actual seek waits for onEndFF_REW.
     */
    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "快进快退手势");
        //滑过整个宽度时进度变化200，按偏移量/宽度来做跳越梯度
        float offset = e2.getX() - e1.getX();
        Log.d(TAG, "onFF_REWGesture: offset " + offset);
        Log.d(TAG, "onFF_REWGesture: ly_VG.getWidth()" + mVideoView.getWidth());

        if (offset > 0) {
            //快进
            scl.setImageResource(R.drawable.ff);
            //快进，进度增加
            newProgress = (int) (oldProgress + offset * 200f / mVideoView.getWidth());
            if (newProgress > 1000) {
                newProgress = 1000;
            }
        } else {
            //快退
            scl.setImageResource(R.drawable.fr);
            //快退，进度减小
            newProgress = (int) (oldProgress + offset * 200f / mVideoView.getWidth());
            if (newProgress < 0) {
                newProgress = 0;
            }
        }
        //将新的进度换算成播放位置
        mSeekPosition = (int) ((long) newProgress * mVideoView.getDuration() / 1000);
        scl.setTv(stringForTime(mSeekPosition));
        scl.setProgress(newProgress);
        scl.show();
    }

    @Override
    public void onEndFF_REW(MotionEvent e2) {
        // Applies the position chosen during the swipe once the finger lifts, then shows the
        // controls.
        mVideoView.seekTo(mSeekPosition);
        mShowController();
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        Log.d(TAG, "单击");
        // For unauthorized viewers the tip view is passed to the controller so it toggles together
        // with the controls. null keeps the tip out of it.
        if (TextUtils.equals(isAuthority, "0")) {
            if (mVideoView != null)
                mVideoView.toggleMediaControlsVisibility(tv_authority);
        } else {
            if (mVideoView != null)
                mVideoView.toggleMediaControlsVisibility(null);
        }
    }


    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        Log.d(TAG, "双击");
        // Double tap toggles between pause and start. The start goes through mViewStart so the
        // path is loaded first if needed.
        if (null != mVideoView) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mViewStart();
            }
        }
        mShowController();
    }

    /**
     * Captures the bases every gesture needs before the finger moves. Progress uses the 0–1000
     * scale, so 150000 ms of 600000 ms gives 250. It also reads the current volume and a
     * brightness where -1 is replaced by the system value over 255, so 128 gives about 0.5.
     */
    @Override
    public void onDown(MotionEvent e) {
        //获取当前进度
        oldSeekPosition = mVideoView.getCurrentPosition();
        oldProgress = (int) (oldSeekPosition * 1000L / mVideoView.getDuration());

        //记录当前音量
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        //记录当前亮度
        brightness = mLayoutParams.screenBrightness;
        if (brightness == -1) {
            //若为系统亮度，获取系统亮度
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }
    }

    /**
     * Same tip handling as a single tap, but it only shows the controls and never hides them.
     */
    public void mShowController() {
        if (TextUtils.equals(isAuthority, "0")) {
            if (mVideoView != null)
                mVideoView.mShowMediaControlsVisibility(tv_authority);
        } else {
            if (mVideoView != null)
                mVideoView.mShowMediaControlsVisibility(null);
        }
    }

    //设置登陆提示短语 点击区域  颜色 点击事件
    public void setTvAuthority() {
        // The two spans below and the click-time span all cover offsets 11 to 15 of this text.
        SpannableStringBuilder style = new SpannableStringBuilder();
        if (TextUtils.equals(URL_TYPE, AUDIO)) {
            style.append("试看视频，完整视频请 登陆观看");
        } else {
            style.append(mAuthority);
        }
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A click while unauthorized lays a transparent background span over the same
                // words. It then returns "login.html" under MAIN_TO_WEB with RESULT_OK and closes
                // this activity.
                if (isAuthority.equals("0")) {
                    view.setFocusable(false);
                    BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#00FFFFFF"));
                    style.setSpan(span, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_authority.setText(style);
                    Intent intent = new Intent();
                    intent.putExtra(MAIN_TO_WEB, "login.html");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF100"));
        style.setSpan(colorSpan, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tv_authority.setMovementMethod(LinkMovementMethod.getInstance());
        tv_authority.setText(style);
    }

    /**
     * Hides the player area and the tip without pausing, so playback continues. It runs on the UI
     * thread because bridge calls and page-load callbacks invoke it.
     */
    public void hidePlayerStateUn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMediaController.setTv_authority(null);
                tv_authority.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.GONE);
                mVideoLayout_status = "0";
            }
        });

    }

    /**
     * Same as hidePlayerStateUn, but it also pauses a playing stream.
     */
    public void hidePlayer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMediaController.setTv_authority(null);
                tv_authority.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.GONE);
                mVideoLayout_status = "0";
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                }

            }
        });

    }

    /**
     * Returns true at once. The view changes run later on the main thread, and the tip reappears
     * only for unauthorized viewers.
     */
    public boolean showPlayerStateUn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoLayout_status = "1";
                mVideoLayout.setVisibility(View.VISIBLE);
                mMediaController.hideLoading();
                if (TextUtils.equals(isAuthority, "0")) {
                    tv_authority.setVisibility(View.VISIBLE);
                }
            }
        });
        return true;
    }

    /**
     * Posted to the UI thread because the bridge and page callbacks call it.
     */
    public void hideBackButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (back_video != null) {
                    back_video.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true before the button is actually shown.
     */
    public boolean showBackButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (back_video != null) {
                    back_video.setVisibility(View.VISIBLE);
                }
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the comment screen opened by the bridge's comment() uses RESULT_COMMENT. On OK
            // the page's reload_pl() is called.
            case RESULT_COMMENT:
                if (resultCode == RESULT_OK) {
                    if (web != null) {
                        web.loadUrl("javascript:reload_pl()");
                    }
                }
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showToast(final String info) {
        // Long toast, used by the request callbacks and the error listener.
        Toast.makeText(FloatVideoActivity.this, info, Toast.LENGTH_LONG).show();
    }

//    web   广播   监听

    public void WebListener() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {   //允许第三方cookie
            // Lets pages in this WebView accept and send cookies for other domains; the call
            // exists from Lollipop on.
            CookieManager.getInstance().setAcceptThirdPartyCookies(web, true);
        }
        web.loadUrl("javascript:getParam('" + latitude + "','" + longitude + "')");
        // Downloads are not saved here. They go to whatever app handles the URL through
        // ACTION_VIEW.
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                web.getSettings().setBlockNetworkImage(false);
                Log.i("AppLog", "registrationID:" + JPushInterface.getRegistrationID(FloatVideoActivity.this));
                web.loadUrl("javascript:getParam('" + latitude + "','" + longitude + "')");
                if (!TextUtils.isEmpty(url) && url.indexOf(".html") > 0) {
                    if (url.indexOf("iphoneAPP/zb_spmain.html") > 0 && url.indexOf("&pid") < 0) {
                        if (TextUtils.equals(mVideoLayout_status, "0")) {
                            mVideoLayout_status = "1";
                            showBackButton();
                            showPlayerStateUn();
                        }

                    } else {
                        mVideoLayout_status = "0";
                        hideBackButton();
                        if (url.indexOf("&pid") < 0) {
                            hidePlayer();
                        } else {
                            hidePlayerStateUn();
                        }

                    }
                }
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                    //应用自己的页面在当前的webview里跳转，外部网站交给浏览器：这个webview带着JsInterface
                    if (request.getUrl().toString().startsWith("file:///android_asset/")) web.loadUrl(request.getUrl().toString());
                    else startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                } else{
                    web.loadUrl(request.toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //应用自己的页面在当前的webview里跳转，外部网站交给浏览器：这个webview带着JsInterface
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(web.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (url.startsWith("file:///android_asset/")) view.loadUrl(url);
                else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the bundled mytyyindao.html.
                web.loadUrl("file:///android_asset/www/mytyyindao.html");
            }
        });
        // Listens for payment results and finished shares. The receiver is registered here and
        // unregistered in onDestroy; initView runs once per instance, so it is registered once.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evberix.com.resultcode.broadcast");
        filter.addAction(SHARE_CALLBACK);
        registerReceiver(myReceiver, filter);
    }

    /**
     * Resultcode 0 reloads the page and reports SUCCESS to it. Any other value, including the -2
     * default when the extra is missing, reports FAIL and shows a toast. Share callbacks reach
     * onShareCallback only while the WebView exists.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.evberix.com.resultcode.broadcast")) {
                int Resultcode = intent.getIntExtra("Resultcode", -2);
                if (Resultcode == 0) {
                    web.reload();
                    web.loadUrl("javascript:notification('SUCCESS','1')");
                } else {
                    web.loadUrl("javascript:notification('FAIL','1')");
                    Toast.makeText(FloatVideoActivity.this, R.string.payment_failure, Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals(SHARE_CALLBACK)) {
                if (web == null) return;
                onShareCallback();
            }
        }
    };
    /**
     * 3725000 ms is 3725 s, so 1 h 2 min 5 s gives "1:02:05". Below an hour, 65000 ms gives
     * "01:05". Digits follow the default locale.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * After a share, posts khbh, fid and token to getPraise; "" + fid turns a null fid into the
     * text "null". On status 20000 with data.code "200" it flips is_collect and calls the page's
     * app.up_main(). Other replies are ignored, and parse failures only print a stack trace.
     */
    public void onShareCallback() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("khbh", khbh);
        map.put("fid", "" + fid);
        map.put("token", token);
        TaskCon mTaskCon = new TaskCon("name", "https://api.example/myzx/vlog/getPraise", map,
                new TaskCon.TaskHttpUrlCallback() {
                    public void Success(String result) {
                        Log.i("AppLog", "msghaohaoa:" + result);
                        try {
                            JSONObject jSONObjectMsg = new JSONObject(result);
                            int status = jSONObjectMsg.getInt("status");
                            if (status == 20000) {
                                JSONObject jSONObjectData = jSONObjectMsg.getJSONObject("data");
                                String code = jSONObjectData.getString("code");
                                if (TextUtils.equals(code, "200")) {
                                    if (is_collect == 1) {
                                        is_collect = 0;
                                    } else {
                                        is_collect = 1;
                                    }
                                    if (web != null) {
                                        web.loadUrl("javascript:app.up_main()");
                                    }
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    public void fail(String reason) {
                        showToast("请求失败");
                    }
                });
        mTaskCon.execute();
    }

    /**
     * Same request shape against addCourseLikes. The toast depends on the flag before flipping: 1
     * becomes 0 with the uncollect toast, 0 becomes 1 with the success toast. Status 20000 with
     * any other code shows the data-error toast.
     */
    public void collection2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("khbh", khbh);
        map.put("fid", "" + fid);
        map.put("token", token);
        TaskCon mTaskCon = new TaskCon("name", "https://api.example/myzx/vlog/addCourseLikes", map,
                new TaskCon.TaskHttpUrlCallback() {
                    public void Success(String result) {
                        Log.i("AppLog", "msghaohaoa:" + result);
                        try {
                            JSONObject jSONObjectMsg = new JSONObject(result);
                            int status = jSONObjectMsg.getInt("status");
                            if (status == 20000) {
                                JSONObject jSONObjectData = jSONObjectMsg.getJSONObject("data");
                                String code = jSONObjectData.getString("code");
                                if (TextUtils.equals(code, "200")) {
                                    if (is_collect == 1) {
                                        is_collect = 0;
                                        showToast("取消收藏");
                                    } else {
                                        is_collect = 1;
                                        showToast("收藏成功");
                                    }
                                    if (web != null) {
                                        web.loadUrl("javascript:app.up_main()");
                                    }
                                } else {
                                    showToast("请求数据异常");
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    public void fail(String reason) {
                        showToast("请求失败");
                    }
                });
        mTaskCon.execute();
    }

    /**
     * Posts to insertCourseLikes with like and unlike toasts. It shares is_collect with
     * collection2 and onShareCallback, so all three flip one flag.
     */
    public void collection() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("khbh", khbh);
        map.put("fid", "" + fid);
        map.put("token", token);
        TaskCon mTaskCon = new TaskCon("name", "https://api.example/myzx/vlog/insertCourseLikes", map,
                new TaskCon.TaskHttpUrlCallback() {
                    public void Success(String result) {
                        Log.i("AppLog", "msghaohaoa:" + result);
                        try {
                            JSONObject jSONObjectMsg = new JSONObject(result);
                            int status = jSONObjectMsg.getInt("status");
                            if (status == 20000) {
                                JSONObject jSONObjectData = jSONObjectMsg.getJSONObject("data");
                                String code = jSONObjectData.getString("code");
                                if (TextUtils.equals(code, "200")) {
                                    if (is_collect == 1) {
                                        is_collect = 0;
                                        showToast("取消点赞");
                                    } else {
                                        is_collect = 1;
                                        showToast("点赞成功");
                                    }
                                    if (web != null) {
                                        web.loadUrl("javascript:app.up_main()");
                                    }
                                } else {
                                    showToast("请求数据异常");
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    public void fail(String reason) {
                        showToast("请求失败");
                    }
                });
        mTaskCon.execute();
    }

    /**
     * Runs on the main thread 800 ms after voClick. It shows the player and hides the tip for
     * authorized viewers. It puts the controller in its complete state with the TranBtn,
     * collection and share buttons hidden and a loading title, then starts video setup for
     * VIDEO_URL.
     */
    Runnable VideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            mVideoLayout_status = "1";
            if (mVideoLayout.getVisibility() != View.VISIBLE) mVideoLayout.setVisibility(View.VISIBLE);
            if (TextUtils.equals(isAuthority, "1")) {
                mMediaController.setTv_authority(null);
                tv_authority.setVisibility(View.GONE);
            }
            mMediaController.showComplete();
            mMediaController.setTranBtnButtonVisibilty(View.GONE);
            mMediaController.setmCollectionButtonVisibilty(View.GONE);
            mMediaController.setShareButtonVisibilty(View.GONE);
            mMediaController.setTitle("播放视频中...");
            mVideoStart(VIDEO_URL);


        }
    };

    /**
     * Exposed to page scripts as JsInterface. WebView calls these methods on a background thread,
     * not the main thread, which is why view changes go through runOnUiThread, web.post or
     * mHandler.
     */
    private final class JsInterface {

        Context curContext;

        JsInterface(Context context) {
            curContext = context;
        }

        @SuppressLint("NewApi")
        @JavascriptInterface
        public void videoCollection() {
            // Ignored until isvoClick is set by voClick or a player error.
            if (!isvoClick) {
                return;
            }
            collection();
        }

        @SuppressLint("NewApi")
        @JavascriptInterface
        public void videoCollection2() {
            // Same gate as videoCollection; it sends the request to addCourseLikes instead.
            if (!isvoClick) {
                return;
            }
            collection2();
        }

        @JavascriptInterface
        public void videoShare() {
            // Uses initShare's url when present, otherwise the share_url built by voClick. An
            // empty content falls back to the title, and that fallback is stored for later shares.
            if (!isvoClick) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                share_url = url;
            }
            if (TextUtils.isEmpty(Content)) {
                Content = title;
            }
            new UmengShareUtils(FloatVideoActivity.this, imagePath, title, Content, share_url, callBackUrl).share(true);
        }

        @JavascriptInterface
        public void sendtoken(String token) {
            // Stores the page's token in private preferences; commit writes synchronously on the
            // bridge thread. The token field of this activity is left unchanged.
            Log.i("AppLog", "token:" + token);
            SharedPreferences preferences = getSharedPreferences("SharedPreferences_Myty", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("token", token);
            editor.commit();

        }

        @JavascriptInterface
        public void mVideoClose() {
            // Lets the page close this activity; a repeat call while finishing does nothing.
            if (isFinishing()) {
                return;
            }
            FloatVideoActivity.this.finish();
        }


        /**
         *   js  点击   视频  音频  跳转    进行参数  初始化
         *
         * */

        @JavascriptInterface
        public boolean voClick(String videoUrl,
                               String imagePath,
                               String fid,
                               String cpName,
                               String isAuthority,
                               int is_collect,
                               String myxz_khzh,
                               String khbh
        ) {

            // Delegates with empty content, so videoShare later falls back to the title.
            voClick(videoUrl, imagePath, fid, cpName, isAuthority, is_collect, myxz_khzh, khbh, "");
            return true;
        }

        @JavascriptInterface
        public boolean voClick(String videoUrl,
                               String imagePath,
                               String fid,
                               String cpName,
                               String isAuthority,
                               int is_collect,
                               String myxz_khzh,
                               String khbh,
                               String Content
        ) {
            // Set before the duplicate check, so even a repeated tap enables the like and share
            // calls.
            isvoClick = true;
            // Cancels any pending start so that only the latest tap's runnable can run.
            mHandler.removeCallbacks(VideoRunnable);
            // Returns false with no changes when this URL plus its "&reset=0" suffix is both the
            // loaded path and VIDEO_URL, so a repeat tap on the current item keeps it playing.
            if (TextUtils.equals(PLAYING_URL, videoUrl + "&reset=0") && TextUtils.equals(PLAYING_URL, VIDEO_URL) && videoUrl != null) {
                return false;
            }
            // Stops a running stream on the UI thread and clears PLAYING_URL, so setPlayingUrl
            // will load the next path even when it matches the old one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isvoClick && mVideoView != null && mVideoView.isPlaying()) {
                        mVideoView.stopPlayback();
                        PLAYING_URL = null;
                    }
                }
            });


            // These fields are written on the bridge thread and read later by the UI-thread
            // runnables and by the share and like requests.
            FloatVideoActivity.this.myxz_khzh = myxz_khzh;
            FloatVideoActivity.this.khbh = khbh;
            title = cpName;
            FloatVideoActivity.this.fid = fid;
            FloatVideoActivity.this.imagePath = imagePath;
            FloatVideoActivity.this.is_collect = is_collect;
            FloatVideoActivity.this.Content = Content;
            // Built from fid, the unsuffixed videoUrl and cpName. videoShare replaces it with
            // initShare's url when that is set.
            share_url_video = "https://share.example/NEW_KHD/myzx_video.html?rsid=" + fid + "&vod=" + videoUrl + "&name=" + cpName;
            share_url = share_url_video;
            FloatVideoActivity.isAuthority = isAuthority;
            VIDEO_URL = videoUrl + "&reset=0";
            //延迟800ms后开始播放
            mHandler.postDelayed(VideoRunnable, 800);
            // Hides the tip until VideoRunnable runs, shows the collect icon that matches
            // is_collect and loads the new cover image.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_authority.setVisibility(View.GONE);
                    httpCollection(is_collect);
                    setBGVideoLayout(FloatVideoActivity.this.imagePath);
                }
            });
            return true;
        }


        /**
         * Only stores the share data; nothing is shared until videoShare runs. These values
         * replace the image and title that voClick set.
         */
        @JavascriptInterface
        public void initShare(String callBackUrl, String shareContent, String imagePath, String hxurl, String title) {
            FloatVideoActivity.this.imagePath = imagePath;
            FloatVideoActivity.this.title = title;
            FloatVideoActivity.this.callBackUrl = callBackUrl;
            Content = shareContent;
            url = hxurl;
        }

        /**
         * Shares at once with the given values and leaves the stored share fields unchanged.
         */
        @JavascriptInterface
        public void newShare(String callBackUrl, String shareContent, String imagePath, String hxurl, String title) {
            new UmengShareUtils(FloatVideoActivity.this, imagePath, title, shareContent, hxurl, callBackUrl).share();
        }

        @JavascriptInterface
        public void jump(String url, String token, String khbh, String key) {
            // Opens My7sActivity with url, token and khbh, and keeps that token and khbh for later
            // requests from this activity.
            Intent intent = new Intent(FloatVideoActivity.this, My7sActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("token", token);
            intent.putExtra("khbh", khbh);
            FloatVideoActivity.this.khbh = khbh;
            FloatVideoActivity.this.token = token;
            FloatVideoActivity.this.startActivity(intent);

        }

        //隐藏播放器
        @JavascriptInterface
        public void hidePlayer() {
            // Pausing variant; showPlayer below maps to showPlayerStateUn.
            FloatVideoActivity.this.hidePlayer();
        }

        //显示播放器
        @JavascriptInterface
        public void showPlayer() {
            showPlayerStateUn();
        }

        //隐藏播放器 返回按钮没有隐藏
        @JavascriptInterface
        public void hidePlayerStateUn() {
            FloatVideoActivity.this.hidePlayerStateUn();
        }

        //显示播放器显示
        @JavascriptInterface
        public void showPlayerStateUn() {
            FloatVideoActivity.this.showPlayerStateUn();
        }

        //隐藏返回按钮
        @JavascriptInterface
        public void hideBackButton() {
            FloatVideoActivity.this.hideBackButton();
        }

        //显示返回按钮
        @JavascriptInterface
        public void showBackButton() {
            FloatVideoActivity.this.showBackButton();
        }

        @JavascriptInterface
        public void toMainWeb(String url) {
            // Hands url back to the caller under MAIN_TO_WEB and closes, the same way the tip's
            // login link does.
            Intent intent = new Intent();
            intent.putExtra(MAIN_TO_WEB, url);
            setResult(RESULT_OK, intent);
            finish();
        }


        @JavascriptInterface
        public String getBackName() {
            // Returns the package name to the calling script. It also passes the name to the
            // page's setBackName through web.post, because loadUrl must run on the WebView's
            // thread and not on the bridge thread.
            try {
                web.post(new Runnable() {
                    @Override
                    public void run() {
                        web.loadUrl("javascript:setBackName('" + getPackageName() + "')");

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getPackageName();
        }

        @JavascriptInterface
        public void comment(String khzh, String fid, String khbh) {
            // Opens the comment screen for a result with this activity's token. The arguments are
            // passed on but don't update the stored fields.
            Intent intent = new Intent(FloatVideoActivity.this, CommentVideoActivity.class);
            intent.putExtra("Activity", "Video");
            intent.putExtra("khzh", khzh);
            intent.putExtra("fid", fid);
            intent.putExtra("khbh", khbh);
            intent.putExtra("token", token);
            startActivityForResult(intent, RESULT_COMMENT);
        }

        @JavascriptInterface
        public void showToast(String msg) {
            Toast.makeText(FloatVideoActivity.this, msg, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void showToastTop(String msg) {
            Toast toast = Toast.makeText(FloatVideoActivity.this,
                    msg, Toast.LENGTH_LONG);
            // Top-centered, 200 px below the top edge.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
            toast.show();
        }

        @JavascriptInterface
        public void aliPay(String orderNumber, String subject, String body, String price, String payType) {
            // The five-argument form passes an empty notify.
            aliPay(orderNumber, subject, body, price, payType, "");
        }

        @JavascriptInterface
        public void aliPay(String orderNumber, String subject, String body, String price, String payType, String notify) {
            // payType "0" builds and signs an Alipay order with isPayType 1. "1" starts WeChat pay
            // if the app is present and supported, "4" only shows a toast, and other values do
            // nothing. Without a network connection only the centered toast appears.
            isPayType = 1;
            if (MyzxUtil.isNetworkConnected(FloatVideoActivity.this)) {
                if (payType.equals("0")) {
                    String orderInfo = PayUtils.getOrderInfo(isPayType, subject, body, price, orderNumber);
                    String sign = PayUtils.sign(orderInfo);
                    try {
                        /**
                         * 仅需对sign 做URL编码
                         */
                        sign = URLEncoder.encode(sign, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // payInfo is the order string, then the URL-encoded signature in quotes, then
                    // sign_type="RSA".
                    final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
                    // PayTask.pay blocks until the payment flow ends, so it runs on a new thread,
                    // and the result string returns through mHandler as SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(FloatVideoActivity.this);
                            String result = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if ("1".equals(payType)) {
                    boolean isPaySupported = Util.isWXAppInstalledAndSupported(FloatVideoActivity.this);
                    if (isPaySupported) {
                        new WxPay(FloatVideoActivity.this, orderNumber, subject, body, price, isPayType).startPay();
                    } else {
                        Toast toast = Toast.makeText(FloatVideoActivity.this, R.string.not_install_WeChat_or_version_is_too_low, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else if ("4".equals(payType)) {
                    showToast("暂时未开通银联支付");

                }
            } else {
                Toast toast = Toast.makeText(FloatVideoActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        @JavascriptInterface
        public void aliPays(String orderNumber, String subject, String body, String price, String payType) {
            // Same as aliPay with isPayType 2, except that every payType other than "0" goes to
            // WeChat pay.
            isPayType = 2;
            if (MyzxUtil.isNetworkConnected(FloatVideoActivity.this)) {
                if (payType.equals("0")) {
                    String orderInfo = PayUtils.getOrderInfo(isPayType, subject, body, price, orderNumber);
                    String sign = PayUtils.sign(orderInfo);
                    try {
                        /**
                         * 仅需对sign 做URL编码
                         */
                        sign = URLEncoder.encode(sign, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(FloatVideoActivity.this);
                            String result = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    boolean isPaySupported = Util.isWXAppInstalledAndSupported(FloatVideoActivity.this);
                    if (isPaySupported) {
                        Log.i("AppLog", "orderNumber:" + orderNumber);
                        Log.i("AppLog", "subject:" + subject);
                        Log.i("AppLog", "body:" + body);
                        Log.i("AppLog", "price:" + price);
                        Log.i("AppLog", "isPayType:" + isPayType);
                        new WxPay(FloatVideoActivity.this, orderNumber, subject, body, price, isPayType).startPay();
                    } else {
                        Toast toast = Toast.makeText(FloatVideoActivity.this, R.string.not_install_WeChat_or_version_is_too_low, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } else {
                Toast toast = Toast.makeText(FloatVideoActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    private String getSignType() {
        // Gives sign_type="RSA" with the quotes, the last part of payInfo.
        String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
        return getSignType;
    }


    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        // Called by the video view when playback starts. The cover image is hidden for video and
        // kept for audio.
        Log.d(TAG, "onStart UniversalVideoView callback");
        if (!TextUtils.equals(URL_TYPE, AUDIO))
            hideBGVideoLayout();
    }


    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only from the normal layout does it close the activity.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }


    public void hideBGVideoLayout() {
        // Hides the cover when playback starts for video or when refresh is pressed.
        if (video_img.getVisibility() != View.GONE) video_img.setVisibility(View.GONE);
    }

    public void setBGVideoLayout(String imagePath) {
        // Loads the cover as a 160x160 bitmap and skips empty paths. If the player is already
        // playing when the bitmap arrives, the cover stays hidden. When Glide clears the target, a
        // toast is shown.
        if (TextUtils.isEmpty(imagePath)) return;
        Glide.with(FloatVideoActivity.this)
                .asBitmap()
                .load(imagePath)
                .override(160, 160)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mVideoView != null && mVideoView.isPlaying()) return;
                                video_img.setImageBitmap(resource);
                                if (video_img.getVisibility() == View.GONE)
                                    video_img.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("加载异常");
                            }
                        });

                    }

                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in WebListener, cancels a pending VideoRunnable and stops
        // the stream before the base teardown.
        unregisterReceiver(myReceiver);
        mHandler.removeCallbacks(VideoRunnable);
        if (mVideoView != null) mVideoView.stopPlayback();
        super.onDestroy();
    }

}
