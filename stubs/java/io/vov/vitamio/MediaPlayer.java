/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio), a native video engine that no registry serves. This
 * plain stand-in decodes nothing: it takes the path, reports it prepared, plays on the main looper's clock
 * for DURATION ms (the position is the time played), and reports completion at the end. An empty path
 * reports an error instead.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class MediaPlayer {
    /** Every stream plays this long. */
    public static final int DURATION = 60000;
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared, playing;
    private long position, startedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            pause();
            position = DURATION;
            if (onCompletion != null) onCompletion.onCompletion(MediaPlayer.this);
        }
    };

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public String getDataSource() {
        return path;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(path)) {
                    if (onError != null) onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    return;
                }
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void start() {
        if (!prepared || playing) return;
        if (position >= DURATION) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, DURATION - position);
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, DURATION));
        if (wasPlaying) start();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    public long getDuration() {
        return prepared ? DURATION : -1;
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void release() {
        stop();
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }
}
