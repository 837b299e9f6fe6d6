package com.evberix.com;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host fix (robolectric.properties): Robolectric answers isNumericAddress by resolving the
 * name, so with the stand-in's hosts file every host the app names counted as an IP address, and the OSS
 * SDK refused its https endpoint. Android takes only address literals as numeric.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.matches("\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?");
    }
}
