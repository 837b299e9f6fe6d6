/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a small working
 * replacement with only the members the app calls. ShareAction hands the content to Android's own share
 * intent and tells the listener the outcome.
 */
package com.umeng.socialize.media;

/** A mini-program card; the app builds one but shares none. */
public class UMMin {

    public UMMin(String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
