/*
 * Holds one product as plain string fields, each with a getter and setter and no checks. Because
 * it extends ObjectPojo, a product also carries that class's type and name. That name is separate
 * from goods_name here: setting one never changes the other.
 */
package com.evberix.com.pojo;

/**
 * A product of the live room (getLiveGoodsList).
 */
public class ProductPojo extends ObjectPojo {
    private String goods_id;
    private String special_id;
    private String special_type;
    private String goods_thumb;
    private String goods_name;
    /**
     * Both prices are kept as text, so comparing or adding them needs parsing first.
     */
    private String market_price;
    private String shop_price;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getSpecial_type() {
        return special_type;
    }

    public void setSpecial_type(String special_type) {
        this.special_type = special_type;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }
}
