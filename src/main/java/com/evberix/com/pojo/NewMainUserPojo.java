/*
 * One conversation row of the message home (socket frame 211, data.user[]); msg_num is the unread count.
 */
package com.evberix.com.pojo;

/**
 * Every field has a setter, so a conversation row can be updated in place instead of being
 * rebuilt.
 */
public class NewMainUserPojo
{
    private String khbh;
    private String khmc;
    private String khtx;
    /**
     * An int, so it is Java's default 0 until set.
     */
    private int msg_num;
    private String last_msg;
    /**
     * Kept as a string; the class does not check its values.
     */
    private String msg_type;
    /**
     * Text as received; it is not parsed into a date here.
     */
    private String time;

    public String getKhbh() {
        return khbh;
    }

    public void setKhbh(String khbh) {
        this.khbh = khbh;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public String getKhtx() {
        return khtx;
    }

    public void setKhtx(String khtx) {
        this.khtx = khtx;
    }

    public int getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(int msg_num) {
        this.msg_num = msg_num;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
