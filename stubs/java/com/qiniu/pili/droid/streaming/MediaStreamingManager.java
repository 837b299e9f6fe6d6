/*
 * Stand-in for the Qiniu camera streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
 * which no registry serves; the camera is a device and the RTMP push needs a media server. This plain
 * stand-in opens no camera and pushes nothing: resume() reports READY, startStreaming() reports
 * STREAMING for an rtmp:// publish address (IOERROR without one), pause() reports SHUTDOWN, and the
 * torch, camera, focus, zoom and beauty calls are taken and written to the log (tag "MediaStreaming").
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class MediaStreamingManager {
    private static final String TAG = "MediaStreaming";
    private CameraStreamingSetting setting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private boolean ready, streaming;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
        if (StreamingEnv.context == null) {
            throw new IllegalStateException("StreamingEnv.init() has not been called");
        }
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        this.setting = setting;
        this.profile = profile;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setEncodingMirror(boolean mirror) {
    }

    private void report(StreamingState state) {
        Log.i(TAG, state.name());
        if (stateListener != null) stateListener.onStateChanged(state, null);
    }

    public boolean resume() {
        if (setting == null) return false;
        ready = true;
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
        ready = false;
        if (streaming) {
            streaming = false;
            report(StreamingState.SHUTDOWN);
        }
    }

    public void destroy() {
        setting = null;
        stateListener = null;
    }

    public boolean startStreaming() {
        if (!ready || profile.publishUrl == null) {
            report(StreamingState.IOERROR);
            return false;
        }
        report(StreamingState.CONNECTING);
        Log.i(TAG, "push " + profile.publishUrl);
        streaming = true;
        report(StreamingState.STREAMING);
        return true;
    }

    public boolean isPictureStreaming() {
        return false;
    }

    public boolean turnLightOn() {
        Log.i(TAG, "torch on");
        return true;
    }

    public boolean turnLightOff() {
        Log.i(TAG, "torch off");
        return true;
    }

    public boolean switchCamera() {
        setting.cameraId = setting.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Log.i(TAG, setting.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? "camera front" : "camera back");
        return true;
    }

    public void doSingleTapUp(int x, int y) {
        Log.i(TAG, "focus " + x + "," + y);
    }

    public boolean isZoomSupported() {
        return true;
    }

    public int getMaxZoom() {
        return 10;
    }

    public void setZoomValue(int zoom) {
        Log.i(TAG, "zoom " + zoom);
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting beauty) {
        setting.faceBeauty = beauty;
        Log.i(TAG, "beauty " + beauty);
    }
}
