/*
 * The user's own profile as getSingleInfoColumn returns it: avatar, name, birthday (yyyy-MM-dd), sex
 * ("1" male, "2" female), account, bio and background image.
 */
package com.evberix.com.pojo;

/**
 * Every field is a String, so birthday and sex stay in their server text form; nothing here checks
 * or parses their format.
 */
public class IndividualsPojo {
    private String khtx;
    private String khmc;
    private String birthday;
    private String sex;
    private String khzh;
    private String introduction;
    private String background_img;

    public String getKhtx() {
        return khtx;
    }

    public void setKhtx(String khtx) {
        this.khtx = khtx;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    /**
     * Returns the stored text as is; an empty or null birthday passes through unchanged.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Values other than "1" or "2" are kept as given; no mapping happens here.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getKhzh() {
        return khzh;
    }

    public void setKhzh(String khzh) {
        this.khzh = khzh;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }
}
