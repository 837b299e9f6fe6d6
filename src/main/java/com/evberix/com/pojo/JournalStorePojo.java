/*
 * Holds one store entry in fields named jl, wd, jd, pjfs, xj and others, and implements
 * Serializable for Java object serialization. Every field is a String except jl, which is a float,
 * and xj, which is an int. It has plain getters and setters only.
 */
package com.evberix.com.pojo;

import java.io.Serializable;

public class JournalStorePojo implements Serializable
{
    /**
     * The only float field; it reads 0.0f until setJl is called, and there is no way to tell an
     * unset value from a real zero.
     */
    private float jl;
    private String wd;
    private String jd;
    private String pjfs;
    /**
     * Defaults to 0 when unset, just as jl does.
     */
    private int xj;
    private String address;
    private String fbh;
    private String pipei;
    private String mrytx;
    private String mrymc;
    private String mrybh;
    /**
     * A String here, not the int used by JournalActivityPojo, so an unset value is null rather
     * than 0.
     */
    private String is_checked;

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

    public String getMrytx() {
        return mrytx;
    }

    public void setMrytx(String mrytx) {
        this.mrytx = mrytx;
    }

    public String getPipei() {
        return pipei;
    }

    public void setPipei(String pipei) {
        this.pipei = pipei;
    }

    public String getFbh() {
        return fbh;
    }

    public void setFbh(String fbh) {
        this.fbh = fbh;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getXj() {
        return xj;
    }

    public void setXj(int xj) {
        this.xj = xj;
    }

    public String getPjfs() {
        return pjfs;
    }

    public void setPjfs(String pjfs) {
        this.pjfs = pjfs;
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

    public float getJl() {
        return jl;
    }

    public void setJl(float jl) {
        this.jl = jl;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }
}
