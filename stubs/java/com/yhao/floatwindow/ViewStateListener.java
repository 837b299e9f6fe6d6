/*
 * Stand-in for FloatWindow (com.yhao.floatwindow), which no registry serves: a small working
 * replacement that shows the given view in an overlay window over the app, sized and placed as
 * fractions of the screen, until destroy().
 */
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
