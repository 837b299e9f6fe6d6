/*
 * Sends asynchronous GET requests through one OkHttpClient that is created on first use and kept
 * in a static field, passing the response or failure to the caller's Callback.
 */
package com.evberix.com.taske;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyHttpClient {
    public static OkHttpClient mOkHttpClient;

    public static void toGet(String url, Callback callback) {
        OkHttpClient mOkHttpClient = getInstance();
        mOkHttpClient.newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS);
        ;
        Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once, and OkHttp calls back later on its own worker thread.
        call.enqueue(callback);
    }

    public static OkHttpClient getInstance() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

}
