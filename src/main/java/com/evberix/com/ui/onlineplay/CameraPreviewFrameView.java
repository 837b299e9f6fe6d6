/*
 * Routes touches on the GL preview to two detectors and reports their results to one optional
 * Listener. Each event goes first to the gesture detector; only when that detector does not
 * consume it does the scale detector see it. Zoom is a running value clamped to 0..1, and each
 * scale step adds the detector's factor minus one. For example, 0.5 with a step of 1.2 becomes
 * 0.7, and 0.2 with a step of 0.7 clamps to 0.
 */
package com.evberix.com.ui.onlineplay;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 推流预览画面：单击对焦，双指缩放（缩放比例 0~1 交给 Listener）
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    private Listener mListener;
    private float mScaleFactor = 0f;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener set, the tap is reported as unhandled.
                return mListener != null && mListener.onSingleTapUp(e);
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScaleFactor = Math.max(0f, Math.min(1f, mScaleFactor + detector.getScaleFactor() - 1f));
                return mListener != null && mListener.onZoomValueChanged(mScaleFactor);
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureDetector.onTouchEvent(event)) {
            return mScaleDetector.onTouchEvent(event);
        }
        return true;
    }
}
