/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation player no registry serves. It
 * decodes nothing: the parser hands back the animation's URL, and the view "plays" it once and reports
 * it finished, so the screens go on.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
