/*
 * Holds one user's profile and live-room settings as a mutable bean: every field is private and
 * reached only through a plain getter and setter pair, with no validation, derived values or
 * cross-field rules. The class declares no constructor, so a new instance starts with every String
 * null, every int 0 and both booleans false, and callers fill it field by field. It declares no
 * equals or hashCode, so two instances with identical contents still compare unequal.
 */
package com.evberix.com.pojo;

public class OnlineUserInfo {

    /**
     * Capitalised unlike the other fields; its setter takes a lowercase parameter, so the
     * unqualified assignment there still reaches this field because Java names are case-sensitive.
     */
    private String LiveIntroduction;//简介
    private String khbh;
    private String khzh;
    private String khmc;
    private String khtx;
    private String txmc;
    private String phone;
    private String email;
    private String lxrname; //联系人姓名
    private String sex;
    private String left_bgImg;//左滑界面的用户背景头像
    private String top_img;//相当于直播间背景页
    private String left_img;
    private String course_name;
    private String invite_img;//邀请好友大背景
    private String course_key;
    private String from_key;

    /**
     * These are primitives, so they never hold null: before any setter runs they read false or 0,
     * and a reader cannot tell an unset count or flag from an explicit false or 0.
     */
    private boolean can_live;
    /**
     * Counters accept any int, including negatives, because the setters store their argument
     * unchanged.
     */
    private int watch_num;
    private int zan_num;
    private int follower_num;
    private int goods_count;
    private boolean can_sign;
    private int sign_config_id;


    /**
     * Held as a String rather than a boolean like can_live and can_sign, so it can be null and its
     * accepted values are whatever callers agree on; nothing here checks them.
     */
    private String is_watched;
    public String getCourse_key() {
        return course_key;
    }
    public void setCourse_key(String course_key) {
        this.course_key = course_key;
    }
    public String getFrom_key() {
        return from_key;
    }
    public void setFrom_key(String from_key) {
        this.from_key = from_key;
    }
    public String getLeft_bgImg() {
        return left_bgImg;
    }
    public void setLeft_bgImg(String left_bgImg) {
        this.left_bgImg = left_bgImg;
    }
    public String getKhbh() {
        return khbh;
    }
    public void setKhbh(String khbh) {
        this.khbh = khbh;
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

    public String getTxmc() {
        return txmc;
    }

    public void setTxmc(String txmc) {
        this.txmc = txmc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLxrname() {
        return lxrname;
    }

    public void setLxrname(String lxrname) {
        this.lxrname = lxrname;
    }

    public String getSex() {
        return sex;
    }
    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getLiveIntroduction() {
        return LiveIntroduction;
    }

    public void setLiveIntroduction(String liveIntroduction) {
        LiveIntroduction = liveIntroduction;
    }

    public int getFollower_num() {
        return follower_num;
    }

    public void setFollower_num(int follower_num) {
        this.follower_num = follower_num;
    }

    public int getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(int watch_num) {
        this.watch_num = watch_num;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public String getIs_watched() {
        return is_watched;
    }

    public void setIs_watched(String is_watched) {
        this.is_watched = is_watched;
    }

    /**
     * The boolean fields use is-prefixed getters, so under JavaBean naming they appear as
     * properties can_live and can_sign rather than isCan_live.
     */
    public boolean isCan_live() {
        return can_live;
    }

    public void setCan_live(boolean can_live) {
        this.can_live = can_live;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public boolean isCan_sign() {
        return can_sign;
    }

    public void setCan_sign(boolean can_sign) {
        this.can_sign = can_sign;
    }

    public int getSign_config_id() {
        return sign_config_id;
    }

    public void setSign_config_id(int sign_config_id) {
        this.sign_config_id = sign_config_id;
    }

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public String getLeft_img() {
        return left_img;
    }

    public void setLeft_img(String left_img) {
        this.left_img = left_img;
    }

    public String getInvite_img() {
        return invite_img;
    }

    public void setInvite_img(String invite_img) {
        this.invite_img = invite_img;
    }
}
