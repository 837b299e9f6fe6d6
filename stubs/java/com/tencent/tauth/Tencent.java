/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: a plain stand-in with the
 * one member the app calls, the user's consent to hand device information to QQ.
 */
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
