/*
 * Bean for the tx_notes part of a push, with a getter and setter for each field; param is a nested
 * PushParam object, not a string.
 */
package com.evberix.com.notification;

/**
 * 推送消息的 tx_notes：未读数、跳转页面和界面
 */
public class PushNotes {

    /**
     * msg_plus : 1
     * url :
     * param : {"khbh":"测试号1","khzh":"测试号1"}
     * activity :
     * http :
     */

    private int msg_plus;
    private String url;
    private String http;
    private String activity;
    /**
     * A nested object, like the {"khbh":…,"khzh":…} sample above, mapped to PushParam.
     */
    private PushParam param;

    public int getMsg_plus() {
        return msg_plus;
    }

    public void setMsg_plus(int msg_plus) {
        this.msg_plus = msg_plus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public PushParam getParam() {
        return param;
    }

    public void setParam(PushParam param) {
        this.param = param;
    }
}
