/*
 * Builds one WeChat PayReq per order in the constructor and sends it from startPay through the
 * Open SDK. Only a failed hand-off is reported from here, as a broadcast carrying Resultcode -1.
 */
package com.evberix.com.wxpay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：把订单交给微信；结果以广播 com.evberix.com.resultcode.broadcast（Resultcode，0 为成功）返回。
 * 应用里不保存微信的密钥。
 */
public class WxPay {
    public static final String APP_ID = "";
    public static final String RESULT_ACTION = "com.evberix.com.resultcode.broadcast";

    private final Activity activity;
    private final PayReq req = new PayReq();

    public WxPay(Activity activity, String orderNumber, String subject, String body, String price, int payType) {
        this.activity = activity;
        req.appId = APP_ID;
        req.prepayId = orderNumber;
        req.packageValue = "Sign=WXPay";
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Order details travel in extData as payType|subject|body|price, e.g. 1, "Ticket", "Live",
        // "9.90" give "1|Ticket|Live|9.90".
        req.extData = payType + "|" + subject + "|" + body + "|" + price;
    }

    public void startPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        // sendReq returning false means the request never reached WeChat, so receivers get the
        // failure at once.
        if (!api.sendReq(req)) {
            activity.sendBroadcast(new Intent(RESULT_ACTION).putExtra("Resultcode", -1));
        }
    }
}
