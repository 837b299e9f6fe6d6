/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), a payment service that cannot be had
 * here: a plain stand-in that takes no payment and answers every order unpaid, in the SDK's result format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers "unpaid" (6001: the payment was not made). */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={未支付};result={}";
    }
}
