/*
 * Stand-in for the one-click number sign-in SDK (com.mobile.auth.gatewayauth), a carrier service that
 * cannot be had here: a plain stand-in with only the members the app calls. It has no number to offer.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    final int layout;
    final AbstractPnsViewDelegate delegate;

    AuthRegisterXmlConfig(int layout, AbstractPnsViewDelegate delegate) {
        this.layout = layout;
        this.delegate = delegate;
    }

    public static class Builder {
        private int layout;
        private AbstractPnsViewDelegate delegate;

        public Builder setLayout(int layout, AbstractPnsViewDelegate delegate) {
            this.layout = layout;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(layout, delegate);
        }
    }
}
