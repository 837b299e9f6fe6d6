/*
 * Holds one draw record, whose fields are all strings, plus three boolean flags: isNUll, title and
 * line. Besides the no-argument constructor there are shortcut constructors that set only a flag,
 * or a flag and a batch name, and leave every other field at its default. Other than these
 * constructors, the class is plain getters and setters with no validation.
 */
package com.evberix.com.pojo;

public class Drawpojo
{
    private String id;
    private String phone;
    private String user_name;
    private String status;
    private String ck;
    private String user_id;
    private String draw_base_id;
    private String batch_pic_url;
    private String batch_name;
    private String draw_batch_id;
    private String course_md5_code;
    /**
     * The explicit false is the same as Java's default for a boolean field; only the Boolean
     * constructor and setNUll change it.
     */
    private boolean isNUll=false;
    /**
     * False unless set through the two-argument constructor or setTitle.
     */
    private boolean title;
    /**
     * Only setLine changes this; no constructor sets it.
     */
    private boolean line;

    public Drawpojo()
    {

    }

    /**
     * Sets only title and batch_name; every other String field stays null. The Boolean parameter
     * is unboxed on assignment, so passing null throws NullPointerException.
     */
    public Drawpojo(Boolean title,String batch_name)
    {
        this.title=title;
        this.batch_name=batch_name;
    }

    /**
     * Sets only isNUll and leaves every String field null. As with the other Boolean constructor,
     * a null argument throws NullPointerException when it is unboxed.
     */
    public Drawpojo(Boolean isNUll)
    {
        this.isNUll=isNUll;
    }

    /**
     * Accessor names follow the field's spelling: the getter is isNUll() and the setter is
     * setNUll().
     */
    public boolean isNUll() {
        return isNUll;
    }

    public void setNUll(boolean NUll) {
        isNUll = NUll;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public void setBatch_name(String batch_name) {
        this.batch_name = batch_name;
    }

    public String getBatch_pic_url() {
        return batch_pic_url;
    }

    public void setBatch_pic_url(String batch_pic_url) {
        this.batch_pic_url = batch_pic_url;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDraw_batch_id() {
        return draw_batch_id;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public void setDraw_batch_id(String draw_batch_id) {
        this.draw_batch_id = draw_batch_id;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDraw_base_id() {
        return draw_base_id;
    }

    public void setDraw_base_id(String draw_base_id) {
        this.draw_base_id = draw_base_id;
    }

    public String getCourse_md5_code() {
        return course_md5_code;
    }

    public void setCourse_md5_code(String course_md5_code) {
        this.course_md5_code = course_md5_code;
    }

}
