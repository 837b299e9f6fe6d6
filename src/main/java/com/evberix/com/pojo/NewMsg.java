/*
 * Holds one message as six Strings: user_id, date, imContent, imReceive, imType and time. The
 * class has plain getters and setters.
 */
package com.evberix.com.pojo;

public class NewMsg
{

	private String user_id;

	/**
	 * The date and time are kept separately as raw Strings; nothing here parses or combines them.
	 */
	private String date;

	private String imContent;

	private String imReceive;

	/**
	 * A String with no fixed set of values in this class, so callers must compare type values as
	 * strings.
	 */
	private String imType;

	private String time;

	public String getImType() {
		return imType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setImType(String imType) {
		this.imType = imType;
	}

	public String getImReceive() {
		return imReceive;
	}

	public void setImReceive(String imReceive) {
		this.imReceive = imReceive;
	}

	public String getImContent() {
		return imContent;
	}

	public void setImContent(String imContent) {
		this.imContent = imContent;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
