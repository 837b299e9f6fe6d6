/*
 * One account balance of an order message's member (member_infos.account_balances[]).
 */
package com.evberix.com.pojo;

public class NewSystemOrderAccountBPojo
{
    private String account_name;
    private String account_balance;

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_balance() {
        return account_balance;
    }
}
