/*
 * One topic a journal can belong to: its id, its name (topic) and the name as shown in lists
 * (display_topic). is_checked is "1" when chosen.
 */
package com.evberix.com.pojo;

public class TopicPojo {
    private String id;
    private String topic;
    private String display_topic;
    private String is_checked;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getDisplay_topic() {
        return display_topic;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }
}
