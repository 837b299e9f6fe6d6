/*
 * One project left to an order message's member (member_infos.projects[]).
 */
package com.evberix.com.pojo;

public class NewSystemOrderProjects
{
    private String product_name;
    private String overplus_num;

    public String getProduct_name() {
        return product_name;
    }

    public String getOverplus_num() {
        return overplus_num;
    }
}
