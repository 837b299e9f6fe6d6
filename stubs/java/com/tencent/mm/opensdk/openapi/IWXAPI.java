/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), the WeChat payment service, which cannot be had
 * here: a plain stand-in with only the members the app calls. WeChat is never installed, so nothing is sent.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(PayReq req);
}
