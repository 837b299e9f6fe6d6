/*
 * Reports whether WeChat is installed and supports the Open SDK API, checked through an API object
 * built for WxPay.APP_ID.
 */
package com.evberix.com.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Util {

    // 是否安装了支持支付的微信
    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxPay.APP_ID);
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
}
