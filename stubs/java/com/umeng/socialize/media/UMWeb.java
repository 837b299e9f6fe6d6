/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a small working
 * replacement with only the members the app calls. ShareAction hands the content to Android's own share
 * intent and tells the listener the outcome.
 */
package com.umeng.socialize.media;

/** A web page to share: its link, title, description and thumbnail. */
public class UMWeb {
    private final String url;
    private String title, description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The share intent carries text only, so the thumbnail is not sent. */
    public void setThumb(UMImage thumb) {
    }

    public String toText() {
        StringBuilder text = new StringBuilder();
        if (title != null && !title.isEmpty()) text.append(title).append('\n');
        if (description != null && !description.isEmpty()) text.append(description).append('\n');
        return text.append(url).toString();
    }
}
