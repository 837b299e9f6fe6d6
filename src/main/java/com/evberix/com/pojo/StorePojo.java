/*
 * Describes one store as a mutable bean that adds its own fields to those inherited from
 * ObjectPojo. Each field is paired with a getter and setter that only read or assign it, so no
 * value is checked, trimmed or derived here. Most values are Strings and stay null until set,
 * while the three int fields start at 0.
 */
package com.evberix.com.pojo;

public class StorePojo extends ObjectPojo{

    /**
     * Fields carry no access modifier, so any class in com.evberix.com.pojo can read or change
     * them directly, bypassing the setters; outside the package the accessors are the only way in.
     */
    String mrybh;
    String mrymc;
    String pipei;//首页附近门店的匹配
    String cj;
    String fbh;
    String khkj;
    String sjhm;
    String tel;
    String address;
    /**
     * Province, City and Area are capitalised, so their setters assign without this., relying on
     * the lowercase parameter name differing from the field.
     */
    String Province;
    String City;
    String Area;
    String jd;
    String wd;
    String mrytx;
    String txrq;
    String txmc;
    String djsj;
    String sfsm;
    String mryyhbh;
    String yys;
    String pjs;
    String gltbh;
    String pjfs;
    /**
     * Despite the is prefix it is a String with a getIsOnlineNotes getter, so bean naming gives a
     * property called isOnlineNotes and the value may be null or any text.
     */
    String isOnlineNotes;
    /**
     * The int fields default to 0, so a store whose value was never set is indistinguishable from
     * one set to 0 explicitly; setters also accept negatives unchanged.
     */
    int xj;
    int jl;//多少公里
    int guanzhu;//是否已经关注
    public String getMrybh() {
        return mrybh;
    }

    public void setMrybh(String mrybh) {
        this.mrybh = mrybh;
    }

    public String getMrymc() {
        return mrymc;
    }

    public void setMrymc(String mrymc) {
        this.mrymc = mrymc;
    }

    public String getPipei() {
        return pipei;
    }

    public void setPipei(String pipei) {
        this.pipei = pipei;
    }

    public String getCj() {
        return cj;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public String getFbh() {
        return fbh;
    }

    public void setFbh(String fbh) {
        this.fbh = fbh;
    }

    public String getKhkj() {
        return khkj;
    }

    public void setKhkj(String khkj) {
        this.khkj = khkj;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getMrytx() {
        return mrytx;
    }

    public void setMrytx(String mrytx) {
        this.mrytx = mrytx;
    }

    public String getTxrq() {
        return txrq;
    }

    public void setTxrq(String txrq) {
        this.txrq = txrq;
    }

    public String getTxmc() {
        return txmc;
    }

    public void setTxmc(String txmc) {
        this.txmc = txmc;
    }

    public String getDjsj() {
        return djsj;
    }

    public void setDjsj(String djsj) {
        this.djsj = djsj;
    }

    public String getSfsm() {
        return sfsm;
    }

    public void setSfsm(String sfsm) {
        this.sfsm = sfsm;
    }

    public String getMryyhbh() {
        return mryyhbh;
    }

    public void setMryyhbh(String mryyhbh) {
        this.mryyhbh = mryyhbh;
    }

    public String getYys() {
        return yys;
    }

    public void setYys(String yys) {
        this.yys = yys;
    }

    public String getPjs() {
        return pjs;
    }

    public void setPjs(String pjs) {
        this.pjs = pjs;
    }

    public String getGltbh() {
        return gltbh;
    }

    public void setGltbh(String gltbh) {
        this.gltbh = gltbh;
    }

    public String getPjfs() {
        return pjfs;
    }

    public void setPjfs(String pjfs) {
        this.pjfs = pjfs;
    }

    public int getXj() {
        return xj;
    }

    public void setXj(int xj) {
        this.xj = xj;
    }

    public String getIsOnlineNotes() {
        return isOnlineNotes;
    }

    public void setIsOnlineNotes(String isOnlineNotes) {
        this.isOnlineNotes = isOnlineNotes;
    }

    /**
     * Returned as a whole int, so any fractional value must be rounded by whoever calls setJl; for
     * example a computed 2.7 passed as (int) 2.7 is stored as 2.
     */
    public int getJl() {
        return jl;
    }

    public void setJl(int jl) {
        this.jl = jl;
    }

    public int getGuanzhu() {
        return guanzhu;
    }

    public void setGuanzhu(int guanzhu) {
        this.guanzhu = guanzhu;
    }
}
