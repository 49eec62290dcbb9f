/*
 * Holds one page of the user's orders: a code and a list with one entry per order. Each entry
 * carries the goods, price, quantity, creation time, a parcel tracking url, a shipping address,
 * after-sales contacts and the buttons the order row offers. The class has only getters and is
 * filled by parsing the answer. Every value, numbers included, stays a string as sent.
 */
package com.telnenix.legal.activity.purchase.beans;

import java.util.List;

/**
 * The user's orders (/api/shop/userOrders), one page.
 */
public class GouMaiXiangQingBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The value ZhangDanXiangQingActivity expects as its "order_no" extra.
         */
        private String order_no;
        /**
         * The value XiaoHongShuReplyActivity expects as its "goods_id" extra.
         */
        private String goods_id;
        /** "1" for an order that has a bill detail */
        private String goods_type;
        private String goods_name;
        private String goods_thumbnail;
        /**
         * Kept as text as sent; nothing here parses it.
         */
        private String price;
        private String quantity;
        private String created_at;
        private String express_query_url;
        private ShowAddressBean.DataBean express_detail;
        /**
         * The same type MyCustomerServiceActivity reads from its "attr_data" extra.
         */
        private SalesCustomerBean sales_customer;
        /**
         * One entry per button the order offers; each button's type picks its action.
         */
        private List<ButtonBean> button;

        public String getOrder_no() {
            return order_no;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumbnail() {
            return goods_thumbnail;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getExpress_query_url() {
            return express_query_url;
        }

        public ShowAddressBean.DataBean getExpress_detail() {
            return express_detail;
        }

        public SalesCustomerBean getSales_customer() {
            return sales_customer;
        }

        public List<ButtonBean> getButton() {
            return button;
        }
    }

    /**
     * A button under an order: type 1 customer service, 2 track the parcel, 3 review, 4 shipping
     * address.
     */
    public static class ButtonBean {
        /**
         * Kept as a string, so it must be compared with "1" to "4", not with numbers.
         */
        private String type;
        private String title;
        /**
         * The colors stay strings as sent; turning them into colors is left to the code that draws
         * the button.
         */
        private String border_color;
        private String word_color;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getBorder_color() {
            return border_color;
        }

        public String getWord_color() {
            return word_color;
        }
    }
}
