/*
 * Publishes the front camera as a live stream and shows a WebSocket chat room, viewer count and a
 * scrolling news banner over the preview. onCreate reads the launch extras, prepares
 * MediaStreamingManager and calls imConfig; imConfig's success opens the socket, loads the SVGA
 * list and starts the heartbeat. When the streaming library reports READY, downHandler runs a
 * short countdown and then posts START_PLAY to mHandler, which starts streaming on a worker
 * thread; STREAMING then reports the start through sendMsgStartStop. Socket and library callbacks
 * arrive off the main thread and hand their JSON to mHandler through toHandle, so view changes run
 * on the main thread. reconnectWs, the heartbeat and onResume keep the socket alive until
 * isSocketLoginOut is set; onDestroy reports the stop and releases the manager and the socket.
 */
package com.evberix.com.ui.onlineplay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.im.JWebSocketClient;
import com.evberix.com.im.WsMessage;
import com.evberix.com.pojo.SpecialPojo;
import com.evberix.com.pojo.SvgaPojo;
import com.evberix.com.share.UmengShareUtils;
import com.evberix.com.taske.MyHttpClient;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.adapter.InteractionPhoneSocketAdapter;
import com.evberix.com.util.MyzxUtil;
import com.evberix.com.util.SoftKeyBoardListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.java_websocket.enums.ReadyState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives tap-to-focus and pinch zoom from the preview view (CameraPreviewFrameView.Listener),
 * state and session events from MediaStreamingManager, and clicks from the toolbar buttons; all of
 * these share the fields below, so a change to one flow can affect the others.
 */
public class OnlinePlaySocketActivity extends BaseActvity implements CameraPreviewFrameView.Listener, StreamingSessionListener, StreamingStateChangedListener, View.OnClickListener {

    /**
     * Built once in initPlayView and handed to mMediaStreamingManager.prepare; later beauty
     * changes go through updateFaceBeautySetting instead of this object.
     */
    public CameraStreamingSetting mCameraStreamingSetting;
    public MediaStreamingManager mMediaStreamingManager;
    public StreamingProfile mStreamingProfile;
    /**
     * Room id: sent as the room parameter of the socket URL and as KeyValue in the start/stop
     * report; empty or the text "null" is turned into "0" by httpIcon.
     */
    private String mFid;
    private String imid;
    private String playShareContent;
    private String playShareLogway;
    private String playShareMrsbh;
    private String playShareMryyhbh;
    private String bh;
    private String token;
    private String UserKeyId;
    /**
     * Seconds offset parsed with Integer.parseInt when the report hash and timestamp are built;
     * sendMsgStartStop turns an empty value into "0" before parsing.
     */
    private String UriinvSecond = "";
    private String name;
    private String LiveID;
    private String callBack;
    private String imagePath;
    private String shareContent;
    private String shareUrl;
    private String bodyJson;

    /**
     * One shared Runnable, so removeCallbacks(mSwitcher) in onClick can cancel a pending camera
     * switch (onDestroy clears all of mHandler's callbacks).
     */
    private Switcher mSwitcher = new Switcher();
    /**
     * Sent by onZoomValueChanged; mHandler applies mCurrentZoom to the camera.
     */
    private static final int MSG_SET_ZOOM = 6;
    private static final int MSG_COUNT_DOWN = 20;
    /**
     * Zoom index kept in the range 0..mMaxZoom; mMaxZoom is read from the manager on READY and
     * stays 0 before that.
     */
    private int mCurrentZoom = 0;
    private int mMaxZoom = 0;
    /**
     * True after the library reports STREAMING; while true, showPlayDialog builds the loading
     * dialog but does not show it.
     */
    public boolean mState = false;
    /**
     * Gate for tap-focus and zoom: set on READY, cleared in onPause, so gestures are ignored while
     * the camera is paused.
     */
    protected boolean mIsReady = false;
    @BindView(R.id.cameraPreview_surfaceView)
    public CameraPreviewFrameView glSurfaceView;
    @BindView(R.id.close_online_play)
    public ImageView close_online_play;
    @BindView(R.id.button_share)
    public ImageView button_share;
    @BindView(R.id.button_torch)
    public ImageView button_torch;
    @BindView(R.id.button_qiehuan)
    public ImageView button_qiehuan;
    @BindView(R.id.img_meiyan)
    public LinearLayout img_meiyan;
    @BindView(R.id.linear_edit)
    public LinearLayout linear_edit;
    @BindView(R.id.tv_sendmessage)
    public TextView tv_sendmessage;
    /**
     * Comment input dialog built once by initDialog; etDialog and tvSave live inside it, and str
     * holds text taken from the dialog's save button.
     */
    public Dialog imDialog;
    public EditText etDialog;
    public TextView tvSave;
    public String str;
    @BindView(R.id.listview)
    public ListView listview;

    // socket-----------------------
    public JWebSocketClient client;
    /**
     * "what" codes for mHandler. SOCKET_LOGIN, SOCKET_NUMBER, SOCKET_ANCHOR, SOCKET_LOGINS and
     * SOCKET_LANDING have the same values as the server "type" field they handle, and the handlers
     * compare the payload type against them.
     */
    private static final int SOCKET_LOGIN = 1;
    private static final int SOCKET_LOGINS = 1012;
    private static final int SOCKET_SAVE = 2;
    private static final int SOCKET_NUMBER = 3;
    private static final int SOCKET_ANCHOR = 8;
    private static final int SOCKET_LANDING = 9;
    private static final int SOCKET_PLACING_ORDER = 1010;
    private static final int SOCKET_TOAST = 77;
    private static final int START_PLAY = 11;
    /**
     * Handled by mHandler, which reconnects the socket; onClose posts it for abnormal closures.
     */
    private static final int SOCKET_RECONNECT = -1;
    private static final int MYTY_STATE_STREAMING = 13;
    private static final int MYTY_IOERROR = 14;
    /**
     * Orientation switch: "p" picks the portrait layout and encoding; "l" picks landscape
     * encoding; any other non-empty value gets the landscape layout but portrait encoding.
     */
    public String wh = "p";
    /**
     * Set when START_PLAY starts streaming; the close, torch and camera-switch buttons do nothing
     * while it is false.
     */
    private boolean isPlay = false;
    @BindView(R.id.svga_img)
    public SVGAImageView animationView;
    private InteractionPhoneSocketAdapter adapter;
    /**
     * Set by both exit paths before finish.
     */
    private boolean isUserClose = false;
    /**
     * Set when the server reports a login elsewhere; from then on initSocket, reconnectWs and the
     * heartbeat no longer touch the socket.
     */
    public boolean isSocketLoginOut = false;
    /**
     * Loading dialog replaced on every START_PLAY; cancelled once streaming starts, fails or shuts
     * down, and on resume while playing.
     */
    private Dialog playDialog;
    private boolean isTurnLigh = false;
    /**
     * Countdown start value. downHandler lowers it before drawing, so a start of 4 shows 3, 2, 1,
     * 0 at one-second steps and the fifth tick starts streaming.
     */
    private int countDown = 4;
    /**
     * Fetched by imConfig; also decides whether the input bar is shown again when the countdown
     * ends.
     */
    public int isLinkIM = 0;// im是否接入  0：不接入  1：接入

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the launch values, plus the raw streamUrlString and onlinefx extras, into the
        // bundle under fixed keys.
        outState.putString("fid", mFid);
        outState.putString("imid", imid);
        outState.putString("playShareLogway", playShareLogway);
        outState.putString("playShareMrsbh", playShareMrsbh);
        outState.putString("playShareMryyhbh", playShareMryyhbh);
        outState.putString("bh", bh);
        outState.putString("token", token);
        outState.putString("UserKeyId", UserKeyId);
        outState.putString("UriinvSecond", UriinvSecond);
        outState.putString("name", name);
        outState.putString("streamUrlString", getIntent().getStringExtra("streamUrlString"));
        outState.putString("onlinefx", getIntent().getStringExtra("onlinefx"));
        outState.putString("fid", mFid);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which the branch below calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        wh = getIntent().getStringExtra("wh");
        // A missing or empty "wh" extra falls back to portrait.
        if (TextUtils.isEmpty(getIntent().getStringExtra("wh"))) {
            wh = "p";
        }

