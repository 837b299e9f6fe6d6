/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a small working
 * replacement with only the members the app calls. ShareAction hands the content to Android's own share
 * intent and tells the listener the outcome.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
