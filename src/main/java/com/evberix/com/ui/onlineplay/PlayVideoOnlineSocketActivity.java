/*
 * Plays a live stream in one app-wide player view that moves between this screen's layout and a
 * floating window, with chat and hidden pages in a pager below. onCreate fills the fields from the
 * saved bundle or the launching intent. onStart fetches the chat config, which builds the pager,
 * and removes any floating window. The first onResume moves the player view into the layout,
 * configures it and attaches the error and completion listeners. Playback failures start a retry
 * chain: reconnRunn sends a signed state request, and the handler turns each answer into a
 * restart, the end of the screen, or a reconnect dialog once the retry budget runs out.
 */
package com.evberix.com.ui.onlineplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.taske.MyHttpClient;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.adapter.DeedingAdapter;
import com.evberix.com.ui.fragment.PhoneOnlineHideFragment;
import com.evberix.com.ui.fragment.PhoneOnlineSocketIMFrament;
import com.evberix.com.util.MEIZU;
import com.evberix.com.util.MIUI;
import com.evberix.com.util.MyzxUtil;
import com.evberix.com.util.PermissionUtils;
import com.evberix.com.util.ScreenUtils;
import com.evberix.com.view.baifenbibuju.PercentLinearLayout;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.Screen;
import com.yhao.floatwindow.ViewStateListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Implements the click listener for its one handled view id, the close button, and keeps the
 * launch data in fields that onSaveInstanceState writes out and onCreate reads back.
 */
public class PlayVideoOnlineSocketActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Log tag used by the floating-window listeners.
     */
    private final String TAG = "gestu";
    private String videoUrl;
    public String mFid;
    private String playShareDZ;
    public String playShareLogway;
    public String CourseName;

    public String playShareMrsbh;
    public String playShareMryyhbh;
    private String playShareImage;
    private String playShareContent;
    private String playShareText;
    public String UserKeyId;
    public String UriinvSecond;
    public String bh;
    /**
     * Set from the chat config response; only 1 puts the chat fragment into the pager, ahead of
     * the hidden page.
     */
    private int isLinkIM = 0;
    public String live_decompose;
    /**
     * Every layout branch maps "0" to display ratio 2 and any other value, null included, to ratio
     * 1; a restored or intent value may be null.
     */
    public String video_mode = "0";
    /**
     * Passed unchanged to both fragments' initShare.
     */
    private String mJsonBody = null;

    public String live_back_img;
    public String token;
    public String courseDescription;
    public String name;

    private boolean isHome = false;
    private PLVideoTextureView mVideoView;

    private Handler mHandler = new Handler();

    private PhoneOnlineSocketIMFrament imFrament;
    private PhoneOnlineHideFragment hideFragment;

    /**
     * Static so that the static FloatDestroy can empty it; initView and initFloadWind reassign it
     * to the app-wide floating container.
     */
    static PercentLinearLayout percent;

    private static Boolean isShowFloat = false;
    public FragmentManager manager;
    public static String mChatRoomId = null;
    /**
     * "l" selects the landscape room handling (layout branches, floating window size); onCreate
     * overwrites this default with the intent extra, which may be null and is then treated like
     * any non-"l" value.
     */
    public String wh = "p";
    /**
     * Pager pages, filled once by the first initPager call.
     */
    private List<Fragment> list = new ArrayList<>();

    /**
     * These codes share one handler switch with the PLAYING_* codes, so all six values must stay
     * distinct (21, 22, 0, 100, 4, 200).
     */
    private static final int LOAD_DATA_SUCCESS = 21;
    private static final int IS_Finishing = 22;

    /**
     * PLAYING_NO is the handler's "not live" answer, which ends the activity.
     */
    private static final int PLAYING_NO = 0;
    /**
     * The handler toasts msg.obj for this code, so a sender must attach a non-null object.
     */
    private static final int PLAYING_SQUEEZED = 100;
    private static final int PLAYING_NET_ERROR = 4;
    private static final int PLAYING_OK = 200;


    /**
     * Request code whose successful result carries a new token and bh for the chat fragment.
     */
    public static final int LINE_LOGIN = 686;


    /**
     * The bound views stay null until ButterKnife.bind runs in onCreate, after setContentView.
     */
    @BindView(R.id.PLVideoViewLayout)
    public PercentLinearLayout PLVideoViewLayout;

    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    @BindView(R.id.online_live_back_img)
    public ImageView online_live_back_img;

    @BindView(R.id.loadView_id)
    public LinearLayout loadingLayout;

    /**
     * Registered on the pager but reacts to no page events.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Each onStart reaches this through imConfig. The first call creates both fragments and gives
     * them the share data. It adds the chat page only when isLinkIM is 1 and then builds the
     * adapter. Later calls only pass the login flag to the chat fragment. The chat fragment is
     * created even when it is left out of the pager, so later calls still reach it.
     */
    public void initPager() {
        if (imFrament != null) {
            imFrament.setData(MyApplication.is_login);
        } else {
            imFrament = new PhoneOnlineSocketIMFrament();
            hideFragment = new PhoneOnlineHideFragment();
            imFrament.initShare(playShareDZ, playShareImage,playShareContent, playShareText, mJsonBody);
            hideFragment.initShare(playShareDZ, playShareImage,playShareContent, playShareText, mJsonBody);
            if (isLinkIM == 1) {
                list.add(imFrament);
            }
            list.add(hideFragment);
            initViewPager();
        }
    }

    /**
     * Writes the launch fields under the same keys onCreate reads back, and the login flag from
     * the app-wide value.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {

        bundle.putString("videoUrl", videoUrl);

        bundle.putString("mFid", mFid);

        bundle.putString("playShareDZ", playShareDZ);
        bundle.putString("playShareLogway", playShareLogway);
        bundle.putString("playShareMrsbh", playShareMrsbh);
        bundle.putString("playShareMryyhbh", playShareMryyhbh);
        bundle.putString("playShareImage", playShareImage);
        bundle.putString("playShareContent", playShareContent);
        bundle.putString("playShareText", playShareText);
        bundle.putBoolean("loginStatus", MyApplication.is_login);

        bundle.putString("mChatRoomId", mChatRoomId);
        bundle.putString("mJsonBody", mJsonBody);
        bundle.putString("token", token);
        bundle.putString("courseDescription", courseDescription);
        bundle.putString("name", name);

        bundle.putString("UserKeyId", UserKeyId);
        bundle.putString("UriinvSecond", UriinvSecond);
        bundle.putString("bh", bh);
        bundle.putString("CourseName", CourseName);
        bundle.putString("live_decompose", live_decompose);
        bundle.putString("live_back_img", live_back_img);

        
        bundle.putString("video_mode", video_mode);

        // The pager state goes into an instance field, not the bundle, so it reaches initViewPager
        // only within the same activity instance.
        superState = viewpager.onSaveInstanceState();
        super.onSaveInstanceState(bundle);
    }

    Parcelable superState;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        
    }

    /**
     * Creates a new adapter over list, then selects page 0. An offscreen limit of 2 keeps both
     * possible pages alive while the other is shown.
     */
    public void initViewPager() {
        if (manager == null) {
            manager = getSupportFragmentManager();
        }
        DeedingAdapter adapter = new DeedingAdapter(list, manager);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Restoring after setCurrentItem(0) lets a captured pager state override the default page.
        if (superState != null) {
            viewpager.onRestoreInstanceState(superState);
        }
    }

    /**
     * Positions past the page count are ignored: with only the hidden page (size 1),
     * setItemViewPager(1) does nothing.
     */
    public void setItemViewPager(int position) {
        if (list.size() > position) {
            if (viewpager != null) {
                viewpager.setCurrentItem(position);
            }
        }
    }

    /**
     * Portrait is requested first. wh comes from the intent even on restore, and the remaining
     * fields come from the bundle when one exists. View setup waits for onResume, because the
     * layout is set and bound only at the end of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        wh = getIntent().getStringExtra("wh");
        manager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            
            videoUrl = savedInstanceState.getString("videoUrl");
            
            mFid = savedInstanceState.getString("mFid");
            
            playShareDZ = savedInstanceState.getString("playShareDZ");
            playShareLogway = savedInstanceState.getString("playShareLogway");
            playShareMrsbh = savedInstanceState.getString("playShareMrsbh");
            playShareMryyhbh = savedInstanceState.getString("playShareMryyhbh");
            playShareImage = savedInstanceState.getString("playShareImage");
            playShareContent = savedInstanceState.getString("playShareContent");
            playShareText = savedInstanceState.getString("playShareText");
            // Restoring also overwrites the app-wide login flag.
            MyApplication.is_login = savedInstanceState.getBoolean("loginStatus");
            CourseName = savedInstanceState.getString("CourseName");

            mChatRoomId = savedInstanceState.getString("mChatRoomId");
            mJsonBody = savedInstanceState.getString("mJsonBody");
            token = savedInstanceState.getString("token");
            courseDescription = savedInstanceState.getString("courseDescription");
            name = savedInstanceState.getString("name");
            UserKeyId = savedInstanceState.getString("UserKeyId");
            UriinvSecond = savedInstanceState.getString("UriinvSecond");
            bh = savedInstanceState.getString("bh");
            live_decompose = savedInstanceState.getString("live_decompose");
            live_back_img = savedInstanceState.getString("live_back_img");
            
            video_mode = savedInstanceState.getString("video_mode");
        } else {
            
            initData();
        }

        setContentView(R.layout.activity_play_video_socket_online);
        ButterKnife.bind(this);
        // Registers this screen in the application's activity list.
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * The intent keys differ from the bundle keys for four fields ("videourl", "fid",
     * "chatRoomId", "jsonBody"). Missing string extras become null, and the login flag defaults to
     * false.
     */
    public void initData() {
        Intent intent = getIntent();
        
        videoUrl = intent.getStringExtra("videourl");
        
        mFid = intent.getStringExtra("fid");
        
        playShareDZ = intent.getStringExtra("playShareDZ");
        playShareLogway = intent.getStringExtra("playShareLogway");
        CourseName = intent.getStringExtra("CourseName");
        playShareMrsbh = intent.getStringExtra("playShareMrsbh");
        playShareMryyhbh = intent.getStringExtra("playShareMryyhbh");
        playShareImage = intent.getStringExtra("playShareImage");
        playShareContent = intent.getStringExtra("playShareContent");
        playShareText = intent.getStringExtra("playShareText");
        MyApplication.is_login = intent.getBooleanExtra("loginStatus", false);
        mChatRoomId = intent.getStringExtra("chatRoomId");
        mJsonBody = intent.getStringExtra("jsonBody");
        token = intent.getStringExtra("token");
        courseDescription = intent.getStringExtra("courseDescription");
        name = intent.getStringExtra("name");
        UserKeyId = intent.getStringExtra("UserKeyId");
        UriinvSecond = intent.getStringExtra("UriinvSecond");
        bh = intent.getStringExtra("bh");
        
        live_decompose = intent.getStringExtra("live_decompose");
        live_back_img = intent.getStringExtra("live_back_img");
        
        video_mode = intent.getStringExtra("video_mode");
    }

    /**
     * The app-wide player view, also used as the floating window's content.
     */
    View floatView;

    /**
     * Runs once per instance from the first onResume. It shows the cover image, configures the
     * player, moves the player view into this layout and applies the layout for the current
     * orientation. Finally it sets the stream path, or closes the screen when there is none.
     */
    private void initView() {
        if (!TextUtils.isEmpty(live_back_img)) {
            Glide.with(this).load(live_back_img).into(online_live_back_img);
        }
        options = new AVOptions();
        // Marks the source as a live stream and sets the frame timeout to 8000 ms before the
        // options are applied.
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 8000);

        // The player view is shared with the floating window
        floatView = MyApplication.getInstance().getInstanceFloat(this);
        
        // Found inside the shared view, so the same player instance keeps playing when the view
        // moves into the floating window and back.
        mVideoView = floatView.findViewById(R.id.PLVideoViewFloat);

        
        // The floating container is emptied first so the player view is not attached there when it
        // is added to this layout.
        View views = MyApplication.getInstance().getInstancePercent(this);
        percent = views.findViewById(R.id.PLVideoViewfloat);
        percent.removeAllViews();

        // A view can have only one parent (addView throws IllegalStateException otherwise); the
        // cast assumes that parent is a PercentLinearLayout.
        if (floatView.getParent() != null) {
            ((PercentLinearLayout) floatView.getParent()).removeAllViews();
        }

        
        PLVideoViewLayout.removeAllViews();
        PLVideoViewLayout.addView(floatView, MATCH_PARENT, MATCH_PARENT);
        

        
        // The loading layout serves as the player's buffering indicator.
        mVideoView.setBufferingIndicator(loadingLayout);

        
        // Same orientation branches as onConfigurationChanged, so a screen created in either
        // orientation starts with the matching layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            
            setFullRatio(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            
            setFullRatio();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        
        // Options are applied before the path is set below.
        mVideoView.setAVOptions(options);

        
        // With no URL the screen shows a toast and closes. Otherwise the app-wide videoUrl records
        // the stream being played.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoView.setVideoPath(videoUrl);
            MyApplication.videoUrl = videoUrl;
        } else {
            Toast.makeText(this, "直播流异常N", Toast.LENGTH_SHORT).show();
            finish();
        }

        
    }

    /**
     * Landscape layout. With ratio true the video area fills its FrameLayout parent, content
     * bottom-centered with 2 dp right and bottom padding; with false only the display ratio is
     * changed. The cast requires the layout's parent to be a FrameLayout.
     */
    public void setFullRatio(boolean ratio) {
        if (ratio) {
            
            PLVideoViewLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            PLVideoViewLayout.setPadding(0, 0, ScreenUtils.dp2px(this, 2), ScreenUtils.dp2px(this, 2));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PLVideoViewLayout.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
            PLVideoViewLayout.setLayoutParams(layoutParams);
        }

        if (TextUtils.equals(video_mode, "0")) {
            
            mVideoView.setDisplayAspectRatio(2);
        } else {
            
            mVideoView.setDisplayAspectRatio(1);
        }

    }

    /**
     * Portrait layout, chosen by wh and the split flag. An "l" room with split (live_decompose
     * "1") uses ratio 1 and sits 110 dp from the top. An "l" room without split requests landscape
     * through setFullscreen(true). Any other room uses setFullscreenWh: a 250 dp box with split,
     * the full area without.
     */
    public void setFullRatio() {
        if (TextUtils.equals(wh, "l")) {
            if (TextUtils.equals(live_decompose, "1")) {
                
                
                mVideoView.setDisplayAspectRatio(1);
                PLVideoViewLayout.setGravity(Gravity.TOP | Gravity.CENTER);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PLVideoViewLayout.getLayoutParams();
                
                layoutParams.setMargins(0, ScreenUtils.dp2px(this, 110), 0, 0);
                PLVideoViewLayout.setLayoutParams(layoutParams);
            } else {
                setFullscreen(true);

                if (TextUtils.equals(video_mode, "0")) {
                    mVideoView.setDisplayAspectRatio(2);
                } else {
                    mVideoView.setDisplayAspectRatio(1);
                }
                PLVideoViewLayout.setGravity(Gravity.CENTER);
            }
        } else {
            if (TextUtils.equals(live_decompose, "1")) {
                setFullscreenWh(false);
            } else {
                setFullscreenWh(true);
            }
        }
    }

    /**
     * Applies the same orientation branches as initView whenever the configuration changes while
     * the screen is running.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            
            setFullRatio(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            
            setFullRatio();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * false gives a 250 dp high, full-width box 110 dp from the top on black, with display ratio 2
     * whatever video_mode is. true fills the parent on a transparent background, with the ratio
     * taken from video_mode.
     */
    public void setFullscreenWh(boolean fullScreen) {
        if (!fullScreen) {
            
            
            mVideoView.setDisplayAspectRatio(2);
            PLVideoViewLayout.setGravity(Gravity.TOP | Gravity.CENTER);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PLVideoViewLayout.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.dp2px(this, 250);
            
            layoutParams.setMargins(0, ScreenUtils.dp2px(this, 110), 0, 0);
            PLVideoViewLayout.setLayoutParams(layoutParams);
            PLVideoViewLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {

            
            if (TextUtils.equals(video_mode, "0")) {
                mVideoView.setDisplayAspectRatio(2);
            } else {
                mVideoView.setDisplayAspectRatio(1);
            }
            PLVideoViewLayout.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PLVideoViewLayout.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
            PLVideoViewLayout.setLayoutParams(layoutParams);
            PLVideoViewLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        
    }

    /**
     * true requests landscape and false requests portrait.
     */
    public void setFullscreen(boolean fullScreen) {
        setFullscreen(fullScreen, fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only true adds FLAG_FULLSCREEN; false just changes the orientation, and the portrait branch
     * of onConfigurationChanged clears the flag afterward.
     */
    public void setFullscreen(boolean fullScreen, int orientation) {

        if (fullScreen) {
            
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            setRequestedOrientation(orientation);
        } else {
            
            setRequestedOrientation(orientation);
            
        }
        
    }

    AVOptions options;

    /**
     * Runs once, from the first onResume, after initView has found mVideoView.
     */
    public void initListener() {

        
        // Returning true marks the error as handled by this listener. Every error, whatever its
        // code, shows a toast and schedules a state check after 1s (replacing one still pending,
        // so repeated errors run one retry chain).
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                switch (errorCode) {
                    case -110:
                        Toast.makeText(PlayVideoOnlineSocketActivity.this, R.string.connection_timed_out, Toast.LENGTH_SHORT).show();
                        break;
                    case -5:
                        Toast.makeText(PlayVideoOnlineSocketActivity.this, R.string.network_anomaly, Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(PlayVideoOnlineSocketActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(PlayVideoOnlineSocketActivity.this, R.string.reconnect, Toast.LENGTH_SHORT).show();
                        break;
                }
                
                handler.removeCallbacks(reconnRunn);
                handler.postDelayed(reconnRunn, 1000);
                return true;
            }
        });
        
        // For a live stream, completion means the stream stopped. A closing screen removes the
        // floating window; otherwise the state is checked now and the retry chain starts after 1
        // s.
        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                
                if (isFinishing()) {
                    FloatDestroy();
                    return;
                }
                getPlayVideoState();
                handler.removeCallbacks(reconnRunn);
                handler.postDelayed(reconnRunn, 1000);
            }
        });

        
    }

    /**
     * Retry budget for reconnRunn. Each run takes one; at 0, the reconnect dialog is shown.
     * PLAYING_OK refills it and ends the chain, so each outage gets the full budget.
     */
    int Reconnect = 2;

    /**
     * Created during construction, on the main thread, so its default constructor binds it to that
     * thread's looper. Request callbacks post messages here, and the UI work for each answer runs
     * on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAYING_NO:
                    mHandler.removeMessages(0);
                    Toast.makeText(PlayVideoOnlineSocketActivity.this, R.string.live_has_been_end, Toast.LENGTH_LONG).show();

                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                    finish();
                    break;
                case PLAYING_OK:
                    
                    if (mVideoView == null) {
                        return;
                    }
                    mVideoView.setVisibility(View.VISIBLE);
                    MyApplication.videoUrl = videoUrl;
                    // The path is set again before start so that playback reopens the stream after
                    // an error or completion; the retry chain ends with its budget refilled.
                    handler.removeCallbacks(reconnRunn);
                    Reconnect = 2;
                    mVideoView.setVideoPath(videoUrl);
                    
                    mVideoView.start();
                    break;
                case PLAYING_SQUEEZED:
                    Toast.makeText(PlayVideoOnlineSocketActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Shows a toast but does not close the screen; retries continue through
                // reconnRunn.
                case PLAYING_NET_ERROR:
                    Toast.makeText(PlayVideoOnlineSocketActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                    break;
                // Only logs.
                case LOAD_DATA_SUCCESS:
                    
                    Log.i("caohai", "shezhishipeiqi");
                    break;
                // Sent by reconnRunn when the screen is finishing.
                case IS_Finishing:
                    FloatDestroy();
                    break;
            }
        }
    };

    /**
     * Created once on the first exhausted retry chain and reused afterward.
     */
    private Dialog dialog;
    // Retries the stream state a limited number of times, then asks the user
    Runnable reconnRunn = new Runnable() {
        @Override
        public void run() {
            
            // This queues the floating-window teardown, but the run goes on to the retry logic
            // below.
            if (isFinishing()) {
                
                Message message = handler.obtainMessage();
                message.what = IS_Finishing;
                handler.sendMessage(message);
            }

            
            // The budget is lowered only while positive, so it never goes below 0.
            if (Reconnect > 0) {
                Reconnect--;
                
                
                // The buffering indicator is attached again before each retry.
                mVideoView.setBufferingIndicator(loadingLayout);
                getPlayVideoState();
                handler.postDelayed(reconnRunn, 3000);
            } else if (Reconnect == 0) {
                
                loadingLayout.setVisibility(View.GONE);
                // When the dialog is already on screen the run returns without reposting, so the
                // chain stops until a new error or completion starts it.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        return;
                    }
                    if (!isFinishing()) {
                        dialog.show();
                    }
                    return;
                }
                dialog = new Dialog(PlayVideoOnlineSocketActivity.this, R.style.dialog);
                dialog.setContentView(R.layout.online_reconnection);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                // Confirm restarts the player and sends one state check with the budget still at
                // 0. An OK answer refills the budget, and a network failure reposts reconnRunn
                // after 2 s, which shows the dialog again.
                Button confirm_bt = dialog.findViewById(R.id.confirm_bt_id);
                Button cancel_bt = dialog.findViewById(R.id.cancel_bt_id);

                confirm_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (mVideoView != null) {
                            mVideoView.start();
                        }
                        getPlayVideoState();
                    }
                });
                // Cancel closes the screen.
                cancel_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });

                // The dialog is not shown over a screen that is already closing.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back only returns to portrait, except in an "l" room without split
        // layout, which has no portrait layout (setFullRatio() turns it back to landscape). In
        // portrait, and there, it broadcasts PLAY_MAIN with an empty jp_url and closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean landscapeOnly = TextUtils.equals(wh, "l") && !TextUtils.equals(live_decompose, "1");
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !landscapeOnly) {
                Log.i("info", "landscape");
                setFullscreen(false);
            } else {
                Intent intent2 = new Intent();
                intent2.putExtra("jp_url", "");
                intent2.setAction("PLAY_MAIN");
                sendBroadcast(intent2);
                finish();
            }
        }
        return false;
    }

    /**
     * Time of the last accepted click, used by onClick to drop rapid repeats.
     */
    private long lastClickTime;

    /**
     * Two taps 600 ms apart count once, since 600 is not greater than 1000.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            switch (v.getId()) {
                case R.id.close_imagebutton:
                    finish();
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                    break;
            }
        }
    }

    /**
     * On each finger-down, if the keyboard should go, the keyboard is hidden and the chat
     * fragment's input dialog is dismissed. The event is then passed on in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                if (v != null) {
                    hideKeyboard(v.getWindowToken());
                    if (imFrament != null) {
                        if (imFrament.imDialog != null) {
                            imFrament.imDialog.dismiss();
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true for a null or non-EditText focus, and the caller checks for null. Only the
     * vertical span is compared: for a field with top 1200 px and height 100 px, a tap at y 1250
     * keeps the keyboard, while taps at y 1100 or at exactly 1200 hide it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getY() > top && event.getY() < bottom);
        }
        return true;
    }

    /**
     * A null token is ignored.
     */
    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    
    /**
     * Asks the server whether chat is linked and, when the response has it, for the login state,
     * then builds or updates the pager. A missing isLinkIM throws JSONException, which is caught,
     * and initPager is then skipped. The is_login test with indexOf > 0 still finds the key, since
     * the JSON text starts with a brace. The thread-pool executor lets this task run beside other
     * AsyncTasks instead of waiting in the serial queue.
     */
    public void imConfig() {
        Map<String, String> params_IMConfig = new HashMap<>();
        params_IMConfig.put("iphone", "android");
        params_IMConfig.put("Token", MyApplication.token);
        TaskCon mTask_Chat_IM = new TaskCon("", "https://api.service-cn.example/mykh/myzx_imConfig.php", params_IMConfig, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String strJson) {
                try {
                    JSONObject jsonobject = new JSONObject(strJson);
                    isLinkIM = jsonobject.getInt("isLinkIM");
                    if (strJson.indexOf("is_login") > 0) {
                        MyApplication.is_login = jsonobject.getBoolean("is_login");
                    }
                    initPager();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String str) {
                Toast.makeText(PlayVideoOnlineSocketActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
        mTask_Chat_IM.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    

    /**
     * Asks whether the live stream is on, and the handler acts on the answer. UriinvSecond is a
     * seconds offset defaulting to "0". A non-numeric value throws NumberFormatException.
     */
    private void getPlayVideoState() {

        if (TextUtils.isEmpty(UriinvSecond)) {
            UriinvSecond = "0";
        }
        // Signed request: MD5 over user type, number, timestamp, fid and user key
        String value = playShareLogway.toUpperCase() + "_" + playShareMrsbh
                + "_" + MyzxUtil.getDateDd(Integer.parseInt(UriinvSecond)) + "_" + mFid + "_" + UserKeyId;
        String Kkey = MyzxUtil.EncoderByMd5(value);

        String getUrl = "https://api.service.example/myxsApi/myzx_zbMsg.php?ktype=get_zb_isOK&md5hash=" + Kkey.toString() + "&bh=" + playShareMrsbh + "&UType=" + playShareLogway.toUpperCase() + "&KeyValue=" + mFid + "&token=" + token + "&TimeStamp=" + MyzxUtil.getDateDd(Integer.parseInt(UriinvSecond));

        MyHttpClient.toGet(getUrl, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A closed screen takes no late answer: no toast, no retry, no restart.
                if (isFinishing()) return;
                Message message = new Message();
                message.what = PLAYING_NET_ERROR;
                handler.sendMessage(message);

                // While retries remain, the running chain already schedules the next attempt. Once
                // the budget is spent, a failure itself reposts reconnRunn after 2 s, which brings
                // up the dialog.
                if (Reconnect == 0) {
                    handler.postDelayed(reconnRunn, 2000);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the finishing check. OkHttp's string() reads the body
                // fully and closes it.
                String result = response.body().string();
                if (isFinishing()) return;
                
                try {
                    JSONObject json = new JSONObject(result);
                    // The "data" field holds nested JSON, which is parsed a second time. isOK "1"
                    // maps to PLAYING_OK and any other value to PLAYING_NO, which ends the screen.
                    // A parse error sends no message, and the retry chain continues on its own
                    // schedule.
                    String dataStr = json.getString("data").toString();
                    
                    JSONObject Jdata = new JSONObject(dataStr);
                    String isOK = Jdata.getString("isOK");
                    
                    Message message = new Message();
                    if (isOK.equals("1")) {
                        message.what = PLAYING_OK;
                    } else {
                        message.what = PLAYING_NO;
                    }
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Each start fetches the chat config again and removes any floating window.
     */
    @Override
    protected void onStart() {
        super.onStart();
        imConfig();
        FloatDestroy();

        if (isHome) {
            isHome = false;

        }
    }

    /**
     * Makes view setup and listener wiring run only on the first onResume, after ButterKnife has
     * bound the views.
     */
    boolean noResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (noResume) {
            noResume = false;
            initView();
            initListener();
        }

        // Each resume starts or resumes playback.
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    /**
     * An empty fid, or the literal text "null", becomes "0". The broadcast hands a viewer-count
     * URL with type=jian to whatever receiver listens for the action.
     */
    public void playTime() {
        
        if (TextUtils.isEmpty(mFid) || TextUtils.equals(mFid, "null")) {
            mFid = "0";
        }
        if (TextUtils.isEmpty(UriinvSecond)) {
            UriinvSecond = "0";
        }
        MyzxUtil.EncoderByMd5(playShareLogway.toUpperCase() + "_" + bh
                + "_" + getDateDd(Integer.parseInt(UriinvSecond)) + "_" + mFid + "_" + UserKeyId);

        String time_get_url = "https://api.service.example/myxsApi/myzx_addLiveClick.php?ktype=zb_renshu&KeyValue=" + mFid + "&type=jian&name=" + name + "&bh=" + bh;

        Intent intent = new Intent();
        intent.setAction("com.myty.com.closeVideo");
        intent.putExtra("url", time_get_url);
        sendBroadcast(intent);
    }

    /**
     * The player view is detached from this layout first. Pending handler work is cleared before
     * the viewer-count broadcast, and super runs last.
     */
    @Override
    protected void onDestroy() {
        
        if (PLVideoViewLayout != null) {
            PLVideoViewLayout.removeAllViews();
        }

        // The shared URL is cleared and the shared player stopped only when no floating window is
        // alive, so a window that is still playing keeps them. Pending retries end with the screen.
        if (FloatWindow.get() == null) {
            MyApplication.videoUrl = "";
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }
        handler.removeCallbacksAndMessages(null);

        
        View view = getCurrentFocus();
        if (view != null) {
            hideKeyboard(getCurrentFocus().getWindowToken());
        }
        playTime();
        super.onDestroy();
    }

    /**
     * While a floating window exists the player keeps running; otherwise it pauses. The
     * keep-screen-on flag is cleared in both cases.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            if (FloatWindow.get() == null) {
                mVideoView.pause();
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Only a successful LINE_LOGIN result with data is handled. It stores the new token and bh and
     * passes them to the chat fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.isFinishing()) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == LINE_LOGIN) {
            if (data == null) {
                return;
            }
            String token = data.getStringExtra("token");
            String bh = data.getStringExtra("bh");

            this.bh = bh;
            this.token = token;

            
            if (imFrament != null) {
                imFrament.setUserData(bh, token);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        
    }

    
    /**
     * On Android M and later the overlay permission is checked with Settings.canDrawOverlays.
     * Without it, a toast is shown and the overlay settings open, without the package URI when the
     * ROM check is true. onActivityResult does not handle request code 0, so the window is built
     * only by a later call. Before M, only the ROM that MIUI.rom() detects needs the permission
     * check.
     */
    public void showLiveWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(getApplicationContext(), "请开启悬浮窗权限", Toast.LENGTH_LONG).show();

                if (!MEIZU.isMeizuFlymeOS()) {
                    Intent intentsets = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intentsets, 0);
                } else {
                    Intent intentsets = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivityForResult(intentsets, 0);
                }

            } else {
                initFloadWind();
            }
        } else {
            if (MIUI.rom()) {
                if (PermissionUtils.hasPermission(this)) {
                    initFloadWind();
                } else {
                    MIUI.req(this);
                }
            } else {
                initFloadWind();
            }
        }
    }

    
    /**
     * Moves the player view from this layout into the app-wide floating container and wires the
     * window's controls. It then builds the window with the FloatWindow library.
     */
    public void initFloadWind() {
        isShowFloat = true;
        View view = MyApplication.getInstance().getInstancePercent(this);
        percent = view.findViewById(R.id.PLVideoViewfloat);
        percent.removeAllViews();
        
        PLVideoViewLayout.removeAllViews();
        percent.addView(floatView, MATCH_PARENT, MATCH_PARENT);
        
        ImageView thumb_floating_view = view.findViewById(R.id.thumb_floating_view);
        ImageView back_floatwind = view.findViewById(R.id.back_floatwind);

        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                
                // The thumbnail covers the window until the player reports it is prepared.
                thumb_floating_view.setVisibility(View.GONE);
            }
        });

        // The back button removes the window, closes the chat connection, stops playback and
        // closes this screen.
        back_floatwind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatDestroy();
                if (imFrament != null) {
                    imFrament.closeConnect();
                }
                mVideoView.stopPlayback();
                percent.removeAllViews();
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        // Tapping the window empties the container and starts this activity again with its
        // original intent and extras.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (percent != null) {
                    percent.removeAllViews();
                }
                Intent intent = getIntent();
                intent.setClass(PlayVideoOnlineSocketActivity.this, PlayVideoOnlineSocketActivity.class);
                startActivity(intent);

            }
        });

        // Window size and horizontal position as fractions of the screen width
        float wih = 0.21666667f;
        float hih = 0.36666667f;
        float tuodgX = 0.75f;
        if (TextUtils.equals(wh, "l")) {
            wih = 0.36666667f;
            hih = 0.21666667f;
            tuodgX = 0.62f;
        }

        FloatWindow.with(getApplicationContext())
                .setView(view)
                .setWidth(Screen.width, wih)                               
                .setHeight(Screen.width, hih)                              
                .setX(Screen.width, tuodgX)
                .setY(Screen.height, 0.2f)
                .setMoveType(3, 10, 10)
                .setMoveStyle(100, new BounceInterpolator())
                .setFilter(false)                              
                .setViewStateListener(mViewStateListener)      
                .setPermissionListener(mPermissionListener)    
                .setDesktopShow(false)                        
                .build();
    }

    /**
     * Current epoch seconds plus the offset. Integer division drops the milliseconds: 1,234,567 ms
     * with an offset of 30 gives 1,234 + 30 = 1,264.
     */
    public long getDateDd(int date) {
        long second = new Date().getTime() / 1000;
        return second + date;
    }

    /**
     * Only logs the permission outcome.
     */
    PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
        }
    };

    /**
     * Showing the window restarts the player; hiding it removes the whole window through
     * FloatDestroy.
     */
    ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
        }

        @Override
        public void onShow() {
            if (mVideoView != null) {
                mVideoView.start();
            }
            Log.d(TAG, "onShow");
        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");
            FloatDestroy();
        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart");
        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd");
        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop");
        }
    };

    /**
     * Static so that the listeners, the handler and any other instance can call it. It empties the
     * shared container, then destroys the floating window.
     */
    public static void FloatDestroy() {
        isShowFloat = false;
        if (percent != null) {
            percent.removeAllViews();
        }
        FloatWindow.destroy();
    }
}
