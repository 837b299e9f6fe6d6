/*
 * Holds one system message: String fields prefixed tx_ for account, info, send and browse details
 * and URL, an url_type, and a nested NewSystemOrderPojo reference in tx_order. It has only getters
 * and setters, without validation or defaults, so every field is null until set.
 */
package com.evberix.com.pojo;

public class NewSystemMessagePojo
{

	private String fid;

	private String tx_Account;

	private String tx_BrowseTime;

	private String tx_Info;

	private String tx_InfoType;

	private String tx_SendAccount;

	private String tx_SendTime;

	private String tx_SendType;
	/**
	 * Unlike the neighbouring fields, this one has no tx_ prefix; its accessors getUrl_type and
	 * setUrl_type are at the end of the class.
	 */
	private String url_type;

	private String tx_SnstructionsTime;

	/**
	 * The only non-String field. It holds an object reference, so changes made through
	 * getTx_order() are visible through this message.
	 */
	private NewSystemOrderPojo tx_order;

	private String tx_Type;

	private String tx_URL;

	/**
	 * The browse and send flags are Strings, not booleans, so checks on them are string
	 * comparisons, and null means unset.
	 */
	private String tx_isBrowse;

	private String tx_isSend;

	private String tx_notes;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTx_Account() {
		return tx_Account;
	}

	public void setTx_Account(String tx_Account) {
		this.tx_Account = tx_Account;
	}

	public String getTx_BrowseTime() {
		return tx_BrowseTime;
	}

	public void setTx_BrowseTime(String tx_BrowseTime) {
		this.tx_BrowseTime = tx_BrowseTime;
	}

	public String getTx_Info() {
		return tx_Info;
	}

	public void setTx_Info(String tx_Info) {
		this.tx_Info = tx_Info;
	}

	public String getTx_InfoType() {
		return tx_InfoType;
	}

	public void setTx_InfoType(String tx_InfoType) {
		this.tx_InfoType = tx_InfoType;
	}

	public String getTx_SendAccount() {
		return tx_SendAccount;
	}

	public void setTx_SendAccount(String tx_SendAccount) {
		this.tx_SendAccount = tx_SendAccount;
	}

	public String getTx_SendTime() {
		return tx_SendTime;
	}

	public void setTx_SendTime(String tx_SendTime) {
		this.tx_SendTime = tx_SendTime;
	}

	public String getTx_SendType() {
		return tx_SendType;
	}

	public void setTx_SendType(String tx_SendType) {
		this.tx_SendType = tx_SendType;
	}

	public String getTx_SnstructionsTime() {
		return tx_SnstructionsTime;
	}

	public void setTx_SnstructionsTime(String tx_SnstructionsTime) {
		this.tx_SnstructionsTime = tx_SnstructionsTime;
	}

	public NewSystemOrderPojo getTx_order() {
		return tx_order;
	}

	/**
	 * Stores the given reference directly, with no copy; null is accepted and clears the order.
	 */
	public void setTx_order(NewSystemOrderPojo systemOrderPojo) {
		this.tx_order = systemOrderPojo;
	}

	public String getTx_Type() {
		return tx_Type;
	}

	public void setTx_Type(String tx_Type) {
		this.tx_Type = tx_Type;
	}

	public String getTx_URL() {
		return tx_URL;
	}

	public void setTx_URL(String tx_URL) {
		this.tx_URL = tx_URL;
	}

	public String getTx_isBrowse() {
		return tx_isBrowse;
	}

	public void setTx_isBrowse(String tx_isBrowse) {
		this.tx_isBrowse = tx_isBrowse;
	}

	public String getTx_isSend() {
		return tx_isSend;
	}

	public void setTx_isSend(String tx_isSend) {
		this.tx_isSend = tx_isSend;
	}

	public String getTx_notes() {
		return tx_notes;
	}

	public void setTx_notes(String tx_notes) {
		this.tx_notes = tx_notes;
	}

	public String getUrl_type() {
		return url_type;
	}

	public void setUrl_type(String url_type) {
		this.url_type = url_type;
	}
}
