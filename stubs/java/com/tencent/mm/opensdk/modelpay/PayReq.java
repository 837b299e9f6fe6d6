/*
 * Stand-in for the WeChat open SDK (see IWXAPI): the payment request's fields.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, extData;
}
