/*
 * Contract for objects that can be turned to an orientation, optionally with an animation.
 */
package com.evberix.com.ui.onlineplay;

public interface Rotatable {

    // 设置方向
    public abstract void setOrientation(int orientation, boolean animation);

}
