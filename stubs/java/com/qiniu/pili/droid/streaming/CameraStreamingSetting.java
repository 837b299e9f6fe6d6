/*
 * Stand-in for the Qiniu camera streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
 * which no registry serves; the camera is a device and the RTMP push needs a media server. The camera settings, kept as given.
 */
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {
    public enum PREVIEW_SIZE_LEVEL { MEDIUM }

    public enum PREVIEW_SIZE_RATIO { RATIO_16_9 }

    public enum VIDEO_FILTER_TYPE { VIDEO_FILTER_BEAUTY }

    public static class FaceBeautySetting {
        final float beautyLevel, whiten, redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }

        @Override
        public String toString() {
            return String.format(java.util.Locale.ROOT, "%.1f/%.1f/%.1f", beautyLevel, whiten, redden);
        }
    }

    int cameraId;
    FaceBeautySetting faceBeauty;

    public CameraStreamingSetting setCameraId(int id) {
        cameraId = id;
        return this;
    }

    /**
     * Ignored here, unlike the SDK, which applies the focus mode to the camera. The same holds for
     * the preview size, built-in beauty, filter and mirror setters below: only setCameraId and
     * setFaceBeautySetting keep their value.
     */
    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        faceBeauty = setting;
        return this;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE type) {
        return this;
    }

    public CameraStreamingSetting setFrontCameraMirror(boolean mirror) {
        return this;
    }
}
