/*
 * Stand-in for the Vitamio player library (io.vov.vitamio), a native video engine that no registry serves:
 * a plain stand-in with only the members the app calls. There is no native library to load.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
