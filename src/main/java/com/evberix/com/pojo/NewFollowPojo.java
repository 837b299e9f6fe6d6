/*
 * Holds eleven String fields: a khbh/khmc/khzh/khtx group, a live introduction, a type and id,
 * blogger and fan identifiers, an add time and a time name. The single constructor takes all
 * eleven fields, and each also has a getter and a setter.
 */
package com.evberix.com.pojo;

public class NewFollowPojo
{
    private String khbh;
    private String khmc;
    private String khzh;
    private String khtx;
    private String LiveIntroduction;
    private String type;
    private String id;

    private String blogger_bh;
    private String fans_bh;
    private String addtime;

    private String time_name;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * be created with all eleven values, null allowed. Every parameter is a String, so passing two
     * arguments in swapped order still compiles and silently stores them in the wrong fields; the
     * order must match this signature.
     */
    public NewFollowPojo(String khbh, String khmc, String khzh, String khtx, String liveIntroduction, String type, String id, String blogger_bh, String fans_bh, String addtime, String time_name) {
        this.khbh = khbh;
        this.khmc = khmc;
        this.khzh = khzh;
        this.khtx = khtx;
        // The field is capitalised and the parameter is not, so this plain assignment targets the
        // field without needing this.
        LiveIntroduction = liveIntroduction;
        this.type = type;
        this.id = id;
        this.blogger_bh = blogger_bh;
        this.fans_bh = fans_bh;
        this.addtime = addtime;
        this.time_name = time_name;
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

    public String getKhtx() {
        return khtx;
    }

    public void setKhtx(String khtx) {
        this.khtx = khtx;
    }

    public String getLiveIntroduction() {
        return LiveIntroduction;
    }

    public void setLiveIntroduction(String liveIntroduction) {
        LiveIntroduction = liveIntroduction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBlogger_bh() {
        return blogger_bh;
    }

    public void setBlogger_bh(String blogger_bh) {
        this.blogger_bh = blogger_bh;
    }

    public String getFans_bh() {
        return fans_bh;
    }

    public void setFans_bh(String fans_bh) {
        this.fans_bh = fans_bh;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTime_name() {
        return time_name;
    }

    public void setTime_name(String time_name) {
        this.time_name = time_name;
    }
}
