/*
 * Stand-in for FloatWindow (com.yhao.floatwindow), which no registry serves: a small working
 * replacement that shows the given view in an overlay window over the app, sized and placed as
 * fractions of the screen, until destroy().
 */
package com.yhao.floatwindow;

public class Screen {
    public static final int width = 0;
    public static final int height = 1;
}
