package com.evberix.com.pojo;

/**
 * A pinned line of the live room: type "0" an order, "1" a login.
 */
public class SpecialPojo {
    private String type;
    private String text;

    public SpecialPojo(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
