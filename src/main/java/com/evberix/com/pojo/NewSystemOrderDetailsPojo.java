/*
 * Holds one order's details: identifiers and names as Strings, an items list of
 * NewSystemOrderItemPojo, and a NewSystemOrderMemberInfo in member_infos. It implements
 * Serializable for Java object serialization. Several values come in pairs, a raw field and a
 * _text field, for add time and order type, and mobile sits apart from member_mobile. Nothing here
 * keeps these pairs in step or derives one from the other. The class has no constructor logic or
 * validation, so every field is null until its setter is called.
 */
package com.evberix.com.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class NewSystemOrderDetailsPojo implements Serializable
{
    private String order_no;

    private String addtime;
    /**
     * Set independently of addtime; updating one does not update the other.
     */
    private String addtime_text;

    private String true_time;

    private String com_name;

    private String com_keyid;

    private String root_id;

    private String order_type;

    private String member_keyid;

    private String member_name;

    private String member_mobile;

    /**
     * Separate from member_mobile; each has its own getter and setter, and neither falls back to
     * the other.
     */
    private String mobile;

    /**
     * The amount is a String, so a caller must parse it before any arithmetic.
     */
    private String product_amount;

    /**
     * The capitalised field is assigned in setServerID without this., because the parameter
     * serverID differs from it in case.
     */
    private String ServerID;

    /**
     * The leading underscore gives the accessor names get_version and set_version.
     */
    private String _version;

    /**
     * Stored separately from order_type; nothing here maps between the code and its text.
     */
    private String order_type_text;

    /**
     * Declared as a concrete ArrayList, so the setter accepts only an ArrayList, not any List. It
     * is null until setItems is called, with no empty-list default like the one DrawPrizePojo
     * sets.
     */
    private ArrayList<NewSystemOrderItemPojo> items;

    private NewSystemOrderMemberInfo member_infos;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTrue_time() {
        return true_time;
    }

    public void setTrue_time(String true_time) {
        this.true_time = true_time;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getCom_keyid() {
        return com_keyid;
    }

    public void setCom_keyid(String com_keyid) {
        this.com_keyid = com_keyid;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getMember_keyid() {
        return member_keyid;
    }

    public void setMember_keyid(String member_keyid) {
        this.member_keyid = member_keyid;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public String getProduct_amount() {
        return product_amount;
    }

    public void setProduct_amount(String product_amount) {
        this.product_amount = product_amount;
    }

    public String getServerID() {
        return ServerID;
    }

    public void setServerID(String serverID) {
        ServerID = serverID;
    }

    public ArrayList<NewSystemOrderItemPojo> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up here.
     */
    public void setItems(ArrayList<NewSystemOrderItemPojo> items) {
        this.items = items;
    }

    public NewSystemOrderMemberInfo getMember_infos() {
        return member_infos;
    }

    /**
     * Stores the reference directly; null leaves getMember_infos() returning null.
     */
    public void setMember_infos(NewSystemOrderMemberInfo member_infos) {
        this.member_infos = member_infos;
    }

    public String get_version() {
        return _version;
    }

    public void set_version(String _version) {
        this._version = _version;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrder_type_text() {
        return order_type_text;
    }

    public void setOrder_type_text(String order_type_text) {
        this.order_type_text = order_type_text;
    }

    public String getAddtime_text() {
        return addtime_text;
    }

    public void setAddtime_text(String addtime_text) {
        this.addtime_text = addtime_text;
    }
}
