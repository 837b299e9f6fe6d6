/*
 * Draws a five-star rating bar for a mark from 0 to 5. setStarMark clamps and stores the mark,
 * redraws and notifies the listener. Touch input works only when a listener is set, and it turns
 * the finger's x position into a whole-star mark. onDraw builds each star as a ten-point path.
 */
package com.evberix.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：五颗星，按分数（0到5）填满对应的星；设了监听的可点按或滑动评分：到第几颗星即评几分，分数变化时通知监听
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private float starMark;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setStarMark(float mark) {
        // Clamped to 0..5. The listener is called even when the mark is set in code.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
        if (onStarChangeListener != null) onStarChangeListener.onStarChange(starMark);
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onStarChangeListener == null) return super.onTouchEvent(event);   // 只显示分数的评分条
        // Each star takes a square cell whose side is the smaller of the height and a fifth of the
        // width.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        if (size > 0 && event.getAction() != MotionEvent.ACTION_CANCEL) {
            // Rounds up to a whole star. For example, with 80 px cells, x = 170 gives ceil(2.125)
            // = 3. A touch past the last star is clamped to 5.
            setStarMark((float) Math.ceil(event.getX() / size));
        }
        // Returning true keeps move events coming, so dragging updates the mark.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            star.reset();
            float cx = size * i + size / 2, cy = size / 2;
            for (int p = 0; p < 10; p++) {
                // Points are 36 degrees apart, starting at the top because of the minus 90
                // degrees.
                double a = Math.PI / 5 * p - Math.PI / 2;
                // Even points sit on the outer radius and odd points on the inner one, which is
                // two fifths of it.
                float r = p % 2 == 0 ? size / 2 : size / 5;
                float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            // A fractional mark fills the partial star fully. For example, 2.5 fills stars 0, 1
            // and 2.
            canvas.drawPath(star, i < starMark ? fillPaint : emptyPaint);
        }
    }
}
