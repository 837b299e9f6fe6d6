/*
 * Player control overlay. It inflates the bar, the centre play button, the loading view and the
 * gesture layer. The play buttons and fullscreen button call the attached video view, and show and
 * hide switch the control bar and an optional authority view together. Auto-hide is done by
 * posting a Runnable on the view: show restarts it, and hide and any later show cancel it.
 * updatePausePlay refreshes the labels and the time from the player's state.
 */
package com.evberix.com.view.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evberix.com.R;

import java.util.Locale;

/**
 * 播放器的控制层：标题、播放/暂停、中间的播放按钮、加载中、时间、全屏，以及手势层
 */
public class UniversalMediaController extends FrameLayout {
    /**
     * Milliseconds the controls stay up during playback before hiding.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    public interface mRefreshListener {
        void Refresh();
    }

    private UniversalVideoView mPlayer;
    private mRefreshListener mRefresh;
    private View mTvAuthority;
    /**
     * Starts true, to match the control bar being visible after inflation.
     */
    private boolean mShowing = true;
    private final View mControls, mLoading, mCenterPlay;
    private final TextView mTitle, mTurnButton, mTime, mScaleButton;
    private final ImageButton mCollectionButton;
    private final View mShareButton, mTranButton;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.uvv_player_controller, this);
        mControls = findViewById(R.id.controller_bar);
        mLoading = findViewById(R.id.loading_layout);
        mCenterPlay = findViewById(R.id.center_play_btn);
        mTitle = findViewById(R.id.title);
        mTurnButton = findViewById(R.id.turn_button);
        mTime = findViewById(R.id.has_played);
        mScaleButton = findViewById(R.id.scale_button);
        mCollectionButton = findViewById(R.id.collection_button);
        mShareButton = findViewById(R.id.share_button);
        mTranButton = findViewById(R.id.tran_button);
        OnClickListener playPause = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh listener, when one is set, takes over from the default play and pause
                // toggle.
                if (mRefresh != null) {
                    mRefresh.Refresh();
                } else if (mPlayer != null) {
                    if (mPlayer.isPlaying()) mPlayer.pause();
                    else mPlayer.start();
                }
            }
        };
        mCenterPlay.setOnClickListener(playPause);
        mTurnButton.setOnClickListener(playPause);
        mScaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the player's fullscreen state. The label follows at the next
                // updatePausePlay.
                if (mPlayer != null) mPlayer.setFullscreen(!mPlayer.isFullscreen());
            }
        });
    }

    /**
     * Package-private, so it is set only by classes in this package. Without it the buttons do
     * nothing.
     */
    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
    }

    public void setBackVideo(ImageButton back) {
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 页面自己处理返回按钮时交给它的 onClick
                if (getContext() instanceof OnClickListener) {
                    ((OnClickListener) getContext()).onClick(v);
                } else {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setRefresh(mRefreshListener refresh) {
        mRefresh = refresh;
    }

    public void setVideoGesture(VideoGestureRelativeLayout.VideoGestureListener listener) {
        ((VideoGestureRelativeLayout) findViewById(R.id.gesture_layout)).setVideoGestureListener(listener);
    }

    public void setCollectionButtonImg(int resId) {
        mCollectionButton.setImageResource(resId);
    }

    public void setTv_authority(View tvAuthority) {
        // Optional extra view whose visibility follows the controls.
        mTvAuthority = tvAuthority;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTranBtnButtonVisibilty(int visibility) {
        mTranButton.setVisibility(visibility);
    }

    public void setmCollectionButtonVisibilty(int visibility) {
        mCollectionButton.setVisibility(visibility);
    }

    public void setShareButtonVisibilty(int visibility) {
        mShareButton.setVisibility(visibility);
    }

    // 未播放或播放完：显示中间的播放按钮
    public void showComplete() {
        mLoading.setVisibility(GONE);
        mCenterPlay.setVisibility(VISIBLE);
        // A timeout of zero keeps the controls up while nothing is playing.
        show(0);
    }

    public void showLoading() {
        // The centre button and the loading view are never shown together.
        mCenterPlay.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(GONE);
    }

    public boolean isShowing() {
        return mShowing;
    }

    // timeout 毫秒后自动隐藏，0 表示不隐藏
    public void show(int timeout) {
        mShowing = true;
        mControls.setVisibility(VISIBLE);
        if (mTvAuthority != null) mTvAuthority.setVisibility(VISIBLE);
        updatePausePlay();
        // Cancelling the earlier hide before posting a new one keeps timers from stacking up.
        removeCallbacks(mHide);
        if (timeout > 0) postDelayed(mHide, timeout);
    }

    public void show() {
        // While playing, the controls hide after 3 s. While paused or with no player, they stay
        // up.
        show(mPlayer != null && mPlayer.isPlaying() ? DEFAULT_TIMEOUT : 0);
    }

    public void hide() {
        mShowing = false;
        // Drops any pending auto-hide, so a hidden controller isn't hidden again later.
        removeCallbacks(mHide);
        mControls.setVisibility(GONE);
        if (mTvAuthority != null) mTvAuthority.setVisibility(GONE);
    }

    void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mTurnButton.setText(playing ? "暂停" : "播放");
        // Hides the centre button while playing but never shows it. Only showComplete shows it.
        if (playing) mCenterPlay.setVisibility(GONE);
        mScaleButton.setText(mPlayer != null && mPlayer.isFullscreen() ? "退出全屏" : "全屏");
        if (mPlayer != null) {
            // Negative positions or durations are shown as 0.
            mTime.setText(stringForTime(Math.max(0, mPlayer.getCurrentPosition())) + "/" + stringForTime(Math.max(0, mPlayer.getDuration())));
        }
    }

    private static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        // Minutes are not folded into hours. For example, 125000 ms shows 02:05 and 3723000 ms
        // shows 62:03.
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
