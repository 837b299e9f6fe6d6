/*
 * Models one push message as Gson fills it from server JSON. By default Gson matches fields to
 * JSON keys by name, so each field name here is a JSON key. NotificationService builds one per
 * element of the result array, and NotificationActivity rebuilds one from the "pojoOnClick" extra.
 * Only tx_notes is nested: its PushNotes carries the msg_plus, url, http, activity and param
 * values that drive the badge count and routing. The remaining fields are plain values with
 * getters and setters.
 */
package com.evberix.com.notification;

import android.os.Parcel;

public class PushPojo {

    /**
     * fid : 147589
     * tx_Type : GN-001
     * tx_Account : ACC0001
     * tx_TopMsg :
     * tx_Info :
     * tx_URL :
     * tx_SnstructionsTime :
     * tx_isSend : 是
     * tx_SendTime :
     * tx_isBrowse :
     * tx_BrowseTime :
     * tx_notes : {"msg_plus":1,"url":"","param":{"khbh":"测试号1","khzh":"测试号1"},"activity":"","http":""}
     * tx_InfoType : 公告消息(GN-002)
     * tx_SendType : 0
     * tx_SendAccount : 1
     * tx_ShowTime : 1
     */

    private int fid;
    private String tx_Type;
    private String tx_Account;
    private String tx_TopMsg;
    private String tx_Info;
    private String tx_URL;
    private String tx_SnstructionsTime;
    private String tx_isSend;
    private String tx_SendTime;
    private String tx_isBrowse;
    private String tx_BrowseTime;
    /**
     * Null when the JSON has no tx_notes key; both NotificationService and NotificationActivity
     * check for null before reading it.
     */
    private PushNotes tx_notes;
    private String tx_InfoType;
    /**
     * fid and tx_SendType are ints, so a non-numeric JSON value for either makes Gson throw
     * instead of returning an object.
     */
    private int tx_SendType;
    private String tx_SendAccount;
    private String tx_ShowTime;

    /**
     * Gson never calls this constructor because it needs a Parcel. The reads follow a fixed order:
     * fid, eleven strings, tx_SendType, then two strings. A Parcel passed in must have been
     * written in exactly that order. tx_notes is not read here and stays null.
     */
    protected PushPojo(Parcel in) {
        fid = in.readInt();
        tx_Type = in.readString();
        tx_Account = in.readString();
        tx_TopMsg = in.readString();
        tx_Info = in.readString();
        tx_URL = in.readString();
        tx_SnstructionsTime = in.readString();
        tx_isSend = in.readString();
        tx_SendTime = in.readString();
        tx_isBrowse = in.readString();
        tx_BrowseTime = in.readString();
        tx_InfoType = in.readString();
        tx_SendType = in.readInt();
        tx_SendAccount = in.readString();
        tx_ShowTime = in.readString();
    }



    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTx_Type() {
        return tx_Type;
    }

    public void setTx_Type(String tx_Type) {
        this.tx_Type = tx_Type;
    }

    public String getTx_Account() {
        return tx_Account;
    }

    public void setTx_Account(String tx_Account) {
        this.tx_Account = tx_Account;
    }

    public String getTx_TopMsg() {
        return tx_TopMsg;
    }

    public void setTx_TopMsg(String tx_TopMsg) {
        this.tx_TopMsg = tx_TopMsg;
    }

    public String getTx_Info() {
        return tx_Info;
    }

    public void setTx_Info(String tx_Info) {
        this.tx_Info = tx_Info;
    }

    public String getTx_URL() {
        return tx_URL;
    }

    public void setTx_URL(String tx_URL) {
        this.tx_URL = tx_URL;
    }

    public String getTx_SnstructionsTime() {
        return tx_SnstructionsTime;
    }

    public void setTx_SnstructionsTime(String tx_SnstructionsTime) {
        this.tx_SnstructionsTime = tx_SnstructionsTime;
    }

    public String getTx_isSend() {
        return tx_isSend;
    }

    public void setTx_isSend(String tx_isSend) {
        this.tx_isSend = tx_isSend;
    }

    public String getTx_SendTime() {
        return tx_SendTime;
    }

    public void setTx_SendTime(String tx_SendTime) {
        this.tx_SendTime = tx_SendTime;
    }

    public String getTx_isBrowse() {
        return tx_isBrowse;
    }

    public void setTx_isBrowse(String tx_isBrowse) {
        this.tx_isBrowse = tx_isBrowse;
    }

    public String getTx_BrowseTime() {
        return tx_BrowseTime;
    }

    public void setTx_BrowseTime(String tx_BrowseTime) {
        this.tx_BrowseTime = tx_BrowseTime;
    }

    /**
     * Source of every routing and badge value used by the service and the activity; it may return
     * null.
     */
    public PushNotes getTx_notes() {
        return tx_notes;
    }

    public void setTx_notes(PushNotes tx_notes) {
        this.tx_notes = tx_notes;
    }

    public String getTx_InfoType() {
        return tx_InfoType;
    }

    public void setTx_InfoType(String tx_InfoType) {
        this.tx_InfoType = tx_InfoType;
    }

    public int getTx_SendType() {
        return tx_SendType;
    }

    public void setTx_SendType(int tx_SendType) {
        this.tx_SendType = tx_SendType;
    }

    public String getTx_SendAccount() {
        return tx_SendAccount;
    }

    public void setTx_SendAccount(String tx_SendAccount) {
        this.tx_SendAccount = tx_SendAccount;
    }

    public String getTx_ShowTime() {
        return tx_ShowTime;
    }

    public void setTx_ShowTime(String tx_ShowTime) {
        this.tx_ShowTime = tx_ShowTime;
    }


}
