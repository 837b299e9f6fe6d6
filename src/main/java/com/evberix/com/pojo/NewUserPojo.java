/*
 * One contact (getRelationList); type "3" is a mutual follow.
 */
package com.evberix.com.pojo;

/**
 * Fields have getters only, with no setters or constructor, so the app's own code can only read an
 * instance once it exists.
 */
public class NewUserPojo
{
    private String khbh;
    private String khmc;
    private String khtx;
    private String type;

    public String getKhbh() {
        return khbh;
    }

    public String getKhmc() {
        return khmc;
    }

    public String getKhtx() {
        return khtx;
    }

    public String getType() {
        return type;
    }
}
