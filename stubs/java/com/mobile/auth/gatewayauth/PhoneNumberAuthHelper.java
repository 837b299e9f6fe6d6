/*
 * Stand-in for the one-click number sign-in SDK (com.mobile.auth.gatewayauth), a carrier service that
 * cannot be had here: a plain stand-in with only the members the app calls. It has no number to offer.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /** No SIM or carrier here: the request always fails, and no auth page is shown. */
    public void getLoginToken(Context context, int timeout) {
        if (listener != null) listener.onTokenFailed("{\"code\":\"600007\",\"msg\":\"no number available\"}");
    }

    public void quitLoginPage() {
    }

    /** The auth page is never shown here, so its layout and look are only taken. */
    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }
}
