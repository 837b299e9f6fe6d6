package com.evberix.com.pojo;

/**
 * A row of the room's shopping list: the base of products and stores, and itself a title row.
 */
public class ObjectPojo {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