        if (TextUtils.equals(wh, "p")) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_online_socket_play);
        } else {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_online_socket_play_landscape);
        }
        // Binding has to follow setContentView and come before initView, initList and
        // initPlayView, which use the bound views.
        ButterKnife.bind(this);
        initDialog();
        // initData must run before httpIcon and initPlayView, which read the launch fields it
        // fills.
        initData();
        httpIcon();
        initView();
        initList();
        initPlayView(getIntent().getStringExtra("streamUrlString"));
        // Last step: the socket, SVGA list and heartbeat only start from this request's success
        // callback.
        imConfig();//获取im配置

    }

    public void initList() {
        // The adapter wraps this same list object, so later add calls followed by SetChangedAdap
        // are enough to show new rows.
        wsMessagelist.clear();
        adapter = new InteractionPhoneSocketAdapter(this, wsMessagelist);
        listview.setAdapter(adapter);
    }


    private void initData() {
        Intent intent = getIntent();
        // Every value comes from the launch Intent; missing extras leave the fields null.
        mFid = intent.getStringExtra("fid");

        LiveID = intent.getStringExtra("LiveID");
        imid = intent.getStringExtra("imid");
        playShareLogway = intent.getStringExtra("playShareLogway");
        playShareMrsbh = intent.getStringExtra("playShareMrsbh");
        playShareMryyhbh = intent.getStringExtra("playShareMryyhbh");
        bh = intent.getStringExtra("bh");
        token = intent.getStringExtra("token");
        UserKeyId = intent.getStringExtra("UserKeyId");
        UriinvSecond = intent.getStringExtra("UriinvSecond");
        name = intent.getStringExtra("name");

        String onlinefx = intent.getStringExtra("onlinefx");
        Log.i("LiveLog", "onlineFX:" + onlinefx);
        // onlinefx is a JSON object; a missing key throws JSONException, which is only logged, so
        // that share field and the ones read after it stay null.
        try {
            JSONObject jsonObject = new JSONObject(onlinefx);
            callBack = jsonObject.getString("callbackaction");
            bodyJson = jsonObject.getString("callbackpara");
            imagePath = jsonObject.getString("imgpath");
            playShareContent = jsonObject.getString("imgtext");
            shareContent = jsonObject.getString("shareCourseName");
            shareUrl = jsonObject.getString("urlAddress");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        myVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hx.login.success");
        filter.addAction("com.closeactivity.com");
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(myVolumeReceiver, filter);


    }

    @BindView(R.id.play_special_text)
    public TextSwitcher play_special_text;
    @BindView(R.id.item_special_news)
    public LinearLayout item_special_news;
    @BindView(R.id.down_text)
    public TextView downTextView;
    @BindView(R.id.circle_special_img)
    public ImageView circle_special_img;

    public Animation downAnimation;
    @BindView(R.id.tv_anchor_mc)
    public TextView tv_anchor_mc;
    @BindView(R.id.anchor_img)
    public ImageView anchor_img;
    @BindView(R.id.anchor_ll)  //观看人数
    public LinearLayout anchor_ll;
    @BindView(R.id.tv_anchor_shu)
    public TextView tv_anchor_shu;
    private void initView() {
        // The switcher alternates between two TextViews made by this factory; each is single-line
        // and selected, so long banner text scrolls as a marquee.
        play_special_text.setFactory(new ViewSwitcher.ViewFactory() {
            @SuppressLint("ResourceAsColor")
            public View makeView() {
                TextView t = new TextView(OnlinePlaySocketActivity.this);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                t.setTextColor(Color.WHITE);
                t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                t.setLines(1);
                t.setFocusableInTouchMode(true);
                t.setFocusable(true);
                t.setSelected(true);
                return t;
            }
        });
        play_special_text.setInAnimation(
                AnimationUtils.loadAnimation(this, R.anim.vertical_anim_in));
        play_special_text.setOutAnimation(
                AnimationUtils.loadAnimation(this, R.anim.vertical_anim_out));
        // All toolbar buttons share the activity's onClick, which branches on the view id.
        button_qiehuan.setOnClickListener(this);
        button_torch.setOnClickListener(this);
        close_online_play.setOnClickListener(this);
        img_meiyan.setOnClickListener(this);
        button_share.setOnClickListener(this);
        // Routes taps to onSingleTapUp and pinch gestures to onZoomValueChanged.
        glSurfaceView.setListener(this);// 设置点击对焦及缩放回调
        tv_sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        // Reset and restarted on every countdown tick by downHandler.
        downAnimation = AnimationUtils.loadAnimation(this, R.anim.count_down_animation);
    }


    public void imConfig(){
        // The request only sends the platform name; the reply carries isLinkIM.
        Map<String, String> map = new HashMap<>();
        map.put("iphone", "android");
        TaskCon downTask = new TaskCon("", "https://api-cn.live.example/mykh/myzx_imConfig.php", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String ret) {
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    isLinkIM = jsonObject.getInt("isLinkIM");
                    // With chat off, the message list and input bar are hidden, but the socket is
                    // still opened below for viewer counts and banners.
                    if (isLinkIM == 0) {
                        listview.setVisibility(View.GONE);
                        linear_edit.setVisibility(View.GONE);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        linear_edit.setVisibility(View.VISIBLE);
                    }
                    // The heartbeat is first posted on mHandler and then reposts itself every
                    // HEART_BEAT_RATE on mHandlerHeart.
                    initSocket();
                    getSvgaData();
                    mHandler.postDelayed(heart, 1000);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String ret) {
                Toast.makeText(OnlinePlaySocketActivity.this, ret, Toast.LENGTH_SHORT).show();
            }
        });
        // Runs on the shared thread pool instead of the default serial executor.
        downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);

    }

    /**
     * Safe to call from socket or network threads: the list refresh always runs on the UI thread.
     */
    public void SetChangedAdap() {
        if (adapter != null && listview != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int lastVisibleIndex = listview.getLastVisiblePosition();
                    boolean wasAtBottom;
                    // Scroll to the newest row only if the user was already at the bottom.
                    // Example: 10 rows with row 8 (count - 2) last visible, so after the add it
                    // jumps to row 10; with row 5 last visible the position stays.
                    if (lastVisibleIndex == listview.getCount() - 1 || listview.getLastVisiblePosition() == listview.getCount() - 2) {
                        wasAtBottom = true;
                    } else {
                        wasAtBottom = false;
                    }
                    adapter.notifyDataSetChanged();
                    if (wasAtBottom) {
                        listview.setSelection(adapter.getCount() - 1);
                    }
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation instead of finishing; super.onKeyDown is not called for
        // any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.i("LiveLog", "homejian");
        }
        return false;
    }

    private void initPlayView(String url) {

        mStreamingProfile = new StreamingProfile();
        // Name lookups for the publish address use the resolver chain from getMyDnsManager.
        mStreamingProfile.setDnsManager(getMyDnsManager());

        // Any exception from this chain, including a bad publish URL, is only logged and setup
        // continues.
        try {
            mStreamingProfile.setVideoQuality(20)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                    .setEncodingSizeLevel(2)
                    .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
                    .setAudioQuality(20)
                    .setPublishUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Audio at 44100 Hz and 96 * 1024 = 98304 bps.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        // Video at 30 fps, 4000 * 1024 = 4,096,000 bps, 50 as the key-frame interval argument,
        // H.264 Main profile.
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 4000 * 1024, 50, StreamingProfile.H264Profile.MAIN);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        mStreamingProfile.setAVProfile(avProfile);

        // Only "l" encodes landscape; everything else, including "p", encodes portrait.
        if (TextUtils.equals(wh, "l")) {
            mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);
        } else {
            mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
        }
        mCameraStreamingSetting = new CameraStreamingSetting();

		// Front camera with continuous focus, medium 16:9 preview and built-in beauty at 0.4 for
		// all three levels; the sliders in showPopWindow later replace these levels.
		mCameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)

                .setContinuousFocusModeEnabled(true)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.4f, 0.4f, 0.4f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                .setFrontCameraMirror(true);

        // Software encoders for both video and audio, drawing into the bound preview view.
        mMediaStreamingManager = new MediaStreamingManager(this, glSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);


        // prepare only opens the camera and encoder; streaming begins later on START_PLAY, after
        // the READY countdown.
        mMediaStreamingManager.prepare(mCameraStreamingSetting, mStreamingProfile);
        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        // The front preview is mirrored for the presenter, but the encoded stream is not mirrored.
        mMediaStreamingManager.setEncodingMirror(false);

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground while already streaming: any loading dialog left from before is
        // closed.
        if (isPlay) {
            if (playDialog != null) {
                playDialog.cancel();
            }
        }

        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
        // Clears the flag MyVolumeReceiver sets when system dialogs are closed.
        if (((MyApplication) getApplicationContext()).isHome == true) {
            ((MyApplication) getApplicationContext()).isHome = false;

        }
        // Reconnect attempts here are still subject to the 5-second throttle in reconnectWs.
        if (client != null) {
            if (!client.isOpen()) {
                reconnectWs();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaStreamingManager != null) {
            // Cleared before pausing so taps and zoom are ignored until the library reports READY
            // again.
            mIsReady = false;
            mMediaStreamingManager.pause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadAnimation(String svgaUrl) {
        // Empty URL or a finishing activity: nothing is played.
        if (TextUtils.isEmpty(svgaUrl)) {
            return;
        }
        if (OnlinePlaySocketActivity.this.isFinishing()) {
            return;
        }
        try {
            URL url = new URL(svgaUrl);
            // Plays once per message; a parse error is ignored and leaves the view visible with
            // its previous drawable.
            animationView.setLoops(1);
            animationView.setVisibility(View.VISIBLE);
            SVGAParser parser = new SVGAParser(this);
            parser.parse(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    animationView.setImageDrawable(drawable);
                    animationView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Period of the heartbeat Runnable in milliseconds.
     */
    public long HEART_BEAT_RATE = 10 * 1000;//每隔10秒进行一次对长连接的心跳检测
    //发送心跳包
    private Handler mHandlerHeart = new Handler();
    private long sendTime = 0L;
    /**
     * Chat payload for the current presenter: mx as name, tx as avatar, type "1" for a normal
     * text; callers change the type or name for system and exit messages.
     */
    public WsMessage getWsMessage(String inputText) {
        WsMessage wsMessage = new WsMessage();
        wsMessage.setImUserName(mx);
        wsMessage.setImUserHead(tx);
        wsMessage.setImContent(inputText);
        wsMessage.setImType("1");
        return wsMessage;
    }

    public void onSave(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            return;
        }
        // Limit of 40 characters. Example: 45 characters are rejected and the toast reports 5 too
        // many.
        if (inputText.length() <= 40) {
            // Serialised with the shared Gson and sent through IMMessage, which also handles a
            // closed socket.
            IMMessage(gson.toJson(getWsMessage(inputText), WsMessage.class));
        } else {
            showToast("发送信息不能超过40字，" + "已超过" + (inputText.length() - 40) + "字");
        }
    }

    /**
     * Adds a local-only row named as the system with no avatar; nothing is sent to the server.
     */
    public void mySaveMag(String msg) {
        WsMessage wsMessage = getWsMessage(msg);
        wsMessage.setImUserName("系统");
        wsMessage.setImUserHead("");
        wsMessagelist.add(wsMessage);
        SetChangedAdap();
    }


    /**
     * Main-thread dispatcher for every socket, streaming and timer event; the payload in obj is
     * always a JSON string for the socket codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case SOCKET_RECONNECT:
                    // Abnormal socket close posted by onClose; reconnectWs itself drops calls less
                    // than 5 seconds apart.
                    if (OnlinePlaySocketActivity.this.isFinishing()) {
                        return;
                    }
                    if (client != null) {
                        if (!client.isOpen()) {
                            reconnectWs();
                        }
                    }
                    break;
                case START_PLAY:
                    // Streaming starts on a new thread; its result comes back through
                    // onStateChanged as STREAMING or IOERROR.
                    if (!mMediaStreamingManager.isPictureStreaming()) {
                        showPlayDialog();
                        isPlay = true;
                        new Thread() {
                            @Override
                            public void run() {
                                mMediaStreamingManager.startStreaming();
                            }
                        }.start();
                    } else {
                        // Picture streaming is already active, so only the loading dialog is
                        // closed.
                        if (playDialog != null) {
                            playDialog.cancel();
                        }
                    }
                    break;
                case SOCKET_PLACING_ORDER:
                    // Starts the banner loop only if it is idle; a running loop drains the queue
                    // on its own, so later triggers are ignored.
                    if (!isShowSpecial) {
                        downHandler.sendEmptyMessage(2);
                    }
                    break;
                // socket----------------------------------
                case SOCKET_ANCHOR:
                    // Reached both for type 8 and for type 1010 payloads; the viewer count is
                    // always updated, but the presenter name and avatar only when the payload type
                    // is 8.
                    try {
                        JSONObject jsonObject = new JSONObject((String) message.obj);
                        int renshu = jsonObject.getInt("count");
                        setRenshu(renshu);
                        if (jsonObject.getInt("type") == SOCKET_ANCHOR) {
                            JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                            anchor_mc = jsonObjectUser.getString("khmc");
                            anchor_tx = jsonObjectUser.getString("khtx");
                            tv_anchor_mc.setText(anchor_mc);
                            Glide.with(OnlinePlaySocketActivity.this).load(anchor_tx).placeholder(R.drawable.icon).into(anchor_img);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case SOCKET_LANDING: // 其他地方登陆踢掉我
                    try {
                        // Set first so that no later path opens the socket again.
                        isSocketLoginOut = true;
                        JSONObject jsonObject = new JSONObject((String) message.obj);
                        int renshu = jsonObject.getInt("count");
                        setRenshu(renshu);
                        if (jsonObject.getInt("type") == SOCKET_LANDING) {
                            showToast("当前账户在其他设备上登陆");
                        }
                        if (OnlinePlaySocketActivity.this.isFinishing()) {
                            return;
                        }
                        // Closes the floating player of PlayVideoOnlineSocketActivity before
                        // leaving this screen.
                        PlayVideoOnlineSocketActivity.FloatDestroy();
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_NUMBER:
                    // Every socket payload passes through here first, so the count is refreshed
                    // for all message types; a payload without "count" throws and is only logged.
                    try {
                        JSONObject jsonObject = new JSONObject((String) message.obj);
                        int renshu = jsonObject.getInt("count");
                        setRenshu(renshu);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_LOGINS:
                    try {
                        JSONObject jsonObject = new JSONObject((String) message.obj);
                        int renshu = jsonObject.getInt("count");
                        setRenshu(renshu);
                        if (jsonObject.getInt("type") == SOCKET_LOGINS) {
                            // Each entry joins the banner queue as type "1" with name and content
                            // joined; each also posts SOCKET_PLACING_ORDER, which starts the loop
                            // only once.
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dat = data.getJSONObject(i);
                                SpecialPojo specialPojo = new SpecialPojo("1", dat.getString("khmc") + dat.getString("content"));
                                special.add(specialPojo);
                                toHandle(SOCKET_PLACING_ORDER, "");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_LOGIN:
                    try {
                        JSONObject jsonObject = new JSONObject((String) message.obj);
                        int renshu = jsonObject.getInt("count");
                        setRenshu(renshu);
                        // A join notice becomes a type "0" chat row using the user's "connect"
                        // text, name and avatar.
                        if (jsonObject.getInt("type") == SOCKET_LOGIN) {
                            JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                            WsMessage wsMessage = new WsMessage();
                            wsMessage.setImType("0");
                            wsMessage.setImContent(jsonObjectUser.getString("connect"));
                            wsMessage.setImUserName(jsonObjectUser.getString("khmc"));
                            wsMessage.setImUserHead(jsonObjectUser.getString("khtx"));
                            wsMessagelist.add(wsMessage);
                            SetChangedAdap();
                        } else {
                            jsonObject.getInt("type");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_SAVE:
                    WsMessage wsMessage = new Gson().fromJson((String) message.obj, WsMessage.class);
                    // Only types "1" and "2" enter the chat list; other types, such as the "-1"
                    // exit message, are dropped here.
                    if (TextUtils.equals(wsMessage.getImType(), "1") || TextUtils.equals(wsMessage.getImType(), "2")) {
                        wsMessagelist.add(wsMessage);
                        SetChangedAdap();
                    }
                    break;
                case SOCKET_TOAST:
                    Log.i("LiveLog", (String) message.obj);
                    showToast((String) message.obj);
                    break;
                case MSG_SET_ZOOM:
                    mMediaStreamingManager.setZoomValue(mCurrentZoom);
                    break;
                case MYTY_STATE_STREAMING:
                    // Streaming has started: the loading dialog closes and the start report goes
                    // out.
                    if (playDialog != null) {
                        playDialog.cancel();
                    }
                    sendMsgStartStop(1);
                    break;
                case MYTY_IOERROR:
                    if (playDialog != null) {
                        playDialog.cancel();
                    }
                    if (OnlinePlaySocketActivity.this.isFinishing()) {
                        return;
                    }
                    // Non-cancellable dialog: the user must choose between retrying and leaving.
                    final Dialog dialog = new Dialog(OnlinePlaySocketActivity.this, R.style.dialog);
                    dialog.setContentView(R.layout.online_reconnection);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    Button confirm = dialog.findViewById(R.id.confirm_bt_id);
                    Button cancel = dialog.findViewById(R.id.cancel_bt_id);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            sendMsgStartStop(1);
                            // Clears every pending mHandler task before scheduling a fresh
                            // START_PLAY 100 ms later.
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(START_PLAY), 100);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Leaving after an error: an exit message of type "-1" is sent if the
                            // socket is open, then the activity finishes and onDestroy sends the
                            // stop report.
                            isUserClose = true;
                            ((MyApplication) getApplicationContext()).isHome = false;
                            dialog.dismiss();
                            WsMessage wsMessage = getWsMessage("退出直播");
                            wsMessage.setImType("-1");
                            if (client != null) {
                                if (client.isOpen()) {
                                    client.send(gson.toJson(wsMessage, WsMessage.class));
                                }
                            }
                            finish();

                        }
                    });
                    dialog.show();


                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delay before the next banner; set per item by downHandler.
     */
    int delayMillis = 800;

    /**
     * Main-thread timer for the start countdown (MSG_COUNT_DOWN) and the banner queue (what = 2).
     */
    private Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_COUNT_DOWN:
                    // Countdown finished: start report, clear mHandler, START_PLAY after 100 ms,
                    // hide the number and show the input bar if chat is on.
                    if (countDown <= 0) {
                        sendMsgStartStop(1);
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(START_PLAY), 100);
                        downTextView.setVisibility(View.GONE);

                        if (isLinkIM == 1) {
                            linear_edit.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Schedules the next tick before lowering the count. Starting at 4 this
                        // draws 3, 2, 1, 0, and the tick after 0 takes the branch above.
                        downHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                        countDown = countDown - 1;
                        downTextView.setText(countDown + "");
                        downAnimation.reset();
                        downTextView.startAnimation(downAnimation);
                    }
                    break;
                case 2:
                    // Shows the head of the special queue and removes it. With three items A, B,
                    // C: A shows, 800 ms later B, 800 ms later C, then 2000 ms later the empty
                    // queue hides the banner and marks the loop idle.
                    if (special.size() > 0) {
                        isShowSpecial = true;
                        if (item_special_news.getVisibility() == View.GONE) {
                            item_special_news.setAnimation(AnimationUtils.loadAnimation(OnlinePlaySocketActivity.this, R.anim.vertical_anim_parent_in));
                            item_special_news.setVisibility(View.VISIBLE);
                        }
                        // Type "1" (login entries) uses the second background without the round
                        // image; any other type, as order entries use "0", uses the first
                        // background with it.
                        if (TextUtils.equals(special.get(0).getType(), "1")) {
                            item_special_news.setBackgroundResource(R.drawable.semi_round_backgroud2);
                            circle_special_img.setVisibility(View.GONE);
                        } else {
                            item_special_news.setBackgroundResource(R.drawable.semi_round_backgroud1);
                            circle_special_img.setVisibility(View.VISIBLE);
                        }
                        play_special_text.setText(special.get(0).getText());
                        if (special.size() == 1) {
                            delayMillis = 2000;
                        } else {
                            delayMillis = 800;
                        }
                        downHandler.sendEmptyMessageDelayed(2, delayMillis);
                        special.remove(0);
                    } else {
                        // Queue empty: the loop stops here and the next SOCKET_PLACING_ORDER can
                        // start it again.
                        isShowSpecial = false;
                        item_special_news.setAnimation(AnimationUtils.loadAnimation(OnlinePlaySocketActivity.this, R.anim.vertical_anim_parent_out));
                        item_special_news.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    public void toHandle(int type, String str) {
        // Callable from any thread; the message is dropped once the activity is finishing.
        if (!OnlinePlaySocketActivity.this.isFinishing()) {
            Message msg = mHandler.obtainMessage();
            msg.what = type;
            msg.obj = str;
            mHandler.sendMessage(msg);
        }
    }

    // 登录消息单独转发
    public void toHandleLogin(String str) {
        // Same as toHandle with the code fixed to SOCKET_LOGIN.
        if (!OnlinePlaySocketActivity.this.isFinishing()) {
            Message msg = mHandler.obtainMessage();
            msg.what = SOCKET_LOGIN;
            msg.obj = str;
            mHandler.sendMessage(msg);
        }
    }

    public void toHandle(int type, String str, int time) {
        // Delayed variant; type 1012 payloads use it with 200 ms.
        if (!OnlinePlaySocketActivity.this.isFinishing()) {
            Message msg = mHandler.obtainMessage();
            msg.what = type;
            msg.obj = str;
            mHandler.sendMessageDelayed(msg, time);
        }
    }

    public void IMMessage(String imJson) {
        // No network: toast and return without touching the socket.
        if (!MyzxUtil.isNetworkConnected(OnlinePlaySocketActivity.this)) {
            showToast("当前网络不可用");
            return;
        }
        if (TextUtils.isEmpty(imJson)) {
            return;
        }
        // No open socket: start a reconnect and park the text in mJson; reconnectRunnable tries
        // once after 500 ms and sends only if the socket is open by then.
        if (client == null) {
            reconnectWs();
            mJson = imJson;
            mHandler.postDelayed(reconnectRunnable, 500);
        } else if (!client.isOpen()) {
            reconnectWs();
            mJson = imJson;
            mHandler.postDelayed(reconnectRunnable, 500);
        }
        if (client == null) {
            return;
        }
        // Send immediately when the socket is open; the input field is cleared only on this path.
        if (client.isOpen()) {
            while (!client.getReadyState().equals(ReadyState.OPEN)) {
                Log.d("连接中···", "请稍后");
            }
            client.send(imJson);
            etDialog.setText("");
        }
    }

    /**
     * A single slot: a second message parked before the first is sent replaces it.
     */
    String mJson;
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the parked text only if the socket is open, then empties the slot.
            if (client != null && client.isOpen()) {
                client.send(mJson);
                mHandler.removeCallbacks(reconnectRunnable);
                mJson = "";
            }
        }
    };
    /**
     * Avatar and name used for outgoing chat; both are filled by httpIcon, and mx starts as "".
     */
    public String tx;
    public String mx = "";
    /**
     * Backing list shared with the chat adapter; rows are added only on the main thread through
     * mHandler.
     */
    List<WsMessage> wsMessagelist = new ArrayList<>();

    String anchor_mc;
    String anchor_tx;

    long lastReconnectTime = 0;
    /**
     * Minimum gap between reconnect attempts in milliseconds.
     */
    long MIN_RECONNECT_DELAY_TIME = 5000;

    private void reconnectWs() {
        long currentTime = System.currentTimeMillis();
        // Throttle: calls at 0 ms and 3000 ms run once; a call at 6000 ms runs again because the
        // gap reaches 5000.
        if (currentTime - lastReconnectTime < MIN_RECONNECT_DELAY_TIME) {
            return;
        }
        lastReconnectTime = currentTime;

        if (OnlinePlaySocketActivity.this.isFinishing()) {
            return;
        }
        // First reconnect: mark it, close any old client with code 1 and open a new one, whose URL
        // now carries reconnect=1.
        if (mReconnect == 0) {
            mReconnect = 1;
            if (client != null && !client.isClosing()) {
                client.close(1);
            }
            initSocket();
        } else {
            if (isSocketLoginOut) {
                return;
            }
            if (client != null) {
                if (!client.isOpen()) {
                    // A client that never connected is started with connect(); an
                    // IllegalStateException from a client already in use is ignored.
                    if (client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                        // 尝试重连，异步的
                        try {
                            client.connect();
                        } catch (IllegalStateException e) {
                            // 什么也不做
                        }
                    } else if (client.getReadyState().equals(ReadyState.CLOSING) || client.getReadyState().equals(ReadyState.CLOSED)) {
                        // 重连，同步的
                        client.reconnect();
                    }

                }
            } else {
                // No client object at all, so a new one is built.
                initSocket();
            }
        }
    }


    public void initSocket() {
        // After a login elsewhere, or while the current socket is open, nothing is created.
        if (isSocketLoginOut) {
            return;
        }
        if (client != null) {
            if (client.isOpen()) {
                return;
            }
        }
        // The token, room id and first-or-reconnect flag are sent as query parameters.
        String url = "wss://wsim.live.example" + "?token=" + token +
                "&room=" + mFid + "&reconnect=" + mReconnect + "&device=1&platform=myzx";
        try {
            URI uri = URI.create(url);
            client = new JWebSocketClient(uri) {
                @Override
                public void onMessage(String jsonString) {
                    // Server pings, matched as this exact string, are skipped before any parsing.
                    if (TextUtils.equals(jsonString, "{\"type\":\"ping\"}")) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonString);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Every message also goes to SOCKET_NUMBER first, so the viewer count
                        // updates whatever the type.
                        toHandle(SOCKET_NUMBER, data.toString());
                        int type = data.getInt("type");
                        switch (type) {
                            case 1:
                                toHandleLogin(data.toString());
                                break;
                            case 2:
                                JSONObject msg = data.getJSONObject("msg");
                                WsMessage wsMessage = new Gson().fromJson(msg.toString(), WsMessage.class);
                                // Type "2" chat messages also play their SVGA animation (on the
                                // main thread, as views need) before the row is added.
                                if (TextUtils.equals(wsMessage.getImType(), "2") && !OnlinePlaySocketActivity.this.isFinishing()) {
                                    runOnUiThread(() -> loadAnimation(wsMessage.getImURL()));
                                }
                                toHandle(SOCKET_SAVE, msg.toString());
                                break;
                            case 3:
                                toHandle(SOCKET_NUMBER, data.toString());
                                break;
                            case 8:
                                toHandle(SOCKET_ANCHOR, data.toString());
                                break;
                            case 1010:
                                //  下单
                                for (int i = 0; i < data.getJSONArray("data").length(); i++) {

                                    // Each string in the "data" array joins the banner queue as
                                    // type "0"; the same payload then updates the count through
                                    // SOCKET_ANCHOR.
                                    SpecialPojo speciall = new SpecialPojo("0", data.getJSONArray("data").getString(i));
                                    special.add(speciall);
                                }

                                toHandle(SOCKET_PLACING_ORDER, data.toString());
                                toHandle(SOCKET_ANCHOR, data.toString());

                                break;
                            case 1012:
                                toHandle(SOCKET_LOGINS, data.toString(), 200);
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Only close code 1006 (abnormal closure in RFC 6455) triggers a reconnect;
                    // normal closes do not.
                    if (code == 1006) {// 异常断开
                        Log.e("JWebSocketClient", "onClose()");
                        toHandle(SOCKET_RECONNECT, "");
                    }
                }
            };
            // 连接（不阻塞：握手在客户端自己的线程上进行）
            client.connect();
        } catch (Exception e) {
            showToast("链接错误");
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        // Skips toasts while finishing, so no toast outlives the screen.
        if (!OnlinePlaySocketActivity.this.isFinishing()) {
            Toast.makeText(OnlinePlaySocketActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stop report goes straight over HTTP, while the start report is sent as a broadcast.
        sendMsgStartStop(0);
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(myVolumeReceiver);
        if (mMediaStreamingManager != null) {
            // The manager is paused and then destroyed, releasing the camera and encoders.
            mMediaStreamingManager.pause();
            mMediaStreamingManager.destroy();
        }
        mHandlerHeart.removeCallbacks(heart);
        downHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        // Runs last; the socket is closed after the other cleanup.
        closeConnect();
    }

    private void closeConnect() {
        try {
            if (null != client) {
                // The client is set to null in finally even if close throws, so later checks see
                // no client.
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_online_play:
                // Before streaming starts the close button does nothing; while playing it nudges a
                // closed socket and asks for confirmation.
                if (isPlay) {
                    if (client != null) {
                        if (!client.isOpen()) {
                            // 重新连接
                            reconnectWs();
                        }
                    }
                    showExitDialog();
                }

                break;
            case R.id.button_share:
                if (TextUtils.isEmpty(shareContent)) {
                    // A fixed default title is used when onlinefx gave no course name.
                    shareContent = "星光在线直播平台";
                }
                UmengShareUtils umengShareUtils = new UmengShareUtils(OnlinePlaySocketActivity.this, imagePath, shareContent, playShareContent, shareUrl, callBack, bodyJson);
                umengShareUtils.share();
                break;
            case R.id.button_torch:
                if (isPlay && mMediaStreamingManager != null) {
                    // isTurnLigh tracks the torch state so each tap toggles it.
                    if (isTurnLigh) {
                        mMediaStreamingManager.turnLightOff();
                        isTurnLigh = false;
                    } else {
                        mMediaStreamingManager.turnLightOn();
                        isTurnLigh = true;
                    }
                }
                break;
            case R.id.button_qiehuan:
                if (isPlay) {
                    // Taps within 100 ms replace the pending switch, so a quick double tap
                    // switches the camera once.
                    mHandler.removeCallbacks(mSwitcher);
                    mHandler.postDelayed(mSwitcher, 100);
                }
                break;
            case R.id.img_meiyan:
                showPopWindow(img_meiyan);
                break;
        }
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.exit_play_dialog_layout);
        Button confirm = dialog.findViewById(R.id.confirm_bt_id);
        Button cancel = dialog.findViewById(R.id.cancel_bt_id);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playDialog != null) {
                    playDialog.dismiss();
                }
                dialog.dismiss();
                // The exit message of type "-1" goes out only if the socket is open; onDestroy
                // then sends the stop report.
                isUserClose = true;
                ((MyApplication) getApplicationContext()).isHome = false;
                WsMessage wsMessage = getWsMessage("退出直播");
                wsMessage.setImType("-1");
                if (client != null) {
                    if (client.isOpen()) {
                        client.send(gson.toJson(wsMessage, WsMessage.class));
                    }
                }
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Resolvers tried in order: DnspodFree, the system default, then a resolver at a fixed
     * address; if that address cannot be built, r2 stays null in the array.
     */
    public static DnsManager getMyDnsManager() {
        IResolver r0 = new DnspodFree();
        IResolver r1 = AndroidDnsServer.defaultResolver(MyApplication.getInstance());
        IResolver r2 = null;
        try {
            r2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{r0, r1, r2});
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Tap-to-focus at the touch point only after READY; returning false leaves the tap
        // unhandled.
        if (mIsReady) {
            mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
            return true;
        }
        return false;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> fpsList) {
        return 0;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> previewSizeList) {
        return null;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        return false;
    }


    @Override
    public boolean onZoomValueChanged(float factor) {
        // Maps the pinch factor to a zoom index and clamps it. Example: mMaxZoom 20 and factor
        // 0.55 give 11; factor 1.3 gives 26, which is cut to 20; a negative factor gives 0.
        if (mIsReady && mMediaStreamingManager.isZoomSupported()) {
            mCurrentZoom = (int) (mMaxZoom * factor);
            mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
            mCurrentZoom = Math.max(0, mCurrentZoom);

            Log.d("LiveLog", "zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom);
            // The zoom is applied through MSG_SET_ZOOM; true only when none was waiting in
            // mHandler (a waiting one applies the newest value).
            if (!mHandler.hasMessages(MSG_SET_ZOOM)) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ZOOM));
                return true;
            }
        }
        return false;
    }

    /**
     * Called from the library's threads: view work here goes through runOnUiThread or mHandler.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        switch (streamingState) {
            case PREPARING:
                break;
            case READY:
                // Camera and encoder are ready: the countdown starts 200 ms later on the main
                // thread, and zoom and taps become active.
                OnlinePlaySocketActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mState = false;
                        downHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 200);
                    }
                });
                mIsReady = true;
                mMaxZoom = mMediaStreamingManager.getMaxZoom();
                break;
            case CONNECTING:
                break;
            case STREAMING:
                mState = true;
                // Streaming runs: mState stops the loading dialog from showing, and the start is
                // handled on the main thread.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MYTY_STATE_STREAMING), 100);
                break;
            case SHUTDOWN:
                OnlinePlaySocketActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playDialog != null) {
                            playDialog.cancel();
                        }
                        if (!isUserClose) {
                            isUserClose = false;
                        }
                    }
                });
                break;
            case IOERROR:
                // Clears every pending mHandler task so no queued START_PLAY races the error
                // dialog; with no break it also runs the OPEN_CAMERA_FAIL branch, closing the
                // loading dialog.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MYTY_IOERROR), 100);
            case OPEN_CAMERA_FAIL:
                OnlinePlaySocketActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playDialog != null) {
                            playDialog.cancel();
                        }
                    }
                });
                break;
            case TORCH_INFO:
                break;
            default:
                break;
        }
    }

    //    断线
    @Override
    public boolean onRestartStreamingHandled(int code) {
        // Returning false lets the library skip its own restart; this activity schedules
        // START_PLAY after 200 ms instead.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(START_PLAY), 200);
        return false;
    }

    private void showPlayDialog() {
        // A new dialog is made each time; it stays hidden if the activity is finishing or
        // streaming is already running.
        playDialog = new Dialog(this, R.style.dialog);
        playDialog.setContentView(R.layout.load_dialog);
        playDialog.setCanceledOnTouchOutside(false);
        if (!OnlinePlaySocketActivity.this.isFinishing() && !mState) {
            playDialog.show();
        }
    }


    private void sendMsgStartStop(int type) {
        // An empty offset becomes "0" so Integer.parseInt below does not throw.
        if (TextUtils.isEmpty(UriinvSecond)) {
            UriinvSecond = "0";
        }
        // The hash covers the upper-case UType, bh, the timestamp from MyzxUtil.getDateDd, mFid
        // and UserKeyId, joined by underscores; the URL carries the same timestamp.
        long timeStamp = MyzxUtil.getDateDd(Integer.parseInt(UriinvSecond));
        String mMd5hash = MyzxUtil.EncoderByMd5(playShareLogway.toUpperCase() + "_" + bh + "_" + timeStamp + "_" + mFid + "_" + UserKeyId);

        String url = null;
        if (type == 1) {
            //开始直播
            url = "https://api.live.example/myxsApi/myzx_zbMsg.php" + "?ktype=start_zb&md5hash=" + mMd5hash + "&bh=" + bh + "&UType=" + playShareLogway.toUpperCase() + "&KeyValue=" + mFid + "&TimeStamp=" + timeStamp;
        } else {
            //结束直播
            url = "https://api.live.example/myxsApi/myzx_zbMsg.php" + "?ktype=stop_zb&md5hash=" + mMd5hash + "&bh=" + bh + "&UType=" + playShareLogway.toUpperCase() + "&KeyValue=" + mFid + "&TimeStamp=" + timeStamp;
        }
        url = url + "&token=" + token;
        // The start URL is not fetched here: it is broadcast inside this package with the action
        // "com.myty.com.closeVideo".
        if (type == 1) {
            Intent intent = new Intent();
            intent.setAction("com.myty.com.closeVideo");
            intent.setPackage(getPackageName());
            intent.putExtra("url", url);
            sendBroadcast(intent);
            return;
        }

        // The stop URL is fetched directly; failures are ignored and the reply is only logged.
        MyHttpClient.toGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("LiveLog", "msgmmmm:" + response.body().string());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 设置观看人数
     *
     * @param renshu 观看人数
     */
    public void setRenshu(int renshu) {
        // Shows the container on first use and writes the count plus a string resource, e.g. 12
        // becomes "12 " followed by that string.
        if (tv_anchor_shu != null) {
            if (anchor_ll.getVisibility() == View.GONE) {
                anchor_ll.setVisibility(View.VISIBLE);
                // On each layout change the count row is brought back in front of sibling views
                // (one listener, added on first use).
                anchor_ll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        anchor_ll.bringToFront();
                    }
                });
            }
            tv_anchor_shu.setText(renshu + " " + getString(R.string.anchor_number));
        }
    }


    private void sendMsgWatchState(int type) {
        // Empty or "null" room ids become "0" before the URL is built.
        if (TextUtils.isEmpty(mFid) || "null".equals(mFid)) {
            mFid = "0";
        }
        String status = null;
        // Type 1 sends "jia", anything else "jian".
        if (type == 1) {
            //进入直播间
            status = "jia";
        } else {
            //退出直播间
            status = "jian";
        }
        MyzxUtil.EncoderByMd5(playShareLogway.toUpperCase() + "_" + bh + "_" + getDateDd(Integer.parseInt(UriinvSecond)) + "_" + mFid + "_" + UserKeyId);
        String url = "https://api.live.example/myxsApi/myzx_addLiveClick.php" + "?ktype=zb_renshu&KeyValue=" + mFid + "&type=" + status + "&name=" + name + "&bh=" + bh;
        MyHttpClient.toGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("LiveLog", "renshu:" + response.body().string());
            }
        });
    }

    public void httpIcon() {
        // With neither id given there is nothing to look up, and tx and mx keep their defaults.
        if (TextUtils.isEmpty(playShareMryyhbh) && TextUtils.isEmpty(playShareMrsbh)) {
            if (OnlinePlaySocketActivity.this.isFinishing()) {
                return;
            }
            return;
        }
        if (OnlinePlaySocketActivity.this.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(mFid) || "null".equals(mFid)) {
            mFid = "0";
        }
        String url = "";
        // Chooses which id to send by UType: "mrs" (any case) uses playShareMrsbh, anything else
        // playShareMryyhbh.
        if ("mrs".equals(playShareLogway.toLowerCase())) {
            url = "https://api.live.example/myxsApi/myzx_getMrs.php" + "?ktype=get_tx&bh=" + playShareMrsbh;
        } else {
            url = "https://api.live.example/myxsApi/myzx_getMrs.php" + "?ktype=get_tx&bh=" + playShareMryyhbh;
        }
        MyHttpClient.toGet(url, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {

            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the HTTP client's thread; it only fills tx and mx and does not touch
                // views.
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        tx = data.getString("tx");
                        // "mx" is read only when that text appears in the body after the first
                        // character; otherwise a fixed default name is used.
                        if (string.indexOf("mx") > 0) {
                            mx = data.getString("mx");
                        } else {
                            mx = "主讲人";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Filled from the response thread by getSvgaData; it is cleared before each request.
     */
    public List<SvgaPojo> SVGAlist = new ArrayList<>();
    private Gson gson = new Gson();

    public void getSvgaData() {
        SVGAlist.clear();
        MyHttpClient.toGet("https://vlog.live.example/myzx/vlog/svga", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Each entry in data.result is mapped to SvgaPojo with the shared Gson; a JSON
                    // error stops the loop and keeps the entries added so far.
                    JSONArray result = data.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject svgaJson = result.getJSONObject(i);
                        SvgaPojo svgaPojo = gson.fromJson(svgaJson.toString(), SvgaPojo.class);
                        SVGAlist.add(svgaPojo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the focused EditText hides the keyboard and closes the comment dialog;
        // the event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
                if (null != imDialog) {
                    imDialog.dismiss();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // The bounds check is strict: a touch exactly on an edge counts as outside. Example: a
        // 600x100 field at (0,1000) keeps the keyboard for a touch at (300,1050) and hides it for
        // (300,1100).
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // No window token means no focused window, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True while the downHandler banner loop is running; the queue is filled by socket messages
     * and emptied head first by the loop.
     */
    public Boolean isShowSpecial = false;
    public List<SpecialPojo> special = new ArrayList<>();
    private PopupWindow mPop;
    /**
     * Slider levels for redness, whitening and smoothing; each is multiplied by 0.1 for the
     * library, so the default 5 gives 0.5.
     */
    private int ruddy = 5;
    private int whitening = 5;
    private int grinding = 5;

    private void showPopWindow(View parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.meibai_speed_popwindow, null);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // The popup width is the shorter screen side, so it fits in both orientations; the height
        // is a fixed 400 pixels.
        int minW = Math.min(height, width);
        /**设置弹窗宽高**/
        mPop = new PopupWindow(view, minW, 400, true);


        SeekBar seekbar_mopi = view.findViewById(R.id.seekbar_mopi);
        // Sliders start at the last chosen levels, because the fields outlive each popup.
        seekbar_mopi.setProgress(grinding);
        SeekBar seekbar_meibai = view.findViewById(R.id.seekbar_meibai);
        seekbar_meibai.setProgress(whitening);
        SeekBar seekbar_hongrun = view.findViewById(R.id.seekbar_hongrun);
        seekbar_hongrun.setProgress(ruddy);


        SeekBar.OnSeekBarChangeListener seekbarlistent = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change resends all three levels. Example: smoothing moved to 7 with the
                // others at 5 gives FaceBeautySetting(0.7, 0.5, 0.5).
                switch (seekBar.getId()) {
                    case R.id.seekbar_mopi: //磨皮
                        grinding = progress;
                        mMediaStreamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.1f * grinding, 0.1f * whitening, 0.1f * ruddy));
                        break;
                    case R.id.seekbar_meibai: // 美白
                        whitening = progress;
                        mMediaStreamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.1f * grinding, 0.1f * whitening, 0.1f * ruddy));
                        break;
                    case R.id.seekbar_hongrun: // 红润
                        ruddy = progress;
                        mMediaStreamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.1f * grinding, 0.1f * whitening, 0.1f * ruddy));
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        seekbar_mopi.setOnSeekBarChangeListener(seekbarlistent);
        seekbar_meibai.setOnSeekBarChangeListener(seekbarlistent);
        seekbar_hongrun.setOnSeekBarChangeListener(seekbarlistent);

        // A new popup is built on every click, so the isShowing check always sees a fresh, hidden
        // one.
        if (!mPop.isShowing()) {
            mPop.showAsDropDown(parent, 0, 0);
        }
    }


    /**
     * Current Unix time in seconds plus an offset. Example: 5,000,500 ms with min 30 gives 5000 +
     * 30 = 5030.
     */
    public long getDateDd(int min) {
        Date dates = new Date();
        long time = dates.getTime();
        return (time / 1000) + min;
    }


    /**
     * 初始化输入评论Dialog
     */
    public void initDialog() {
        // Built once from onCreate; etDialog and tvSave keep pointing into this dialog.
        imDialog = new Dialog(this, R.style.dialog2);
        imDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imDialog.setContentView(R.layout.new_popu_online_im);
        etDialog = imDialog.findViewById(R.id.et_sendmessage_dialog);
        tvSave = imDialog.findViewById(R.id.news_comment_save);

        /***** 监听虚拟键盘事件 *****/
        etDialog.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action or a hardware Enter sends the text; event is null for IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //发布评论
                    onSave(etDialog.getText().toString());
                    imDialog.dismiss();
                    //隐藏软键盘
                    if (getCurrentFocus() != null) {
                        hideSoftInput(getCurrentFocus().getWindowToken());
                    }
                    return true;
                }
                return false;
            }
        });

        // Transparent, padding-free window pinned to the bottom at full width, so the input sits
        // above the keyboard.
        Window window = imDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        /**** 发布评论 ******/
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str = etDialog.getText().toString();
                // Empty text is ignored and the dialog stays open; after sending, str is cleared.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                onSave(str);
                imDialog.dismiss();
                str = "";
            }
        });
        // Prefills the field only when str already holds text.
        if (!TextUtils.isEmpty(str)) {
            etDialog.setText(str);
            etDialog.setSelection(str.length());
        }
    }


    //输入评论对话框
    private void showDialog() {
        // Opens only if not already showing, then focuses the field and raises the keyboard.
        if (null != imDialog && !imDialog.isShowing()) {
            imDialog.show();
            etDialog.setFocusable(true);
            etDialog.setFocusableInTouchMode(true);
            etDialog.requestFocus();
            showSoft();
        }
    }


    private void showSoft() {
        // The keyboard toggle runs 200 ms after the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }


    private void dismissSofo(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // When the dialog is dismissed, the keyboard state is toggled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager m = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        });
    }


    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("软键盘", "键盘显示 高度" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);
                if (imDialog != null) {
                    imDialog.dismiss();
                }
            }

        });
    }

    public MyVolumeReceiver myVolumeReceiver;
    private TelephonyManager tManager;

    private class MyVolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("LiveLog", "guangbolaile");
            String action = intent.getAction();
            // Closing system dialogs sets the app-wide isHome flag, which onResume and both exit
            // paths clear; the other registered actions have no effect here.
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                Log.i("LiveLog", "homeguangbo");
                ((MyApplication) getApplicationContext()).isHome = true;
            } else if (action.equals("com.closeactivity.com")) {
            } else if (action.equals("android.intent.action.PHONE_STATE")) {
                tManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // 来电号码
                String number = intent.getStringExtra("incoming_number");
                int state = tManager.getCallState();
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.i("LiveLog", "incoming IDLE");
                        break;

                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.i("LiveLog", "incoming ACCEPT :" + number);
                        break;

                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.i("LiveLog", "RINGING :" + number);
                        break;
                }
            }
        }

    }

    private class Switcher implements Runnable {
        @Override
        public void run() {
            // Switches between front and back camera; posted through mHandler by the switch
            // button.
            mMediaStreamingManager.switchCamera();
        }
    }

    //定期发送心跳
    private Runnable heart = new Runnable() {
        public void run() {
            // After a login elsewhere nothing is sent and no reconnect is tried, but the task
            // still reschedules itself until onDestroy removes it.
            if (!isSocketLoginOut) {
                if (client != null && client.isOpen()) {
                    // An empty text frame keeps the connection busy; a closed socket goes through
                    // reconnectWs instead, which still applies the 5-second throttle. A socket
                    // still connecting is left to finish its handshake.
                    client.send("");
                } else if (client == null || client.getReadyState() != ReadyState.NOT_YET_CONNECTED) {
                    reconnectWs();
                }
            }
            sendTime = System.currentTimeMillis();
            mHandlerHeart.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    // 重连标记，0：首次连接  1：重连
    private int mReconnect = 0;
}
