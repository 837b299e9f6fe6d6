/*
 * Groups a member's account balances and projects as two ArrayLists, along with a products total
 * and an accounts total. The lists are null until set and are stored by reference.
 */
package com.evberix.com.pojo;

import java.util.ArrayList;

public class NewSystemOrderMemberInfo
{

	private ArrayList<NewSystemOrderAccountBPojo> account_balances;
	private ArrayList<NewSystemOrderProjects> projects;
	/**
	 * An int that reads 0 when unset, while accounts_total is a String that reads null; the two
	 * totals are set independently.
	 */
	private int products_total;
	private String accounts_total;

	public ArrayList<NewSystemOrderProjects> getProjects() {
		return projects;
	}

	public void setProjects(ArrayList<NewSystemOrderProjects> projects) {
		this.projects = projects;
	}

	public ArrayList<NewSystemOrderAccountBPojo> getAccount_balances() {
		return account_balances;
	}

	/**
	 * Takes the caller's ArrayList without copying, so later changes to it show up through
	 * getAccount_balances().
	 */
	public void setAccount_balances(ArrayList<NewSystemOrderAccountBPojo> account_balances) {
		this.account_balances = account_balances;
	}

	public int getProducts_total() {
		return products_total;
	}

	public void setProducts_total(int products_total) {
		this.products_total = products_total;
	}

	public String getAccounts_total() {
		return accounts_total;
	}

	public void setAccounts_total(String accounts_total) {
		this.accounts_total = accounts_total;
	}
}
