/*
 * One good that a journal can recommend, as the goods lists return it. is_checked is "1" when chosen.
 */
package com.evberix.com.pojo;

/**
 * Every field is read-only except is_checked, which has a setter, so a good's chosen state can be
 * toggled in place.
 */
public class JournalProductPojo {
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String goods_brief;
    /**
     * Both prices are kept as strings and are not parsed or compared here.
     */
    private String market_price;
    private String shop_price;
    private String is_checked;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }
}
