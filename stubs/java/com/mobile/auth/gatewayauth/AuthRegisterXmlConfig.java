/*
 * Stand-in for the one-click number sign-in SDK (com.mobile.auth.gatewayauth), a carrier service that
 * cannot be had here: a plain stand-in with only the members the app calls. It has no number to offer.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** The auth page's own layout; the stand-in never shows the page, so it is only taken. */
public class AuthRegisterXmlConfig {

    public static class Builder {

        public Builder setLayout(int layout, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
