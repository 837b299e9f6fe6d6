/*
 * Plays a live stream in landscape on one player view that MyApplication holds and shares between
 * this screen's layout and a floating window. Intent extras, or the saved bundle after recreation,
 * fill the stream and share fields. Each onStart fetches an IM config that decides whether a chat
 * page joins the pager, and each onResume re-attaches the shared view, resets the player listeners
 * and starts playback. Player errors and stream completion start a retry cycle. In it, reconnRunn
 * calls getPlayVideoState, whose OkHttp callbacks post status codes to handler on the main thread;
 * there a live status restarts the stream, any other status closes the screen, and spent retries
 * show a reconnect dialog. initFloadWind moves the player into a FloatWindow, and FloatDestroy
 * removes it.
 */
package com.evberix.com.ui.onlineplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class PlayHorizontalVideoOnlineSocketActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    private final String TAG = "gestu";
    View floatView;
    AVOptions options;
    @BindView(R.id.loadView_id)
    public LinearLayout loadingLayout;
    public String mFid;
    /**
     * Set from the IM config reply before initPager runs; only the value 1 adds the chat fragment
     * as the pager's first page.
     */
    private int isLinkIM = 0;
    private String videoUrl, playShareDZ,
            playShareImage, playShareContent, playShareText, mJsonBody = null;
    public String name, token, CourseName, courseDescription, UserKeyId, UriinvSecond, bh,
            playShareLogway, playShareMrsbh, playShareMryyhbh;
    private boolean isHome = false;
    private Dialog dialog;
    private Handler mHandler = new Handler();
    /**
     * These codes travel as Message.what to handler; PLAYING_SQUEEZED also needs msg.obj to be
     * non-null, because its text is shown in a toast.
     */
    private static final int PLAYING_NO = 0;
    private static final int PLAYING_SQUEEZED = 100;
    private static final int PLAYING_OK = 200;
    private static final int PLAYING_NET_ERROR = 4;
    private static final int LOAD_DATA_SUCCESS = 21;
    private static final int IS_Finishing = 22;
    /**
     * Static, so the flag is shared by every instance of this screen; initFloadWind sets it and
     * FloatDestroy clears it.
     */
    private static Boolean isShowFloat = false;
    private PhoneOnlineHideFragment hideFragment;
    private PhoneOnlineSocketIMFrament imFrament;
    /**
     * Public and static, so the chat room id outlives this instance and is visible to other
     * classes; it is restored from the bundle or the intent in onCreate.
     */
    public static String mChatRoomId = null;
    private PLVideoTextureView mVideoView;
    public FragmentManager manager;
    Parcelable superState;
    private String live_decompose;
    /**
     * Static holder for the floating window's container; FloatDestroy is static and empties it
     * without needing an instance.
     */
    static PercentLinearLayout percent;
    /**
     * Read from the "wh" extra in onCreate; the value "l" switches the floating window to the wide
     * layout in initFloadWind, and any other value keeps the tall one.
     */
    public String wh = "p";
    private List<Fragment> list = new ArrayList<Fragment>();
    /**
     * Request code for the login screen; onActivityResult takes a new token and bh only for this
     * code with RESULT_OK.
     */
    public static final int LINE_LOGIN = 686;

    /**
     * Runs after every IM config reply, so on each onStart: the first call builds the fragments
     * and the adapter, and later calls only pass the current login flag to the existing chat
     * fragment. Which pages exist is fixed on that first call.
     */
    public void initPager() {
        if (imFrament != null) {
            imFrament.setData(MyApplication.is_login);
        } else {
            imFrament = new PhoneOnlineSocketIMFrament();
            hideFragment = new PhoneOnlineHideFragment();
            imFrament.initShare(playShareDZ, playShareImage, playShareContent, playShareText, mJsonBody);
            hideFragment.initShare(playShareDZ, playShareImage, playShareContent, playShareText, mJsonBody);
            if (isLinkIM == 1) {
                list.add(imFrament);
            }
            // The hide fragment is always present, so the pager holds one page, or two when the
            // chat page comes first.
            list.add(hideFragment);
            initViewPager();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("videoUrl", videoUrl);
        outState.putString("mFid", mFid);
        outState.putString("playShareDZ", playShareDZ);
        outState.putString("playShareLogway", playShareLogway);
        outState.putString("playShareMrsbh", playShareMrsbh);
        outState.putString("playShareMryyhbh", playShareMryyhbh);
        outState.putString("playShareImage", playShareImage);
        outState.putString("playShareContent", playShareContent);
        outState.putString("playShareText", playShareText);
        outState.putBoolean("loginStatus", MyApplication.is_login);
        outState.putString("mChatRoomId", mChatRoomId);
        outState.putString("mJsonBody", mJsonBody);
        outState.putString("token", token);
        outState.putString("courseDescription", courseDescription);
        outState.putString("name", name);
        outState.putString("UserKeyId", UserKeyId);
        outState.putString("UriinvSecond", UriinvSecond);
        outState.putString("bh", bh);
        outState.putString("CourseName", CourseName);
        outState.putString("live_decompose", live_decompose);
        outState.putString("live_back_img", live_back_img);

        // Kept in a field rather than in outState, so initViewPager can restore the pager's
        // position only while this same instance lives; a recreated instance starts with null.
        superState = viewpager.onSaveInstanceState();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The manager can be null only if this runs before onCreate has set it, so the lazy fetch
     * guards that case.
     */
    public void initViewPager() {
        if (manager == null) {
            manager = getSupportFragmentManager();
        }

        DeedingAdapter adapter = new DeedingAdapter(list, manager);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // With at most two pages, a limit of 2 keeps every fragment alive while the user swipes.
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(new MyOnPageChangeListener());

        // Restores the page saved by the last onSaveInstanceState of this instance, which
        // overrides the setCurrentItem(0) above.
        if (superState != null) {
            viewpager.onRestoreInstanceState(superState);
        }
    }

    /**
     * Out-of-range indexes are ignored; for example, index 1 with only the hide page present does
     * nothing.
     */
    public void setItemViewPager(int index) {
        if (list.size() > index && null != viewpager) {
            viewpager.setCurrentItem(index);
        }
    }

    /**
     * 滑动监听
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the intent even when the screen is restored, because wh is not in the saved
        // bundle.
        wh = getIntent().getStringExtra("wh");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        manager = getSupportFragmentManager();

        // Saved-state values win over the intent's, so a recreated screen keeps any token and bh
        // that came from the login result rather than the launch extras.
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
        } else {
            initData();
        }
        // The layout is set only after the fields are filled, and ButterKnife must bind after
        // setContentView or the @BindView fields stay null.
        setContentView(R.layout.activity_play_video_horizontal_socket_online);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
    }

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
    }

    @BindView(R.id.online_live_back_img)
    public ImageView online_live_back_img;
    private String live_back_img;

    @BindView(R.id.PLVideoViewLayout)
    public PercentLinearLayout PLVideoViewLayout;

    /**
     * Runs on every onResume. It takes the shared float view from MyApplication, detaches it from
     * whatever container holds it (the floating window or a previous layout) and places it full
     * size in this screen's layout, so one player follows the user between both.
     */
    private void initView() {
        if (!TextUtils.isEmpty(live_back_img)) {
            Glide.with(this).load(live_back_img).into(online_live_back_img);
        }
        options = new AVOptions();
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        // 8 * 1000 gives an 8000 ms frame timeout for the live stream.
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 8 * 1000);
        floatView = MyApplication.getInstance().getInstanceFloat(this);
        mVideoView = floatView.findViewById(R.id.PLVideoViewFloat);
        PercentLinearLayout pl = MyApplication.getInstance().getInstancePercent(this).findViewById(R.id.PLVideoViewfloat);
        percent = pl;
        // A view can have only one parent, so both the floating container and the float view's
        // current parent are emptied before addView; the cast assumes that parent is a
        // PercentLinearLayout.
        pl.removeAllViews();
        if (floatView.getParent() != null) {
            ((PercentLinearLayout) floatView.getParent()).removeAllViews();
        }
        PLVideoViewLayout.removeAllViews();
        PLVideoViewLayout.addView(floatView, PercentLinearLayout.LayoutParams.MATCH_PARENT, PercentLinearLayout.LayoutParams.MATCH_PARENT);
        mVideoView.setBufferingIndicator(loadingLayout);
        // The value "1" selects display ratio 1 with top gravity and 100 dp of top padding;
        // anything else, null included, selects ratio 2 anchored bottom and centre.
        if (TextUtils.equals(live_decompose, "1")) {
            mVideoView.setDisplayAspectRatio(1);
            PLVideoViewLayout.setGravity(Gravity.TOP);
            PLVideoViewLayout.setPadding(PLVideoViewLayout.getPaddingLeft(), ScreenUtils.dp2px(this, 100), PLVideoViewLayout.getPaddingRight(), PLVideoViewLayout.getPaddingBottom());
        } else {
            mVideoView.setDisplayAspectRatio(2);
            PLVideoViewLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        mVideoView.setAVOptions(options);
        // An empty or null URL cannot be played, so the screen shows a toast and closes instead of
        // setting a path.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoView.setVideoPath(videoUrl);
            MyApplication.videoUrl = videoUrl;
        } else {
            Toast.makeText(this, "直播流异常N", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Posts the platform name and the app-wide token, then reads isLinkIM and, when present,
     * is_login from the reply before building the pager. A reply without isLinkIM throws
     * JSONException, so the pager is not built; a failure only shows the message.
     */
    public void imConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("iphone", "android");
        map.put("Token", MyApplication.token);
        TaskCon task = new TaskCon("", "https://api.liveserver.example/mykh/myzx_imConfig.php", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String json) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    isLinkIM = jsonObject.getInt("isLinkIM");
                    // The check skips getBoolean when the reply text lacks the key, so a missing
                    // key keeps the current login flag.
                    if (json.indexOf("is_login") > 0)
                        MyApplication.is_login = jsonObject.getBoolean("is_login");

                    initPager();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(PlayHorizontalVideoOnlineSocketActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        // Runs on the shared thread pool, so this request does not queue behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    public void initListener() {
        // Listeners are set again on each onResume, and each call replaces the one before.
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                switch (errorCode) {
                    // Codes -5, -110 and -1 each get their own message resource; every other code
                    // falls to the reconnect message.
                    case -5:
                        Toast.makeText(PlayHorizontalVideoOnlineSocketActivity.this, R.string.network_anomaly, Toast.LENGTH_SHORT).show();
                        break;
                    case -110:
                        Toast.makeText(PlayHorizontalVideoOnlineSocketActivity.this, R.string.connection_timed_out, Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(PlayHorizontalVideoOnlineSocketActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(PlayHorizontalVideoOnlineSocketActivity.this, R.string.reconnect, Toast.LENGTH_SHORT).show();
                        break;
                }
                // Every player error, whatever its code, ends in the same delayed status check and
                // retry cycle (replacing one still pending, so repeated errors run one cycle).
                // Returning true marks the error as handled by this listener.
                handler.removeCallbacks(reconnRunn);
                handler.postDelayed(reconnRunn, 1000);
                return true;
            }
        });
        // While the screen is closing, completion only removes the floating window. Otherwise it
        // asks for the live status at once and queues the retry cycle one second later, replacing
        // any pending run.
        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                if (isFinishing()) {
                    FloatDestroy();
                } else {
                    getPlayVideoState();
                    handler.removeCallbacks(reconnRunn);
                    handler.postDelayed(reconnRunn, 1000);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back tells the main screen, through a "PLAY_MAIN" broadcast with an empty jp_url, to
        // return, and closes this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("jp_url", "");
            intent.setAction("PLAY_MAIN");
            sendBroadcast(intent);
            finish();
        }
        // Every key, back included, returns false and never reaches super.onKeyDown.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Debounce: lastClickTime starts at 0, so the first click passes. Clicks at 5000, 5600 and
        // 6200 ms give gaps of 5000, 600 and 600 measured from the last accepted click at 5000:
        // the second is dropped (600 ≤ 1000), and the third, at 1200 from 5000, passes.
        long currentClick = Calendar.getInstance().getTimeInMillis();
        if (currentClick - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClick;
            switch (v.getId()) {
                case R.id.close_imagebutton:
                    finish();
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * On each finger-down, a tap outside the focused text field hides the keyboard and dismisses
     * the chat fragment's input dialog, if one is open. The event is still passed on, so the tap
     * also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {
                if (v != null) {
                    hideKeyboard(v.getWindowToken());
                    if (imFrament != null && imFrament.imDialog != null)
                        imFrament.imDialog.dismiss();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the vertical band of the focused EditText counts. With a field at top 200 and height
     * 100 (bottom 300), a tap at y=250 keeps the keyboard and a tap at y=350 hides it. Any focus
     * that is not an EditText, null included, returns true.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * A null token, from a view with no window, makes this a no-op.
     */
    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Retry budget used by reconnRunn: each run takes one, and zero means the dialog is shown
     * next; PLAYING_OK refills it to 2.
     */
    int Reconnect = 2;

    /**
     * Asks the server whether the stream is live, using a signed GET; its callbacks run off the
     * main thread and hand their result to handler. playShareLogway must be non-null and
     * UriinvSecond must parse as an int.
     */
    private void getPlayVideoState() {
        // An empty offset is treated as 0, so the timestamp is the current second.
        if (TextUtils.isEmpty(UriinvSecond)) {
            UriinvSecond = "0";
        }
        // The signed text joins uppercased logway, mrsbh, timestamp, fid and user key with
        // underscores. For example, "ab", "7", offset 30, "12", "u1" give "AB_7_<now+30>_12_u1",
        // whose MD5 goes in md5hash; the same timestamp is sent as TimeStamp.
        String md5 = MyzxUtil.EncoderByMd5(playShareLogway.toUpperCase() + "_" + playShareMrsbh + "_" + MyzxUtil.getDateDd(Integer.parseInt(UriinvSecond)) + "_" + mFid + "_" + UserKeyId);
        MyHttpClient.toGet("https://api.liveservice.example/myxsApi/myzx_zbMsg.php?ktype=get_zb_isOK&md5hash=" + md5 + "&bh=" + playShareMrsbh + "&UType=" + playShareLogway.toUpperCase() + "&KeyValue=" + mFid + "&token=" + token + "&TimeStamp=" + MyzxUtil.getDateDd(Integer.parseInt(UriinvSecond)), new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the finishing check, so the response is always consumed
                // and closed.
                String jsonBody = response.body().string();
                // A closed screen takes no late answer: no toast, no retry, no restart.
                if (isFinishing()) return;
                try {
                    JSONObject jsonObject = new JSONObject(jsonBody);
                    // "data" is read as a string and parsed again, so it may arrive as nested JSON
                    // text or as an object. Any parse error is printed and posts no message, and
                    // the retry cycle then goes on by itself.
                    String data = jsonObject.getString("data").toString();
                    JSONObject dataObj = new JSONObject(data);
                    String isOK = dataObj.getString("isOK");
                    Message msg = new Message();
                    if (isOK.equals("1")) {
                        msg.what = PLAYING_OK;
                    } else {
                        msg.what = PLAYING_NO;
                    }
                    // The UI work belongs on the main thread, so the result goes through handler
                    // rather than touching views here.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the "not available" toast. Once the retry budget is
                // spent, it also queues one more run after 2 s, which leads to the reconnect
                // dialog.
                if (isFinishing()) return;
                Message msg = new Message();
                msg.what = PLAYING_NET_ERROR;
                handler.sendMessage(msg);
                if (Reconnect == 0) {
                    handler.postDelayed(reconnRunn, 2000);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAYING_SQUEEZED:
                    Toast.makeText(PlayHorizontalVideoOnlineSocketActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case PLAYING_OK: // 正常播放
                    // mVideoView is null until the first initView, so a status reply that arrives
                    // before it is ignored.
                    if (mVideoView == null) {
                        return;
                    }
                    mVideoView.setVisibility(View.VISIBLE);
                    MyApplication.videoUrl = videoUrl;
                    // The stream is live again: the retry cycle ends with its budget refilled.
                    handler.removeCallbacks(reconnRunn);
                    Reconnect = 2;
                    mVideoView.setVideoPath(videoUrl);
                    mVideoView.start();
                    break;
                case PLAYING_NET_ERROR: // 获取直播状态失败
                    Toast.makeText(PlayHorizontalVideoOnlineSocketActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
                case PLAYING_NO: // 直播结束
                    // Clears what code 0 on mHandler; this is separate from handler, so pending
                    // reconnRunn posts stay until onDestroy clears them.
                    mHandler.removeMessages(0);
                    Toast.makeText(PlayHorizontalVideoOnlineSocketActivity.this, R.string.live_has_been_end, Toast.LENGTH_LONG).show();
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    finish();
                    break;
                case LOAD_DATA_SUCCESS: // 数据获取成功
                    Log.i("caohai", "shezhishipeiqi");
                    break;
                case IS_Finishing:
                    // Sent by reconnRunn while finishing, so the floating window is removed on the
                    // main thread.
                    FloatDestroy();
                    break;
            }
        }
    };

    /**
     * Each run spends one unit of Reconnect, checks the status and schedules itself again in 3 s;
     * at zero it hides the loading view and shows the reconnect dialog. A negative count does
     * nothing.
     */
    Runnable reconnRunn = new Runnable() {
        public void run() {
            // Finishing only queues the window teardown; the run still goes on into the counter
            // branches below.
            if (isFinishing()) {
                Message msg = handler.obtainMessage();
                msg.what = IS_Finishing;
                handler.sendMessage(msg);
            }
            // Reconnect starts at 2, so the player gets two status checks three seconds apart,
            // then the retry dialog. PLAYING_OK resets the counter, so each outage gets both.
            if (Reconnect > 0) {
                Reconnect--;
                mVideoView.setBufferingIndicator(loadingLayout);
                getPlayVideoState();
                handler.postDelayed(reconnRunn, 3000);
            } else if (Reconnect == 0) {
                loadingLayout.setVisibility(View.GONE);
                // The dialog is built once and reused; while it is showing, further runs return
                // without stacking another.
                if (dialog != null) {// 直接显示
                    if (dialog.isShowing()) {
                        return;
                    } else if (!isFinishing()) {
                        dialog.show();
                    }
                } else { //重新创建dialog
                    dialog = new Dialog(PlayHorizontalVideoOnlineSocketActivity.this, R.style.dialog);
                    dialog.setContentView(R.layout.online_reconnection);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    Button retry = dialog.findViewById(R.id.confirm_bt_id);
                    Button cancel = dialog.findViewById(R.id.cancel_bt_id);
                    // Retry restarts the player and checks the status again without refilling
                    // Reconnect, so a failed check schedules the dialog again after 2 s, and only
                    // PLAYING_OK restores both checks.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (mVideoView != null) {
                                mVideoView.start();
                            }
                            getPlayVideoState();
                        }
                    });
                    // Cancel closes the screen; onDestroy then clears every pending run and
                    // message.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        imConfig();
        FloatDestroy();
        if (isHome) {
            isHome = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initListener();
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    /**
     * Time of the last accepted click; it is compared with MIN_CLICK_DELAY_TIME in onClick.
     */
    private long lastClickTime = 0;
    // 两次检测的时间间隔
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 播放时间
     **/
    public void playTime() {
        // Empty fid, or the text "null", becomes "0", so the viewer-count URL always carries a key
        // value.
        if (TextUtils.isEmpty(mFid) || "null".equals(mFid)) {
            mFid = "0";
        }
        if (TextUtils.isEmpty(UriinvSecond)) {
            UriinvSecond = "0";
        }
        String key = MyzxUtil.EncoderByMd5(playShareLogway.toUpperCase() + "_" + bh + "_" + getDateDd(Integer.parseInt(UriinvSecond)) + "_" + mFid + "_" + UserKeyId);
        // type=jian with ktype=zb_renshu is sent when the screen closes, carrying the stream key,
        // name and bh.
        String url = "https://api.liveservice.example/myxsApi/myzx_addLiveClick.php?ktype=zb_renshu&KeyValue=" + mFid + "&type=jian&name=" + name + "&bh=" + bh;
        // The request is not made here; it goes out as a "com.myty.com.closeVideo" broadcast with
        // the URL as the "url" extra.
        Intent intent = new Intent();
        intent.setAction("com.myty.com.closeVideo");
        intent.putExtra("url", url);
        sendBroadcast(intent);
    }

    /**
     * Views are cleared before super.onDestroy so the shared float view is released from this
     * layout. The stored URL is cleared and the shared player stopped only when no floating window
     * still plays it; pending retries end. playTime then broadcasts the viewer-count decrement.
     */
    @Override
    protected void onDestroy() {
        if (PLVideoViewLayout != null) {
            PLVideoViewLayout.removeAllViews();
        }
        if (FloatWindow.get() == null) {
            MyApplication.videoUrl = "";
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }
        // A null token matches everything, so all queued reconnRunn posts and status messages are
        // dropped.
        handler.removeCallbacksAndMessages(null);
        // The focused view is still attached here, so its window token can close the keyboard
        // before teardown.
        if (getCurrentFocus() != null) {
            hideKeyboard(getCurrentFocus().getWindowToken());
        }
        playTime();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && FloatWindow.get() == null) {
            mVideoView.pause();
        }
        // Lets the screen turn off while this screen is not in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == LINE_LOGIN) {
                    if (data == null) {
                        return;
                    } else {
                        String newToken = data.getStringExtra("token");
                        bh = data.getStringExtra("bh");
                        token = newToken;
                        if (imFrament != null) {
                            imFrament.setUserData(bh, newToken);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /************************************** 悬浮窗 *********************************/

    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
        }

        @Override
        public void onShow() {
            // Restarts playback whenever the floating window is shown.
            if (mVideoView != null) {
                mVideoView.start();
            }
            Log.d(TAG, "onShow");
        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");
            // Hiding the floating window destroys it, rather than leaving it hidden.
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
     * Both callbacks only log; permission handling is done in showLiveWindow.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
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
     * From API 23, drawing over other apps needs the overlay permission. Without it, the user gets
     * a toast and the settings page, opened with request code 0; on Meizu Flyme this is the
     * generic page, with no package URI. Below API 23, only MIUI devices check the permission
     * first.
     */
    public void showLiveWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(getApplicationContext(), "请开启悬浮窗权限", Toast.LENGTH_LONG).show();
                if (!MEIZU.isMeizuFlymeOS()) {
                    startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 0);
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 0);
                }
            } else {
                initFloadWind();
            }
        } else {
            // On MIUI, a missing permission opens the MIUI request and does not build the window.
            if (MIUI.rom()) {
                if (!PermissionUtils.hasPermission(this)) {
                    MIUI.req(this);
                } else {
                    initFloadWind();
                }
            } else {
                initFloadWind();
            }
        }
    }

    /**
     * Moves the shared player view out of this layout into the floating container and builds the
     * FloatWindow around it. Back in the window stops everything and closes the screen; tapping
     * the window starts this activity again with its original intent.
     */
    public void initFloadWind() {
        isShowFloat = true;
        View view = MyApplication.getInstance().getInstancePercent(PlayHorizontalVideoOnlineSocketActivity.this);
        percent = view.findViewById(R.id.PLVideoViewfloat);
        // Both containers are emptied first so the float view has no parent when it is added.
        percent.removeAllViews();
        PLVideoViewLayout.removeAllViews();
        percent.addView(floatView, PercentLinearLayout.LayoutParams.MATCH_PARENT, PercentLinearLayout.LayoutParams.MATCH_PARENT);
        ImageView thumb_floating_view = view.findViewById(R.id.thumb_floating_view);
        ImageView backView = view.findViewById(R.id.back_floatwind);
        // This replaces any earlier prepared listener, so the thumbnail hides the first time the
        // stream is ready in the window.
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                thumb_floating_view.setVisibility(View.GONE);
            }
        });
        // Order matters here: the window goes first, then the chat connection and playback stop,
        // and the screen finishes only if it is not already finishing.
        backView.setOnClickListener(new View.OnClickListener() {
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
        // The launch intent is reused with its class set explicitly, so the new start carries the
        // same stream and share extras.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (percent != null) {
                    percent.removeAllViews();
                }
                Intent intent2 = getIntent();
                intent2.setClass(PlayHorizontalVideoOnlineSocketActivity.this, PlayHorizontalVideoOnlineSocketActivity.class);
                startActivity(intent2);
            }
        });
        // All sizes are fractions of screen width, with Y taken from screen height. On a 1080 px
        // wide screen, the default gives about 234×396 px at x=810; "l" swaps width and height to
        // about 396×234 px at x≈670.
        float x = 0.75f;
        float y = 0.2f;
        float w = 0.21666667f;
        float h = 0.36666667f;
        if (TextUtils.equals(wh, "l")) {
            x = 0.62f;
            w = 0.36666667f;
            h = 0.21666667f;
        }
        // Move type 3 with margins of 10, a bounce animation of 100 ms, no activity filter and no
        // showing on the desktop; the listeners above receive state and permission events.
        FloatWindow
                .with(getApplicationContext())
                .setView(view)
                .setWidth(Screen.width, w)
                .setHeight(Screen.width, h)
                .setX(Screen.width, x)
                .setY(Screen.height, y)
                .setMoveType(3, 10, 10)
                .setMoveStyle(100, new BounceInterpolator())
                .setFilter(false)
                .setViewStateListener(mViewStateListener)
                .setPermissionListener(mPermissionListener)
                .setDesktopShow(false) //桌面显示悬浮窗
                .build();
    }

    /**
     * Returns the current time in whole seconds plus i; for example, 5,000,000 ms becomes 5,000 s,
     * and i=30 gives 5,030.
     */
    public long getDateDd(int i) {
        Date date = new Date();
        long timeStamp = date.getTime();
        timeStamp = timeStamp / 1000;
        timeStamp = timeStamp + i;
        return timeStamp;
    }

    /**
     * Static, so it can run from handler, listeners and lifecycle methods alike. It clears the
     * flag, empties the floating container and destroys the default FloatWindow; repeated calls
     * are meant as no-ops once the window is gone.
     */
    public static void FloatDestroy() {
        isShowFloat = false;
        if (percent != null) {
            percent.removeAllViews();
        }
        FloatWindow.destroy();
    }
}
