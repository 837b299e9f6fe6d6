/*
 * Holds a notification's khbh and khzh strings. NotificationActivity needs both non-empty before
 * it opens a news screen.
 */
package com.evberix.com.notification;

public class  PushParam{

	/**
	 * khbh : 测试号1
	 * khzh : 测试号1
	 */

	private String khbh;
	private String khzh;

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public String getKhzh() {
		return khzh;
	}

	public void setKhzh(String khzh) {
		this.khzh = khzh;
	}
}
