/*
 * LinearLayout subclass used as the container that the player view moves into, between the live
 * page and the floating window. It adds no behaviour of its own.
 */
package com.evberix.com.view.baifenbibuju;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 百分比布局的 LinearLayout：播放器视图在直播页与悬浮窗之间移动时的容器
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
