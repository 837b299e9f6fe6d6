/*
 * Stand-in for the Qiniu camera streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
 * which no registry serves; the camera is a device and the RTMP push needs a media server. The SDK's environment, set up once by the application before any MediaStreamingManager is made.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
