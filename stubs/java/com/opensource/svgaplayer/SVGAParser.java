/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation player no registry serves. It
 * decodes nothing: the parser hands back the animation's URL, and the view "plays" it once and reports
 * it finished, so the screens go on.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void parse(URL url, ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(new SVGAVideoEntity(url)));
    }
}
