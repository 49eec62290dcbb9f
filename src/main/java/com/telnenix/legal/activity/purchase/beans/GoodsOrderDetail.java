/*
 * Holds one order's details in the same code, message, prc_time and data envelope that GoodsBean
 * uses, though the two classes share no common supertype. DataBean carries the order's number,
 * status, amounts, time strings and contact fields. It also holds a nested GoodsBean for the item
 * and an ExpressDetailBean with address and express fields. Paired values such as status and
 * status_label, or total_amount and total_amount_yuan, are stored separately and never derived
 * from each other, so setting one leaves the other as it was. Every class is a mutable
 * Serializable bean with no logic and no serialVersionUID.
 */
package com.telnenix.legal.activity.purchase.beans;

import java.io.Serializable;

/**
 * data is null until setData is called. Code that reads getData().getGoods() or
 * getExpress_detail() must check each level, because goods and express_detail are also null until
 * set.
 */
public class GoodsOrderDetail implements Serializable {

    private int code;
    private String message;
    private int prc_time;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it is created as new GoodsOrderDetail.DataBean(). Its simple name matches
     * GoodsBean.DataBean, so code that imports both must qualify one of them.
     */
    public static class DataBean implements Serializable {

        /**
         * ExpressDetailBean carries its own id and order_no, and nothing keeps those in step with
         * the ones here.
         */
        private int id;
        private String order_no;
        /**
         * status is an int and status_label a String; the class maps neither one to the other, so
         * a reader gets whichever value it was given.
         */
        private int status;
        /**
         * Every time field in this class is a plain String, null until set. Nothing parses them,
         * orders them or checks that, say, refund_time comes after created_at.
         */
        private String created_at;
        private String nickname;
        /**
         * total_amount is an int and total_amount_yuan a separate String, and no conversion
         * happens here. For example, setting total_amount to 1990 on its own leaves
         * total_amount_yuan null until it is set as well.
         */
        private int total_amount;
        private String total_amount_yuan;
        private String status_label;
        /**
         * Kept as free text; nothing here limits it to a fixed set of values.
         */
        private String pay_type;
        /**
         * An int that defaults to 0 when unset. ExpressDetailBean keeps its own user_address_id,
         * and nothing keeps the two equal.
         */
        private int user_address_id;
        private String deliver_goods_time;
        private String leave_message;
        private String receiving_time;
        private String refund_time;
        private String rejected_time;
        private String comment_time;
        private String cancel_time;
        /**
         * Order-level mobile, separate from ExpressDetailBean.express_mobile; the two are set
         * independently.
         */
        private String mobile;
        private String group_label;
        /**
         * Inside DataBean this name resolves to the nested GoodsOrderDetail.DataBean.GoodsBean
         * declared below, not the top-level GoodsBean in this package, because the member class
         * shadows it. Passing a top-level GoodsBean to setGoods does not compile.
         */
        private GoodsBean goods;
        private ExpressDetailBean express_detail;
        /**
         * express_code and express_type are Strings held apart from express_detail; nothing here
         * checks them against it.
         */
        private String express_code;
        private String express_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public int getUser_address_id() {
            return user_address_id;
        }

        public void setUser_address_id(int user_address_id) {
            this.user_address_id = user_address_id;
        }

        public String getDeliver_goods_time() {
            return deliver_goods_time;
        }

        public void setDeliver_goods_time(String deliver_goods_time) {
            this.deliver_goods_time = deliver_goods_time;
        }

        public String getLeave_message() {
            return leave_message;
        }

        public void setLeave_message(String leave_message) {
            this.leave_message = leave_message;
        }

        public String getReceiving_time() {
            return receiving_time;
        }

