/*
 * Stand-in for the Qiniu camera streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
 * which no registry serves; the camera is a device and the RTMP push needs a media server. Codec choice.
 */
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
