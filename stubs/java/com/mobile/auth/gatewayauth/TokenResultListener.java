/*
 * Stand-in for the one-click number sign-in SDK (com.mobile.auth.gatewayauth), a carrier service that
 * cannot be had here: a plain stand-in with only the members the app calls. It has no number to offer.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
