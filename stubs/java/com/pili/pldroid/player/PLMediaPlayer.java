/*
 * Stand-in for PLDroidPlayer (com.pili.pldroid.player), a native live-stream player no registry serves:
 * the listener types of its player.
 */
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public static final int ERROR_CODE_IO_ERROR = -5;
    public static final int ERROR_CODE_CONNECTION_TIMEOUT = -110;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }
}
