/*
 * Holds one order line: item type, key id and name, quantity, remaining quantity, amount, a show
 * value and an order item key, all as Strings with plain accessors.
 */
package com.evberix.com.pojo;

public class NewSystemOrderItemPojo
{

	private String item_type;

	private String item_keyid;

	private String item_name;

	/**
	 * num, overplus_num and amount are Strings, so quantity or price arithmetic requires parsing,
	 * and null means the value was never set.
	 */
	private String num;

	private String overplus_num;

	private String amount;

	/**
	 * Kept as a String rather than a boolean, so visibility checks have to compare text.
	 */
	private String show;

	private String order_item_key;

	public String getOrder_item_key() {
		return order_item_key;
	}

	public void setOrder_item_key(String order_item_key) {
		this.order_item_key = order_item_key;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public String getItem_keyid() {
		return item_keyid;
	}

	public void setItem_keyid(String item_keyid) {
		this.item_keyid = item_keyid;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOverplus_num() {
		return overplus_num;
	}

	public void setOverplus_num(String overplus_num) {
		this.overplus_num = overplus_num;
	}

	public String getAmount() {
		return amount;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
