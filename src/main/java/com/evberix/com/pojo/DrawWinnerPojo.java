/*
 * Bean for one draw winner: id, phone, user name and user id, all strings with getters and
 * setters.
 */
package com.evberix.com.pojo;

/**
 * A winner of a draw batch.
 */
public class DrawWinnerPojo {
    private String id;
    /**
     * Stored as given; no masking or formatting happens here.
     */
    private String phone;
    private String user_name;
    private String user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
