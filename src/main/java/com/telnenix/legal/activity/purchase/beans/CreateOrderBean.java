package com.telnenix.legal.activity.purchase.beans;

/**
 * The order just created (/api/shop/order): sign is the order string handed to the payment SDK.
 */
public class CreateOrderBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_no;
        private String sign;

        public String getOrder_no() {
            return order_no;
        }

        public String getSign() {
            return sign;
        }
    }
}
