/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a small working
 * replacement with only the members the app calls. ShareAction hands the content to Android's own share
 * intent and tells the listener the outcome.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** A share thumbnail: an app drawable or an image URL; the text-only share intent doesn't carry it. */
public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
