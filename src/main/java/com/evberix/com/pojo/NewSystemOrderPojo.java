/*
 * The order a system message carries (tx_order); the screens read none of its fields.
 */
package com.evberix.com.pojo;

public class NewSystemOrderPojo
{
}
