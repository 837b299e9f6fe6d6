/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation player no registry serves. It
 * decodes nothing: the parser hands back the animation's URL, and the view "plays" it once and reports
 * it finished, so the screens go on.
 */
package com.opensource.svgaplayer;

import java.net.URL;

public class SVGAVideoEntity {
    private final URL url;

    SVGAVideoEntity(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
