/*
 * One comment received (commentOfMe): who wrote it (user), on what (resource, null when the resource has
 * no picture), the comment it answers (resource_comment), and whether this user liked it (is_agree).
 */
package com.evberix.com.pojo;

public class NewCommentPojo
{
    private String id;
    private String type;
    private String key_id;
    private String khbh;
    private String first_id;
    /**
     * Above 0 when the comment is a reply to another comment.
     */
    private int parent_id;
    private boolean is_agree;
    private String relation_name;
    private String addtime;
    private String content;
    private MewCommetUserPojo user;
    private ResourceComment resource_comment;
    private Resource resource;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getKhbh() {
        return khbh;
    }

    public String getFirst_id() {
        return first_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public boolean isIs_agree() {
        return is_agree;
    }

    public void setIs_agree(boolean is_agree) {
        this.is_agree = is_agree;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }

    public MewCommetUserPojo getUser() {
        return user;
    }

    public ResourceComment getResource_comment() {
        return resource_comment;
    }

    public Resource getResource() {
        return resource;
    }

    /**
     * The commented resource's text and, for a reply, the value of the comment it answers.
     */
    public static class ResourceComment
    {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Resource
    {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
