/*
 * Holds one activity entry with its id, name, total price, icon URL, checked flag, sold count and
 * time. It implements Serializable so instances can go through Java object serialization. It has
 * only getters and setters, with no checks.
 */
package com.evberix.com.pojo;

import java.io.Serializable;

public class JournalActivityPojo implements Serializable
{
    private String id;
    private String name;
    /**
     * The price is kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String activity_all_price;
    private String icon_url;
    /**
     * An int here, while JournalStorePojo keeps its is_checked as a String; code handling both
     * types has to compare them differently.
     */
    private int is_checked;
    /**
     * Defaults to 0 until setSold_num is called.
     */
    private int sold_num;
    private String activity_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivity_all_price() {
        return activity_all_price;
    }

    public void setActivity_all_price(String activity_all_price) {
        this.activity_all_price = activity_all_price;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public int getSold_num() {
        return sold_num;
    }

    public void setSold_num(int sold_num) {
        this.sold_num = sold_num;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }
}
