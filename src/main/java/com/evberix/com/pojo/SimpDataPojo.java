/*
 * Carries one content entry as a mutable bean of mostly String fields, each exposed through a
 * getter and setter that store and return the value unchanged, with no parsing or checks. Prices,
 * counts and the is_ fields are all kept as text, so any arithmetic or comparison is left to the
 * code that reads them. Only the display flag has a starting value; every other field is null
 * until its setter is called.
 */
package com.evberix.com.pojo;

public class SimpDataPojo {

    /**
     * act_type and acttype are separate fields with their own accessors; setting one leaves the
     * other untouched, so callers must read the same one they wrote.
     */
    private String act_type;
    private String course_id;//课程的id
    private String course_name;
    private String desc_image;//详情图
    /**
     * Price fields are Strings: a value such as "19.90" is stored exactly as given, and an empty
     * or non-numeric string passes through without error until a caller tries to parse it.
     */
    private String display_price;
    private String h_id;
    private String hdlx;
    private String id;//模块的id
    private String image;//图片
    /**
     * is_explain, is_top and is_click are Strings rather than booleans, so they may be null and
     * hold any text; no accessor maps them to true or false.
     */
    private String is_explain;
    private String is_top;
    private String live_price;
    private String live_title;
    private String mrybh;
    private String mrymc;
    private String name;
    private String original_price;
    private String resource_id;
    private String subtitle;
    private String title;
    /**
     * Kept as text like sale_num, so sorting entries by it compares strings: "9" sorts after "10"
     * unless the caller converts to a number first.
     */
    private String num;//访问量人数
    private String address;//地址
    /**
     * The only field given an initial value, so getShow returns false rather than null on a fresh
     * instance; a later setShow(null) can still make it null, and unboxing that into a boolean
     * would throw NullPointerException.
     */
    private Boolean isShow = false;

    private String activity_all_price;
    private String description;
    private String icon_url;
    private String sell_start;
    private String acttype;
    /**
     * type_ keeps its trailing underscore in both the field and the accessor names, which is the
     * property name bean-based tools will see.
     */
    private String type_;
    private String is_click;
    private String sale_num;//购买总人数

    /**
     * The accessor names drop the is prefix, so under JavaBean naming this pair forms a property
     * called show, not isShow.
     */
    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    public String getH_id() {
        return h_id;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc_image() {
        return desc_image;
    }

    public void setDesc_image(String desc_image) {
        this.desc_image = desc_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getLive_price() {
        return live_price;
    }

    public void setLive_price(String live_price) {
        this.live_price = live_price;
    }

    public String getIs_explain() {
        return is_explain;
    }

    public void setIs_explain(String is_explain) {
        this.is_explain = is_explain;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getActivity_all_price() {
        return activity_all_price;
    }

    public void setActivity_all_price(String activity_all_price) {
        this.activity_all_price = activity_all_price;
    }

    public String getSell_start() {
        return sell_start;
    }

    public void setSell_start(String sell_start) {
        this.sell_start = sell_start;
    }

    public String getActtype() {
        return acttype;
    }

    public void setActtype(String acttype) {
        this.acttype = acttype;
    }

    public String getType_() {
        return type_;
    }

    public void setType_(String type_) {
        this.type_ = type_;
    }

    public String getDisplay_price() {
        return display_price;
    }

    public void setDisplay_price(String display_price) {
        this.display_price = display_price;
    }

    public String getHdlx() {
        return hdlx;
    }

    public void setHdlx(String hdlx) {
        this.hdlx = hdlx;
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

    public String getIs_click() {
        return is_click;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }
}
