/*
 * Holds five String fields, khbh, chat_fd, khmc, khtx and khzh, with plain accessors. These are
 * the same fields NewUser declares, but the two classes share no supertype, so moving data between
 * them means copying field by field.
 */
package com.evberix.com.pojo;

public class MewCommetUserPojo
{
    private String khbh;

    private String chat_fd;

    private String khmc;

    private String khtx;

    private String khzh;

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

}
