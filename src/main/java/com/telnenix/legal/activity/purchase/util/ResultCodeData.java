/*
 * Turns a payment status string into the Chinese message shown to the user, with one fixed text
 * for each known status.
 */
package com.telnenix.legal.activity.purchase.util;

/**
 * The text shown for an Alipay resultStatus. Only 9000 means paid.
 */
public class ResultCodeData {
    /**
     * A null status, and any status not listed, falls back to the same generic failure text, so an
     * unknown code reads as a failure.
     */
    public String mCheckResultCode(String resultStatus) {
        if (resultStatus == null) {
            return "支付失败";
        }
        switch (resultStatus) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中，支付结果以订单状态为准";
            case "4000":
                return "订单支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "已取消支付";
            case "6002":
                return "网络连接出错，订单未支付";
            case "6004":
                return "支付结果未知，请查询订单状态";
            default:
                return "支付失败";
        }
    }
}
