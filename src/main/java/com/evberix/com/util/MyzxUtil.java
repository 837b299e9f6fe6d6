/*
 * Static helpers for checking the network, hashing text to hex MD5 and getting the current time in
 * seconds.
 */
package com.evberix.com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyzxUtil {

    // 网络是否可用
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 是否WiFi网络
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Checks only the active network's type, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // 32位小写十六进制MD5
    public static String getMd5(byte[] bytes) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte b : md) {
                // Masking to 0..255 gives two hex digits per byte, so the 16-byte digest becomes
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is turned into an unchecked exception, so callers never see
            // a checked one.
            throw new RuntimeException(e);
        }
    }

    public static String EncoderByMd5(String str) {
        // Encodes the text as UTF-8 first, so the same text always gives the same hash.
        return getMd5(str.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // 当前时间（秒）加上偏移秒数
    public static long getDateDd(int second) {
        // Epoch seconds plus the offset. For example, an offset of 60 gives the time one minute
        // from now.
        return System.currentTimeMillis() / 1000 + second;
    }
}
