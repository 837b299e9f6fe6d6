/*
 * Plays one stream from the "vodaddress" extra and maps gestures on the controller to brightness,
 * volume and seeking. onCreate copies the intent extras first, and then initView connects
 * UniversalVideoView to UniversalMediaController and starts playback only on Wi-Fi. onDown takes a
 * snapshot of position, volume and brightness, and each gesture handler computes its new value as
 * an offset from that snapshot. A seek gesture only previews a position in mSeekPosition, and
 * onEndFF_REW applies it. Leaving through the back button or the back key first sends a stop
 * report over HTTP when a fid was supplied.
 */
package com.evberix.com.ui.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberix.com.R;
import com.evberix.com.taske.MyHttpClient;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.util.BrightnessHelper;
import com.evberix.com.util.MyzxUtil;
import com.evberix.com.view.video.ShowChangeLayout;
import com.evberix.com.view.video.UniversalMediaController;
import com.evberix.com.view.video.UniversalVideoView;
import com.evberix.com.view.video.VideoGestureRelativeLayout;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Plays the single stream passed in the "vodaddress" extra through UniversalVideoView and maps
 * gestures on the controller to brightness, volume and seek. VIDEO_URL and URL_TYPE are static, so
 * they outlive this instance and are shared by every instance of the activity.
 */
public class PlayVideoOldActivity extends BaseActvity implements View.OnClickListener, UniversalVideoView.VideoViewCallback, VideoGestureRelativeLayout.VideoGestureListener {

    /**
     * Text shown in tv_authority; setTvAuthority puts spans on characters 11 to 15 of it, so the
     * text must be at least 15 characters long.
     */
    private String mAuthority = "试看视频，完整视频请 登陆观看";
    private ImageView video_img;
    private ShowChangeLayout scl;
    private Window mWindow;
    private WindowManager.LayoutParams mLayoutParams;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    private ImageButton back_video;

