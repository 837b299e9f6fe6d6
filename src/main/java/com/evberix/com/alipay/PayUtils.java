/*
 * Builds an Alipay order string of key="value" pairs joined by '&'; sign always returns an empty
 * string.
 */
package com.evberix.com.alipay;

/**
 * 支付宝订单串。应用里不保存私钥：订单不在客户端签名。
 */
public class PayUtils {

    /**
     * @param payType 1 课程购买，2 会员购买
     */
    public static String getOrderInfo(int payType, String subject, String body, String price, String orderNumber) {
        // With orderNumber A1 and price 9.90, the string starts with out_trade_no="A1" and
        // contains total_fee="9.90".
        return "out_trade_no=\"" + orderNumber + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&pay_type=\"" + payType + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    // 没有私钥，不签名
    public static String sign(String content) {
        return "";
    }
}
