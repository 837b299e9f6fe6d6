/*
 * Stand-in for PLDroidPlayer's video view (com.pili.pldroid.player.widget), a native live-stream player
 * no registry serves. It decodes nothing: it takes the stream's path, and start() reports it prepared
 * (hiding the buffering view) so the screens go on; streamEnded() is what the player reports when the
 * stream at the path stops.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {
    private final PLMediaPlayer player = new PLMediaPlayer();
    private String path;
    private boolean playing, prepared;
    private int aspectRatio;
    private AVOptions options;
    private View bufferingIndicator;
    private PLMediaPlayer.OnPreparedListener onPrepared;
    private PLMediaPlayer.OnCompletionListener onCompletion;
    private PLMediaPlayer.OnErrorListener onError;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        prepared = false;
        playing = false;
    }

    public String getVideoPath() {
        return path;
    }

    public void start() {
        if (path == null) return;
        playing = true;
        if (!prepared) {
            prepared = true;
            if (bufferingIndicator != null) bufferingIndicator.setVisibility(View.GONE);
            if (onPrepared != null) onPrepared.onPrepared(player);
        }
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
        path = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The stream at the path stopped: the player reports it finished. */
    public void streamEnded() {
        playing = false;
        prepared = false;
        if (onCompletion != null) onCompletion.onCompletion(player);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
        if (view != null) view.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }
}
