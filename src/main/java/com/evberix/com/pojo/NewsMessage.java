/*
 * One chat message: a socket frame 301/302 or a history row (push_chat/message); position "left" is the peer's side.
 */
package com.evberix.com.pojo;

public class NewsMessage
{
    private String msg_type;
    private String position;
    private NewUser user;
    private NewMsg msg;

    public String getMsg_type() {
        return msg_type;
    }

    public String getPosition() {
        return position;
    }

    public NewUser getUser() {
        return user;
    }

    public NewMsg getMsg() {
        return msg;
    }
}
