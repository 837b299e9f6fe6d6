/*
 * Bean for one activity entry: ids, names, address, type, icon URL, display price, the ints
 * is_explain and is_top, and the boolean isShow. The advert list row's binding reads only
 * icon_url, name, display_price and isShow.
 */
package com.evberix.com.pojo;

/**
 * One activity of the live room's list (socket types 8 and 8019); isShow marks the one being explained.
 */
public class AdvertActivityInfo {
    private String id;
    private String h_id;
    private String name;
    private String mrybh;
    private String mrymc;
    private String address;
    private String hdlx;
    private String icon_url;
    /**
     * Kept as text; the list row shows it after a ￥ sign without parsing it.
     */
    private String display_price;
    private int is_explain;
    private int is_top;
    /**
     * A boolean separate from is_explain; nothing in this class derives one from the other, so
     * whoever fills the list must set it.
     */
    private boolean isShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getH_id() {
        return h_id;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHdlx() {
        return hdlx;
    }

    public void setHdlx(String hdlx) {
        this.hdlx = hdlx;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDisplay_price() {
        return display_price;
    }

    public void setDisplay_price(String display_price) {
        this.display_price = display_price;
    }

    public int getIs_explain() {
        return is_explain;
    }

    public void setIs_explain(int is_explain) {
        this.is_explain = is_explain;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    /**
     * The list row's binding calls this to show or hide its gif view.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
