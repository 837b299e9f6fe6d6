/*
 * Plays one media address at a time through a Vitamio MediaPlayer that is created in setVideoPath
 * and prepared asynchronously, and gates start, seek and the position queries on mPrepared. A
 * start or seek requested before preparation finishes is queued in mStartWhenPrepared and
 * mSeekWhenPrepared, and the prepared listener replays it, seek first. An attached
 * UniversalMediaController is kept in step with loading, completion, visibility and play state. A
 * VideoViewCallback hears about start, pause and fullscreen changes.
 */
package com.evberix.com.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * 播放视图：用 Vitamio 的 MediaPlayer 播放给定地址，和控制层同步状态，切换全屏
 */
public class UniversalVideoView extends View {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    /**
     * Null until setVideoPath and again after release; every method that touches it checks
     * mPrepared first, which is false whenever it is null.
     */
    private MediaPlayer mMediaPlayer;
    private UniversalMediaController mMediaController;
    private VideoViewCallback mVideoViewCallback;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    /**
     * Pending seek position in milliseconds; 0 doubles as "none", so a queued seek to 0 is not
     * replayed.
     */
    private int mSeekWhenPrepared;
    private boolean mFullscreen;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        setFocusable(true);
    }

    /**
     * Links both ways by handing this view to the controller as its player, so controller must not
     * be null.
     */
    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /**
     * A new source discards the old player and any queued start or seek, so a start() or seekTo()
     * meant for this source must come after this call.
     */
    public void setVideoPath(String path) {
        release();
        mMediaPlayer = new MediaPlayer(getContext());
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mMediaController != null) mMediaController.hideLoading();
                // Seeking before starting makes playback begin at the queued position:
                // seekTo(5000) then start() during preparation begins at 5 s.
                if (mSeekWhenPrepared > 0) seekTo(mSeekWhenPrepared);
                if (mStartWhenPrepared) start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaController != null) mMediaController.showComplete();
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Drops a queued start so a failed source does not start later; the result is the
                // outer listener's answer, false when none is set.
                mStartWhenPrepared = false;
                if (mMediaController != null) mMediaController.showComplete();
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepareAsync();
    }

    /**
     * Plays at once when prepared, otherwise only records the request for the prepared listener;
     * callback and controller are told only when playback really begins.
     */
    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
            mStartWhenPrepared = false;
            if (mVideoViewCallback != null) mVideoViewCallback.onStart(mMediaPlayer);
            if (mMediaController != null) mMediaController.show();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        // Cleared first so that pause() during preparation cancels an earlier start() even though
        // nothing is playing yet.
        mStartWhenPrepared = false;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (mVideoViewCallback != null) mVideoViewCallback.onPause(mMediaPlayer);
            if (mMediaController != null) mMediaController.show(0);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        release();
        // release has made isPlaying false, so the controller redraws its play/pause state from
        // that.
        if (mMediaController != null) mMediaController.updatePausePlay();
    }

    private void release() {
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = null;
        mPrepared = false;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = 0;
    }

    /**
     * Before preparation the position is stored; onPrepared calls back here with mPrepared true,
     * which applies it and resets the pending value to 0.
     */
    public void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        // The player's long milliseconds are narrowed to int; 0 before preparation.
        return mPrepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1 rather than 0 before preparation, so callers can tell an unknown length from a zero
        // one.
        return mPrepared ? (int) mMediaPlayer.getDuration() : -1;
    }

    // 单击：显示或隐藏控制层（extra 随之显示或隐藏）
    public void toggleMediaControlsVisibility(View extra) {
        // Does nothing without a controller; otherwise hands extra over through setTv_authority
        // before choosing from isShowing.
        if (mMediaController == null) return;
        mMediaController.setTv_authority(extra);
        if (mMediaController.isShowing()) mMediaController.hide();
        else mMediaController.show();
    }

    public void mShowMediaControlsVisibility(View extra) {
        if (mMediaController == null) return;
        mMediaController.setTv_authority(extra);
        mMediaController.show();
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        // Stored before the controller and callback are told, so any isFullscreen call they make
        // already sees the new value.
        mFullscreen = fullscreen;
        // The cast requires the view to be inflated with an Activity context; any other context
        // throws ClassCastException.
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mMediaController != null) mMediaController.updatePausePlay();
        if (mVideoViewCallback != null) mVideoViewCallback.onScaleChange(fullscreen);
    }
}
