/*
 * Shows a small rounded badge on one corner of a target view. The constructor wraps the target in
 * a tagged FrameLayout that takes the target's place, and lays the badge over it. A second badge
 * built for the same target reuses that wrapper and replaces the earlier badge. Position and
 * margin changes go through applyPosition, which turns them into FrameLayout gravity and margins.
 */
package com.evberix.com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：在目标控件的右上角（或其他角）显示一个数字。目标控件被放进一个 FrameLayout，角标叠在它上面；
 * 同一个目标再建角标时，替换原来的角标。
 */
public class BadgeView extends TextView {

    private View target;
    /**
     * Values 1 and 2 are the top corners and 3 and 4 the bottom ones. Even values are on the
     * right.
     */
    private int badgePosition = 2;  // 1左上 2右上 3左下 4右下
    /**
     * In dp, converted when applied.
     */
    private int badgeMargin = 5;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        int padding = dip(4);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setBadgeBackgroundColor(Color.RED);
        // Starts hidden. Callers need to call show().
        setVisibility(View.GONE);

        // The target must already have a parent ViewGroup.
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container;
        // The class tag marks a wrapper that a badge made earlier. Its old badges are removed, so
        // only one stays.
        if (parent instanceof FrameLayout && parent.getTag() == BadgeView.class) {
            container = (FrameLayout) parent;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                // Loops from the end, so removing a child doesn't shift the ones still to check.
                if (container.getChildAt(i) instanceof BadgeView) container.removeViewAt(i);
            }
        } else {
            container = new FrameLayout(context);
            container.setTag(BadgeView.class);
            // Takes the target's index and layout params before removing it, so the wrapper fills
            // the same slot with the same size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, lp);
            // The target fills the wrapper, and the badge added afterwards is drawn on top.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // The 8 dp corner radius gives a pill or circle shape around short text.
        background.setCornerRadius(dip(8));
        background.setColor(color);
        setBackground(background);
    }

    public void setBadgeMargin(int margin) {
        badgeMargin = margin;
        applyPosition();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Returns early if the badge has no layout params yet. After the constructor's addView it
        // always has them.
        if (lp == null) return;
        int vertical = badgePosition <= 2 ? Gravity.TOP : Gravity.BOTTOM;
        // For example, position 3 gives bottom-left, because 3 is greater than 2 and odd.
        int horizontal = badgePosition % 2 == 0 ? Gravity.RIGHT : Gravity.LEFT;
        lp.gravity = vertical | horizontal;
        int margin = dip(badgeMargin);
        // The same dp margin goes on all sides. Only the sides matching the gravity move the
        // badge.
        lp.setMargins(margin, margin, margin, margin);
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
