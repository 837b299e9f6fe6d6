/*
 * Stand-in for the one-click number sign-in SDK (com.mobile.auth.gatewayauth), a carrier service that
 * cannot be had here: a plain stand-in with only the members the app calls. It has no number to offer.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/** The auth page's look; the stand-in never shows the page, so the settings are only taken. */
public class AuthUIConfig {

    public static class Builder {
        public Builder setAppPrivacyColor(int a, int b) {
            return this;
        }

        public Builder setNavHidden(boolean b) {
            return this;
        }

        public Builder setSloganHidden(boolean b) {
            return this;
        }

        public Builder setSloganText(String s) {
            return this;
        }

        public Builder setSloganTextColor(int c) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean b) {
            return this;
        }

        public Builder setSwitchAccTextColor(int c) {
            return this;
        }

        public Builder setSwitchAccText(String s) {
            return this;
        }

        public Builder setPrivacyState(boolean b) {
            return this;
        }

        public Builder setLightColor(boolean b) {
            return this;
        }

        public Builder setWebViewStatusBarColor(int c) {
            return this;
        }

        public Builder setWebNavTextSizeDp(int d) {
            return this;
        }

        public Builder setNumberSizeDp(int d) {
            return this;
        }

        public Builder setStatusBarColor(int c) {
            return this;
        }

        public Builder setStatusBarUIFlag(int f) {
            return this;
        }

        public Builder setNumberColor(int c) {
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String s) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String s) {
            return this;
        }

        public Builder setPageBackgroundPath(String s) {
            return this;
        }

        public Builder setLogoHidden(boolean b) {
            return this;
        }

        public Builder setLogoImgDrawable(Drawable d) {
            return this;
        }

        public Builder setLogBtnText(String s) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable d) {
            return this;
        }

        public Builder setCheckboxHidden(boolean b) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setScreenOrientation(int o) {
            return this;
        }

        /**
         * Gives a config that holds none of the settings passed above, whereas the SDK's builder
         * carries each one to the auth page it draws.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
