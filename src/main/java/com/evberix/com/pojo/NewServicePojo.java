/*
 * Holds one entry of String fields: the khbh/chat_fd/khmc/khzh/khtx group that NewUser also has,
 * plus a message count, last message, date and time. It has plain accessors only.
 */
package com.evberix.com.pojo;

public class NewServicePojo
{
    private String khbh;

    private String chat_fd;

    private String khmc;

    private String khzh;

    private String khtx;

    /**
     * The count is a String, so a caller must parse it before comparing or adding; an unset value
     * is null, not 0.
     */
    private String msg_num;

    private String last_msg;

    /**
     * date and time are separate Strings with no parsing or validation here.
     */
    private String date;

    private String time;

    public String getKhbh() {
        return khbh;
    }

    public void setKhbh(String khbh) {
        this.khbh = khbh;
    }

    public String getChat_fd() {
        return chat_fd;
    }

    public void setChat_fd(String chat_fd) {
        this.chat_fd = chat_fd;
    }

    public String getKhzh() {
        return khzh;
    }

    public void setKhzh(String khzh) {
        this.khzh = khzh;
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

    public String getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(String msg_num) {
        this.msg_num = msg_num;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
