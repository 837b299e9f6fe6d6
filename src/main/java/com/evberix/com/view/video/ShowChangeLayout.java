/*
 * Overlay that shows an icon, a text and a progress bar while brightness, volume or position is
 * being adjusted. Each show() call makes it visible and restarts a one-second timer that hides it.
 */
package com.evberix.com.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberix.com.R;

/**
 * 亮度、音量、进度调节时的提示框：图标、文字和进度（0~1000），显示一会儿后自动隐藏
 */
public class ShowChangeLayout extends LinearLayout {
    /**
     * Milliseconds the overlay stays up after the last show().
     */
    private static final int HIDE_DELAY = 1000;
    private final ImageView iv_center;
    private final TextView tv_center;
    private final ProgressBar pb;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.show_change_layout, this);
        iv_center = findViewById(R.id.iv_center);
        tv_center = findViewById(R.id.tv_center);
        pb = findViewById(R.id.pb);
        // Starts hidden until the first show().
        setVisibility(GONE);
    }

    public void setTv(String text) {
        tv_center.setText(text);
    }

    public void setProgress(int progress) {
        // The layout's bar is expected to use the 0 to 1000 range.
        pb.setProgress(progress);
    }

    public void setImageResource(int resId) {
        iv_center.setImageResource(resId);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Cancelling the pending hide first means repeated calls keep it visible until 1 s after
        // the last one.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }
}
