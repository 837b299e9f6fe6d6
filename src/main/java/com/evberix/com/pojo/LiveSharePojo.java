/*
 * Holds six String values, ShareS, ck, khbh, khmc, khzh and success_num, with plain getters and
 * setters.
 */
package com.evberix.com.pojo;

public class LiveSharePojo
{
    /**
     * The field name starts with a capital letter, so setShareS assigns ShareS = shareS without
     * this., because the case difference keeps the two names apart.
     */
    private String ShareS;
    private String ck;
    private String khbh;
    private String khmc;
    private String khzh;
    /**
     * Kept as a String, so numeric use requires parsing by the caller.
     */
    private String success_num;

    public String getShareS() {
        return ShareS;
    }

    public void setShareS(String shareS) {
        ShareS = shareS;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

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

    public String getKhzh() {
        return khzh;
    }

    public void setKhzh(String khzh) {
        this.khzh = khzh;
    }

    public String getSuccess_num() {
        return success_num;
    }

    public void setSuccess_num(String success_num) {
        this.success_num = success_num;
    }
}
