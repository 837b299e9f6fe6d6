/*
 * Stand-in for PLDroidPlayer (com.pili.pldroid.player), a native live-stream player no registry serves:
 * the options the screens set, kept by name.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_GET_AV_FRAME_TIMEOUT = "get-av-frame-timeout";

    private final Map<String, Integer> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
