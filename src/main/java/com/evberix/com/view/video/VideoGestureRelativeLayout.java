/*
 * Turns touches on a RelativeLayout into player gestures through a GestureDetector whose results
 * go to one VideoGestureListener. The first scroll event of a gesture fixes a mode for the rest of
 * it. A mostly horizontal drag seeks; a vertical one adjusts brightness or volume, depending on
 * which half the touch started in. onDown resets the mode, and onTouchEvent reports the end of a
 * horizontal drag on ACTION_UP.
 */
package com.evberix.com.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 播放区的手势层：左半边上下滑动调亮度，右半边上下滑动调音量，左右滑动快进快退，单击、双击
 */
public class VideoGestureRelativeLayout extends RelativeLayout {
    private static final int NONE = 0, VOLUME = 1, BRIGHTNESS = 2, FF_REW = 3;

    public interface VideoGestureListener {
        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onEndFF_REW(MotionEvent e);

        void onSingleTapGesture(MotionEvent e);

        void onDoubleTapGesture(MotionEvent e);

        void onDown(MotionEvent e);
    }

    private VideoGestureListener mListener;
    /**
     * Mode of the current drag; NONE until the first onScroll of a gesture and again after a seek
     * drag ends.
     */
    private int mScrollMode = NONE;
    private final GestureDetector mDetector;

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScrollMode = NONE;
                if (mListener != null) mListener.onDown(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector did not see the down event; such a scroll is
                // ignored.
                if (mListener == null || e1 == null) return false;
                if (mScrollMode == NONE) {
                    // Compares total travel since the down event, not the last step: a drag from
                    // (100, 300) to (160, 320) moves 60 across and 20 down, so it becomes FF_REW.
                    if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                        mScrollMode = FF_REW;
                    } else {
                        // On a 1080-pixel-wide view, a vertical drag starting at x = 200 (below
                        // 540) is BRIGHTNESS; one starting at x = 700 is VOLUME.
                        mScrollMode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                if (mScrollMode == FF_REW) {
                    mListener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                } else if (mScrollMode == BRIGHTNESS) {
                    mListener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    mListener.onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) mListener.onSingleTapGesture(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) mListener.onDoubleTapGesture(e);
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; only seek drags get an end call on ACTION_UP, while
        // vertical modes stay set until the next onDown.
        mDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mScrollMode == FF_REW && mListener != null) {
            mListener.onEndFF_REW(event);
            mScrollMode = NONE;
        }
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}
