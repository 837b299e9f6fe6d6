/*
 * Holds one message as plain string fields, each with its own getter and setter, so callers build
 * and read a message field by field; nothing here converts, checks or links one field to another.
 */
package com.evberix.com.im;

/**
 * Description: 发送消息类
 */

public class WsMessage {
    /**
     * Every field, the time included, is a String that starts as null and is kept exactly as
     * given; no setter trims, parses or rejects input, so null or empty values pass straight
     * through.
     */
    private String imType;
    private String imContent;
    private String imIMG;
    private String imURL;
    private String imUserName;
    private String imUserHead;
    private String imNotes;
    private String imReceive;
    private String imTime;

    /**
     * khbh sits apart from the im-prefixed fields but is handled the same way, with no default and
     * no check.
     */
    private String khbh;

    public String getImReceive() {
        return imReceive;
    }

    public void setImReceive(String imReceive) {
        this.imReceive = imReceive;
    }

    public String getImType() {
        return imType;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public String getImContent() {
        return imContent;
    }

    public void setImContent(String imContent) {
        this.imContent = imContent;
    }

    public String getImIMG() {
        return imIMG;
    }

    public String getImUserName() {
        return imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public String getImUserHead() {
        return imUserHead;
    }

    public void setImUserHead(String imUserHead) {
        this.imUserHead = imUserHead;
    }

    public String getImTime() {
        return imTime;
    }

    public void setImTime(String imTime) {
        this.imTime = imTime;
    }

    public void setImIMG(String imIMG) {
        this.imIMG = imIMG;
    }

    public String getImURL() {
        return imURL;
    }

    public void setImURL(String imURL) {
        this.imURL = imURL;
    }

    public String getImNotes() {
        return imNotes;
    }

    public void setImNotes(String imNotes) {
        this.imNotes = imNotes;
    }

    public String getKhbh() {
        return khbh;
    }

    public void setKhbh(String khbh) {
        this.khbh = khbh;
    }
}
