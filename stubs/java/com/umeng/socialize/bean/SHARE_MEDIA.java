/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a small working
 * replacement with only the members the app calls. ShareAction hands the content to Android's own share
 * intent and tells the listener the outcome.
 */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE;

    /** The platform as the share panel names it. */
    public static class SnsPlatform {
        public SHARE_MEDIA mPlatform;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        return platform;
    }

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
