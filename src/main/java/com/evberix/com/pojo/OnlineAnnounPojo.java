package com.evberix.com.pojo;

/**
 * An announcement of the live room (socket type 8020), shown auto_close seconds.
 */
public class OnlineAnnounPojo {
    private String title;
    private int auto_close;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAuto_close() {
        return auto_close;
    }

    public void setAuto_close(int auto_close) {
        this.auto_close = auto_close;
    }
}
