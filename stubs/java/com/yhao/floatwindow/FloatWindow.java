/*
 * Stand-in for FloatWindow (com.yhao.floatwindow), which no registry serves: a small working
 * replacement that shows the given view in an overlay window over the app, sized and placed as
 * fractions of the screen, until destroy().
 */
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {
    private static Window window;

    public static B with(Context context) {
        return new B(context);
    }

    /** The window shown, or null. */
    public static IFloatWindow get() {
        return window;
    }

    public static void destroy() {
        if (window == null) return;
        Window old = window;
        window = null;
        old.windowManager.removeView(old.view);
        if (old.listener != null) old.listener.onDismiss();
    }

    static class Window extends IFloatWindow {
        WindowManager windowManager;
        View view;
        ViewStateListener listener;

        @Override
        public View getView() {
            return view;
        }
    }

    public static class B {
        private final Context context;
        private View view;
        private final float[] size = new float[4];
        private final int[] of = new int[4];
        private ViewStateListener listener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        private B set(int i, int screenType, float ratio) {
            of[i] = screenType;
            size[i] = ratio;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            return set(0, screenType, ratio);
        }

        public B setHeight(int screenType, float ratio) {
            return set(1, screenType, ratio);
        }

        public B setX(int screenType, float ratio) {
            return set(2, screenType, ratio);
        }

        public B setY(int screenType, float ratio) {
            return set(3, screenType, ratio);
        }

        /**
         * Ignored in this stub, so the window stays where it is placed; in FloatWindow the move
         * type lets the user drag it.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            return this;
        }

        /**
         * Ignored in this stub, so the window shows over every screen, while FloatWindow shows it
         * only on, or hides it on, the listed activities.
         */
        public B setFilter(boolean show, Class... activities) {
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored in this stub, which asks for no overlay permission and never calls the listener,
         * unlike FloatWindow.
         */
        public B setPermissionListener(PermissionListener listener) {
            return this;
        }

        public B setDesktopShow(boolean show) {
            return this;
        }

        private int px(int i) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return (int) (size[i] * (of[i] == Screen.width ? metrics.widthPixels : metrics.heightPixels));
        }

        public void build() {
            if (window != null) throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(px(0), px(1),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = px(2);
            params.y = px(3);
            window = new Window();
            window.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            window.view = view;
            window.listener = listener;
            window.windowManager.addView(view, params);
            if (listener != null) listener.onShow();
        }
    }
}