    AudioManager audioManager;
    /**
     * The progress fields use a scale of 0 to 1000 of the duration, so 500 marks the midpoint.
     */
    private int newProgress = 0;// 当前点击（或滑动）到的进度，赋值为0。
    private int oldProgress = 0;// 按下时的进度
    /**
     * Milliseconds, read from the video view in onDown.
     */
    int oldSeekPosition;// 按下时的播放点
    /**
     * Target position in milliseconds set by the seek gesture; the completion listener resets it
     * to 0, and mVideoStart() seeks to it only when it is positive.
     */
    int mSeekPosition;
    int maxVolume, currentVolume;
    /**
     * Fraction from 0 to 1 used as the baseline for the brightness gesture; onDown refreshes it on
     * each touch.
     */
    private float brightness = 1.0f;// 当前亮度
    View mVideoLayout;
    /**
     * Height for a 16:9 area, computed from the layout width in setVideoAreaSize.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    private Dialog dialog;

    /**
     * Only inflates the layout and stores the dialog; nothing here calls show().
     */
    public void showDialog() {
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.play_video_dialog, null);
        dialog = new Dialog(this);
        dialog.setContentView(viewDialog);
    }

    private static final String TAG = "FloatVideoActivity";
    private static final String VIDEO = "video";
    private static final String AUDIO = "audio";
    /**
     * Static, so its value is shared by all instances; mVideoStart sets it to VIDEO, and it is
     * compared against AUDIO before the cover image is hidden.
     */
    public static String URL_TYPE = "";

    /**
     * Static and overwritten by each onCreate from the intent extra.
     */
    private static String VIDEO_URL = "";
    public static final String MAIN_TO_WEB = "local_url";
    /**
     * Path last passed to setVideoPath, used by setPlayingUrl to skip reloading the same stream.
     */
    private String PLAYING_URL;

    private BrightnessHelper mBrightnessHelper;
    TextView tv_authority;
    /**
     * Static flag: "0" passes tv_authority into the controller show and toggle calls and turns on
     * the login link in setTvAuthority.
     */
    public static String isAuthority;

    //播放进度
    public String mFid;
    /**
     * Parsed with Integer.parseInt in playTime, so it must hold a decimal integer whenever a stop
     * report is sent.
     */
    public String UriinvSecond;
    public String UserKeyId;
    public String bh;
    /**
     * Upper-cased in playTime, so it must be non-null when mFid is non-empty.
     */
    public String playShareLogway;
    public String playShareMrsbh;
    public String mytyzh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_play_video_old);
        mFid = getIntent().getStringExtra("fid");
        UriinvSecond = getIntent().getStringExtra("UriinvSecond");
        UserKeyId = getIntent().getStringExtra("UserKeyId");
        bh = getIntent().getStringExtra("bh");
        playShareLogway = getIntent().getStringExtra("playShareLogway");
        mytyzh = getIntent().getStringExtra("mytyzh");
        // Must be set before initView, because initView ends by starting VIDEO_URL.
        VIDEO_URL = getIntent().getStringExtra("vodaddress");
        initView();
    }

    protected void initView() {
        mVideoLayout = this.findViewById(R.id.video_layout);
        scl = (ShowChangeLayout) this.findViewById(R.id.scl);
        tv_authority = (TextView) this.findViewById(R.id.tv_authority);
        video_img = (ImageView) findViewById(R.id.video_img);

        mVideoView = (UniversalVideoView) this.findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) this.findViewById(R.id.media_controller);
        back_video = (ImageButton) this.findViewById(R.id.back_video);
        // The controller receives the back button so the button can be laid out and shown together
        // with the other controls.
        mMediaController.setBackVideo(back_video);
        mVideoView.setMediaController(mMediaController);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Baseline for the volume gesture until the next onDown refreshes it.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
        mBrightnessHelper = new BrightnessHelper(this);
        mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        // Android sets this to -1 when the window follows the system brightness; onDown replaces
        // that value.
        brightness = mLayoutParams.screenBrightness;
        // On refresh, the controller loads the path if needed, hides the cover image, switches
        // between play and pause, and shows the controls again.
        mMediaController.setRefresh(new UniversalMediaController.mRefreshListener() {
            @Override
            public void Refresh() {
                setPlayingUrl();
                if (URL_TYPE != AUDIO) {
                    hideBGVideoLayout();
                }
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();

                } else {
                    mViewStart();
                }
                mShowController();
            }
        });
        mMediaController.setVideoGesture(this);
        setTvAuthority();
        /**
         * 当播放结束时回调的监听器
         */
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
                // Clears the stored seek so that a later mVideoStart() does not jump straight back
                // to the end.
                mSeekPosition = 0;
            }
        });
        // 当播放过程中发生异常时回调的监听器
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("播放异常");
                return false;
            }
        });
        // The controller starts in its completed state, and mVideoStart below switches it to
        // loading only on Wi-Fi.
        this.mMediaController.showComplete();
        this.mMediaController.setTranBtnButtonVisibilty(View.GONE);
        // 设置这个参数就不显示第收藏功能
        this.mMediaController.setmCollectionButtonVisibilty(View.GONE);
        // 设置这个参数就不显示第分享功能
        this.mMediaController.setShareButtonVisibilty(View.GONE);
        // 设置视频名字
        this.mMediaController.setTitle("播放视频中...");

        mVideoStart(VIDEO_URL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_video:
                // The stop report is sent only when a fid came in with the intent.
                if (!TextUtils.isEmpty(mFid)) {
                    playTime(mFid);
                }
                finish();
                break;
        }
    }

    public void playTime(String mFid) {
        // Fields are joined with underscores and hashed with MD5. For example, logway "web", bh
        // "7", fid "3" and key "k" give "WEB_7_<date>_3_k", and the same fields go out again as
        // query parameters.
        String bodyMsg = playShareLogway.toUpperCase() + "_" + bh + "_" + MyzxUtil.getDateDd(Integer.parseInt(UriinvSecond)) + "_" + mFid + "_" + UserKeyId;
        String md5 = MyzxUtil.EncoderByMd5(bodyMsg);
        String url = "https://api.example/api/courseMsg.php?" + "ktype=resource_stop" + "&" + "md5hash=" + md5
                + "&" + "bh=" + bh + "&" + "UType=" + playShareLogway.toUpperCase() + "&" +
                "KeyValue=" + mFid + "&" + "TimeStamp=" + MyzxUtil.getDateDd(Integer.parseInt(UriinvSecond)) + "&code=2";
        // The request runs asynchronously, so finish() in the caller does not wait for it; a
        // failure is dropped, and a response is only logged.
        MyHttpClient.toGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, and the body can be read only once.
                String msg = response.body().string();
                Log.i("PlayTime", "msghaohaoa:" + msg);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the authority prompt: the whole text, with characters 11 to 15 coloured and made
     * clickable.
     */
    public void setTvAuthority() {
        SpannableStringBuilder style = new SpannableStringBuilder();
        if (TextUtils.equals(URL_TYPE, AUDIO)) {
            style.append("试看视频，完整视频请 登陆观看");
        } else {
            style.append(mAuthority);
        }
        // Same range from 11 to 15 as the colour span below, so the clickable part and the
        // highlighted part match.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Only when isAuthority is "0" does a tap clear the highlight, return RESULT_OK
                // with "login.html" under local_url, and close the activity.
                if (isAuthority.equals("0")) {
                    widget.setFocusable(false);
                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00FFFFFF"));
                    style.setSpan(backgroundColorSpan, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_authority.setText(style);
                    Intent intent = new Intent();
                    intent.putExtra(MAIN_TO_WEB, "login.html");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 显示你想要显示的颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF100"));
        style.setSpan(colorSpan, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
        tv_authority.setMovementMethod(LinkMovementMethod.getInstance());
        tv_authority.setText(style);
    }

    /**
     * Sets URL_TYPE to VIDEO first, because setPlayingUrl loads a path only for that type.
     */
    public void mVideoStart(String url) {
        URL_TYPE = VIDEO;
        mVideoStart();
        // Off Wi-Fi, nothing is loaded, and playback waits for the controller's refresh action.
        if (MyzxUtil.isWifi(this)) {
            setPlayingUrl();
            this.mMediaController.showLoading();
            mVideoView.start();
        } else {
            this.mMediaController.showComplete();
        }
    }

    /**
     * Registers this activity for player callbacks and restores a stored seek position when one
     * exists.
     */
    public void mVideoStart() {
        mVideoView.setVideoViewCallback(this);
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
    }

    /**
     * Posted so that the layout width is already measured; for a width of 1080 the height becomes
     * 1080*9/16 = 607.5, truncated to 607.
     */
    private void setVideoAreaSize() {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same exit path as the back button: report the stop if a fid exists, then finish.
                if (!TextUtils.isEmpty(mFid)) {
                    playTime(mFid);
                }
                finish();
        }
        return false;
    }

    /**
     * Swiping up gives a positive offset, and a swipe across the full layout height moves
     * brightness by 1.0. For example, starting at 0.4 with height 1000, a 300 px swipe up gives
     * 0.7, shown as 700.
     */
    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "亮度手势");
        Log.d(TAG, "onBrightnessGesture: old" + brightness);
        float offset = e1.getY() - e2.getY();
        float newValue = offset / mVideoLayout.getHeight() + brightness;
        Log.d(TAG, "onBrightnessGesture: new" + newValue);
        if (newValue < 0.0f) {
            newValue = 0.0f;
        } else if (newValue > 1.0f) {
            newValue = 1.0f;
        }
        mLayoutParams.screenBrightness = newValue;
        mWindow.setAttributes(mLayoutParams);
        scl.setTv("亮度");
        scl.setProgress((int) (newValue * 1000));
        scl.setImageResource(R.drawable.brightness_w);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "音量手势");
        // Integer pixels per volume step. For height 900 and a maximum of 15 this is 60 px, so a
        // 180 px swipe up from volume 5 sets 8.
        int value = mVideoLayout.getHeight() / maxVolume;// 每个值，所需滑过的长度
        int newVolume = (int) (((e1.getY() - e2.getY()) / value) + (currentVolume));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,
                AudioManager.FLAG_PLAY_SOUND);// 调节音量
        Log.d(TAG, "onVolumeGesture: value" + value);
        Log.d(TAG, "onVolumeGesture: newVolume " + newVolume);
        // Volume scaled to 0 to 1000 for the indicator; 8 of 15 gives 533, which selects the
        // higher-volume icon.
        int volume = (int) (((Float.valueOf(newVolume) / Float.valueOf(maxVolume)) * 1000));
        if (volume >= 500) {
            scl.setImageResource(R.drawable.volume_higher_w);
        } else if (volume > 0) {
            scl.setImageResource(R.drawable.volume_lower_w);
        } else {
            scl.setImageResource(R.drawable.volume_off_w);
        }
        scl.setTv("音量");
        scl.setProgress(volume);
        scl.show();
    }

    /**
     * A swipe across the full view width moves 200 of 1000, which is 20% of the duration, and the
     * result is clamped to 0 to 1000.
     */
    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "快进快退手势");
        float offset = e2.getX() - e1.getX();
        Log.d(TAG, "onFF_REWGesture: offset " + offset);
        Log.d(TAG, "onFF_REWGesture: ly_VG.getWidth()" + mVideoView.getWidth());
        if (offset > 0) {
            scl.setImageResource(R.drawable.ff);
            // For example, oldProgress 300, width 1000 and a +500 px swipe give 400.
            newProgress = (int) (oldProgress + offset * 200.0f / mVideoView.getWidth());
            if (newProgress > 1000) {
                newProgress = 1000;
            }
        } else {
            scl.setImageResource(R.drawable.fr);
            newProgress = (int) (oldProgress + offset * 200.0f / mVideoView.getWidth());
            if (newProgress < 0) {
                newProgress = 0;
            }
        }
        // The long cast keeps progress times duration from overflowing int; 400 of a 600000 ms
        // video gives 240000 ms, shown as "04:00".
        mSeekPosition = (int) (((long) newProgress * mVideoView.getDuration()) / 1000);
        scl.setTv(stringForTime(mSeekPosition));
        scl.setProgress(newProgress);
        scl.show();
    }

    @Override
    public void onEndFF_REW(MotionEvent e2) {
        // The actual seek happens only when the gesture ends; during the swipe only the indicator
        // changes.
        mVideoView.seekTo(mSeekPosition);//这里将播放到响应位置
        mShowController();
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        Log.d(TAG, "单击");
        // tv_authority is passed only when isAuthority is "0", so the prompt appears and hides
        // together with the controls.
        if (TextUtils.equals(isAuthority, "0")) {
            if (mVideoView != null) {
                mVideoView.toggleMediaControlsVisibility(tv_authority);
            }
        } else {
            if (mVideoView != null) {
                mVideoView.toggleMediaControlsVisibility(null);
            }
        }
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        Log.d(TAG, "双击");
        // Double tap switches between play and pause; mViewStart loads the path first if it has
        // not been set.
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mViewStart();
            }
        }
        mShowController();
    }

    @Override
    public void onDown(MotionEvent e) {
        // Takes the snapshot that the brightness, volume and seek handlers measure from during
        // this touch.
        oldSeekPosition = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        // The 1000L multiplier makes the product a long before dividing, giving progress on the 0
        // to 1000 scale.
        oldProgress = (int) ((oldSeekPosition * 1000L) / duration);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
        brightness = mLayoutParams.screenBrightness;// 获取屏幕亮度
        // -1 means the window follows the system setting, so the helper's value is divided by 255
        // to get a fraction from 0 to 1.
        if (brightness == -1) {
            brightness = mBrightnessHelper.getBrightness() / 255.0f;// 获取屏幕亮度
        }
    }

    /**
     * Works like onSingleTapGesture but only shows the controls, without toggling them.
     */
    public void mShowController() {
        if (TextUtils.equals(isAuthority, "0")) {
            if (mVideoView != null) {
                mVideoView.mShowMediaControlsVisibility(tv_authority);
            }
        } else {
            if (mVideoView != null) {
                mVideoView.mShowMediaControlsVisibility(null);
            }
        }
    }

    /**
     * Loads the path before start(), so a first play after an off-Wi-Fi launch still has a source.
     */
    public void mViewStart() {
        setPlayingUrl();
        mVideoView.start();
    }

    /**
     * setVideoPath runs only when the URL differs from the one last loaded, so repeated start or
     * refresh calls do not reload the same stream.
     */
    public void setPlayingUrl() {
        // For any URL_TYPE other than VIDEO this method does nothing.
        if (TextUtils.equals(URL_TYPE, VIDEO)) {
            if (!TextUtils.equals(PLAYING_URL, VIDEO_URL)) {
                mVideoView.setVideoPath(VIDEO_URL);
                PLAYING_URL = VIDEO_URL;
            }
        }
    }

    /**
     * Formats milliseconds as H:MM:SS when there is at least an hour, otherwise as MM:SS; 3725000
     * gives "1:02:05" and 65000 gives "01:05".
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
     * Both branches set the width and height to MATCH_PARENT, so the layout fills its parent in
     * either mode, and only isFullscreen records which mode was reported.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        Log.d(TAG, "onStart UniversalVideoView callback");
        // Hides the cover image once playback actually starts, unless the type is AUDIO.
        if (!TextUtils.equals(URL_TYPE, AUDIO)) {
            hideBGVideoLayout();
        }
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    public void hideBGVideoLayout() {
        // Checking first skips a setVisibility call when the view is already gone.
        if (video_img.getVisibility() != View.GONE) {
            video_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
