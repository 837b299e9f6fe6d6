/*
 * Stand-in for the XXPermissions library (com.hjq.permissions, the OnPermission generation), which no
 * registry serves: a small working replacement with only the members the app calls.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all of the permissions were granted; all tells which. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions were refused; never when Android will no longer ask for one of them. */
    void noPermission(List<String> denied, boolean never);
}
