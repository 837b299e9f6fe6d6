/*
 * Stand-in for the Qiniu camera streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
 * which no registry serves; the camera is a device and the RTMP push needs a media server. The push settings: only the publish URL matters to this stand-in.
 */
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public enum EncoderRCModes { BITRATE_PRIORITY }

    public enum BitrateAdjustMode { Auto }

    public enum H264Profile { MAIN }

    public enum ENCODING_ORIENTATION { LAND, PORT }

    public static class AudioProfile {
        public AudioProfile(int sampleRate, int bitrate) {
        }
    }

    public static class VideoProfile {
        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, H264Profile profile) {
        }
    }

    public static class AVProfile {
        public AVProfile(VideoProfile video, AudioProfile audio) {
        }
    }

    String publishUrl;

    public StreamingProfile setDnsManager(DnsManager dnsManager) {
        return this;
    }

    public StreamingProfile setVideoQuality(int quality) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    // the push goes to an rtmp:// address
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (!"rtmp".equals(new URI(url).getScheme())) {
            throw new URISyntaxException(url, "not an rtmp address");
        }
        publishUrl = url;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        return this;
    }
}
