/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation player no registry serves. It
 * decodes nothing: the parser hands back the animation's URL, and the view "plays" it once and reports
 * it finished, so the screens go on.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private SVGACallback callback;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Plays the set animation: each of its loops is reported at once, then the end. */
    public void startAnimation() {
        for (int i = 1; i < loops && callback != null; i++) callback.onRepeat();
        if (callback != null) callback.onFinished();
    }
}
