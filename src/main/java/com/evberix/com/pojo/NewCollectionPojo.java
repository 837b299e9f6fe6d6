/*
 * One like or collection received (agreeAndCollection): who did it (do_*), what (action_name) and on which resource.
 */
package com.evberix.com.pojo;

/**
 * Has only getters, so nothing in the class changes a field once the object is filled.
 */
public class NewCollectionPojo
{
    private String type;
    private String resource_id;
    /**
     * The do_* fields describe the user who acted: number, name and avatar.
     */
    private String do_khbh;
    private String do_khmc;
    private String do_khtx;
    private String action_name;
    private String relation_name;
    /**
     * Text as received; it is not parsed into a date here.
     */
    private String create_time;
    private String content;
    private String img;

    public String getType() {
        return type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getDo_khbh() {
        return do_khbh;
    }

    public String getDo_khmc() {
        return do_khmc;
    }

    public String getDo_khtx() {
        return do_khtx;
    }

    public String getAction_name() {
        return action_name;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
