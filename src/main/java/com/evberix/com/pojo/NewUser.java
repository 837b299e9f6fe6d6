/*
 * Holds the five String fields khbh, chat_fd, khmc, khtx and khzh, with plain accessors and no
 * supertype shared with MewCommetUserPojo, which declares the same fields.
 */
package com.evberix.com.pojo;

public class NewUser
{

	private String khbh;

	private String chat_fd;

	private String khmc;
	private String khtx;
	private String khzh;

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public String getChat_fd() {
		return chat_fd;
	}

	public void setChat_fd(String chat_fd) {
		this.chat_fd = chat_fd;
	}

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}

	public String getKhtx() {
		return khtx;
	}

	public void setKhtx(String khtx) {
		this.khtx = khtx;
	}

	public String getKhzh() {
		return khzh;
	}

	public void setKhzh(String khzh) {
		this.khzh = khzh;
	}
}