        public void setReceiving_time(String receiving_time) {
            this.receiving_time = receiving_time;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        public String getRejected_time() {
            return rejected_time;
        }

        public void setRejected_time(String rejected_time) {
            this.rejected_time = rejected_time;
        }

        public String getComment_time() {
            return comment_time;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGroup_label() {
            return group_label;
        }

        public void setGroup_label(String group_label) {
            this.group_label = group_label;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public ExpressDetailBean getExpress_detail() {
            return express_detail;
        }

        public void setExpress_detail(ExpressDetailBean express_detail) {
            this.express_detail = express_detail;
        }

        public String getExpress_code() {
            return express_code;
        }

        public void setExpress_code(String express_code) {
            this.express_code = express_code;
        }

        public String getExpress_type() {
            return express_type;
        }

        public void setExpress_type(String express_type) {
            this.express_type = express_type;
        }

        public String getTotal_amount_yuan() {
            return total_amount_yuan;
        }

        public void setTotal_amount_yuan(String total_amount_yuan) {
            this.total_amount_yuan = total_amount_yuan;
        }

        public String getStatus_label() {
            return status_label;
        }

        public void setStatus_label(String status_label) {
            this.status_label = status_label;
        }

        /**
         * Item fields for the order. goods_type is a String here but an int in GoodsBean.DataBean,
         * and quantity is an int here but a String in MealBean, so copying between these types
         * needs conversion.
         */
        public static class GoodsBean implements Serializable{

            private int goods_id;
            /**
             * price stays a String and quantity an int, and the class never multiplies them. A
             * line total must be worked out by the caller, for example by parsing "9.90" and
             * multiplying by 3.
             */
            private String price;
            private int quantity;
            private String goods_type;
            private String goods_thumbnail;
            private String goods_name;
            private String goods_description;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public String getGoods_thumbnail() {
                return goods_thumbnail;
            }

            public void setGoods_thumbnail(String goods_thumbnail) {
                this.goods_thumbnail = goods_thumbnail;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_description() {
                return goods_description;
            }

            public void setGoods_description(String goods_description) {
                this.goods_description = goods_description;
            }
        }

        /**
         * Stores the address twice: the numeric province, city and county and their *_title
         * Strings are set independently, so an id and its title can disagree if only one of them
         * is updated.
         */
        public static class ExpressDetailBean implements Serializable{

            private int id;
            private String order_no;
            /**
             * Defaults to 0 when unset, like the other int fields here, so 0 and an unset id read
             * the same.
             */
            private int express_id;
            private String express_no;
            private int province;
            private int city;
            private int county;
            private String street;
            private int user_address_id;
            private String province_title;
            private String city_title;
            private String county_title;
            private String express;
            private String express_address;
            private String express_receiver;
            private String express_mobile;
            private String express_postcode;
            /**
             * An int with no unit stated in this class, and it is not added into total_amount or
             * any other sum here.
             */
            private int express_fee;
            /**
             * A plain String, stored apart from DataBean.deliver_goods_time with no link between
             * the two.
             */
            private String delivery_time;

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getExpress_no() {
                return express_no;
            }

            public void setExpress_no(String express_no) {
                this.express_no = express_no;
            }

            public int getExpress_id() {
                return express_id;
            }

            public void setExpress_id(int express_id) {
                this.express_id = express_id;
            }

            public String getExpress() {
                return express;
            }

            public void setExpress(String express) {
                this.express = express;
            }

            public String getExpress_address() {
                return express_address;
            }

            public void setExpress_address(String express_address) {
                this.express_address = express_address;
            }

            public String getExpress_receiver() {
                return express_receiver;
            }

            public void setExpress_receiver(String express_receiver) {
                this.express_receiver = express_receiver;
            }

            public String getExpress_mobile() {
                return express_mobile;
            }

            public void setExpress_mobile(String express_mobile) {
                this.express_mobile = express_mobile;
            }

            public String getExpress_postcode() {
                return express_postcode;
            }

            public void setExpress_postcode(String express_postcode) {
                this.express_postcode = express_postcode;
            }

            public int getExpress_fee() {
                return express_fee;
            }

            public void setExpress_fee(int express_fee) {
                this.express_fee = express_fee;
            }


            public int getUser_address_id() {
                return user_address_id;
            }

            public void setUser_address_id(int user_address_id) {
                this.user_address_id = user_address_id;
            }

            public int getProvince() {
                return province;
            }

            public void setProvince(int province) {
                this.province = province;
            }

            public int getCity() {
                return city;
            }

            public void setCity(int city) {
                this.city = city;
            }

            public int getCounty() {
                return county;
            }

            public void setCounty(int county) {
                this.county = county;
            }

            public String getStreet() {
                return street;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getProvince_title() {
                return province_title;
            }

            public void setProvince_title(String province_title) {
                this.province_title = province_title;
            }

            public String getCity_title() {
                return city_title;
            }

            public void setCity_title(String city_title) {
                this.city_title = city_title;
            }

            public String getCounty_title() {
                return county_title;
            }

            public void setCounty_title(String county_title) {
                this.county_title = county_title;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }



            public String getDelivery_time() {
                return delivery_time;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }
        }
    }
}
