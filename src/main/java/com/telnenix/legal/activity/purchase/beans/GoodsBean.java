/*
 * Holds one goods record inside an envelope of code, message and prc_time, with the record itself
 * in DataBean. DataBean carries the item's prices, images, int flags and sales window. It also
 * carries a list of MealBean children that repeat much of the same shape, plus a video object and
 * a SalesCustomerBean, both null until set. Every class here is a mutable bean with no logic: each
 * getter returns the field as last set, and nothing validates one field or derives it from
 * another. All of them implement Serializable without a serialVersionUID, so the JVM computes one
 * from the class shape. Adding, removing or renaming members changes it, and copies serialized
 * earlier then fail to read back.
 */
package com.telnenix.legal.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Outer envelope only; data stays null until setData is called, so any reader of getData() must
 * check for null before touching the record.
 */
public class GoodsBean implements Serializable {

    /**
     * A plain int that defaults to 0 when never set, which this class cannot tell apart from an
     * explicit 0; no value is checked or given meaning here.
     */
    private int code;
    private String message;
    private DataBean data;
    /**
     * Held as an int, so it is only stored and returned and cannot carry a value above
     * Integer.MAX_VALUE.
     */
    private int prc_time;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Static nested, so it can be created without any GoodsBean as new GoodsBean.DataBean(). It is
     * a different type from GoodsOrderDetail.DataBean despite the same simple name, so code that
     * imports both must qualify one of them.
     */
    public static class DataBean implements Serializable {

        private int goods_id;
        /**
         * Prices are Strings, not numbers, and the class does no parsing or arithmetic on them.
         * Callers that compare or add prices must parse them first, and a null or non-numeric
         * value passes through unchanged.
         */
        private String original_price;
        private String now_price;
        private String goods_thumbnail;
        private String goods_thumbnail_square;
        private String goods_name;
        /**
         * An int that defaults to 0, so a record whose inventory was never set reads the same as
         * one set to zero.
         */
        private int inventory;
        private String description;
        private int goods_type;
        /**
         * The is_*, use_* and group_purchase flags are ints, not booleans. Any int is accepted and
         * stored as given, and the class attaches no meaning to 0, 1 or any other value.
         */
        private int is_alone_sale;
        private int is_promote;
        private String sales_volume;
        private int express_id;
        private int is_package;
        private String package_goods;
        private String price_range;
        private int use_apple_pay;
        private String apple_pay_goods_name;
        /**
         * This field and the next are typed as Object, unlike the String price fields around them,
         * so a value of any type can be stored. Their getters return it uncast, and callers must
         * check its runtime type before using it as text or as a number.
         */
        private Object apple_pay_original_price;
        private Object apple_pay_now_price;
        private String apple_pay_price_range;
        private String goods_detail_web;
        /**
         * Held as a String rather than a boolean, so any test of it has to compare text; it is
         * null when never set.
         */
        private String user_address_exists;
        private String price_cent;
        private int group_purchase;//是否参与拼团
        /**
         * The begin and end of the sales window are plain Strings; nothing here parses them or
         * checks that the begin comes before the end.
         */
        private String sales_begin_time;
        private String sales_end_time;
        private String statement;
        /**
         * A single SalesCustomerBean here, whereas MealBean.sales_customer is an untyped List, so
         * code that handles both levels cannot use one access path for this field.
         */
        private SalesCustomerBean sales_customer;

        public GoodsVideoBean getGoods_video() {
            return goods_video;
        }

        public void setGoods_video(GoodsVideoBean goods_video) {
            this.goods_video = goods_video;
        }

        /**
         * GoodsVideoBean is a different class from MealBean's GoodsVideoBeanX even though both
         * hold img and video. A video object cannot be handed from one level to the other without
         * copying its two fields.
         */
        private GoodsVideoBean goods_video;
        /**
         * Null until setChildren is called, not an empty list, so iterating it needs a null check.
         * The setter stores the list reference as passed, so later changes to the caller's list
         * show up here.
         */
        private List<MealBean> children;
        private List<String> goods_img;
        private List<String> label;

        public List<String> getLabel() {
            return label;
        }

        /**
         * Unlike the other setters it returns this, so it can open an expression such as DataBean
         * d = new DataBean().setLabel(tags). The void setters that follow cannot continue that
         * chain.
         */
        public DataBean setLabel(List<String> label) {
            this.label = label;
            return this;
        }

        public String getStatement() {
            return statement;
        }

        public void setStatement(String statement) {
            this.statement = statement;
        }

        public SalesCustomerBean getSales_customer() {
            return sales_customer;
        }

        public void setSales_customer(SalesCustomerBean sales_customer) {
            this.sales_customer = sales_customer;
        }



        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getNow_price() {
            return now_price;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public String getGoods_thumbnail() {
            return goods_thumbnail;
        }

        public void setGoods_thumbnail(String goods_thumbnail) {
            this.goods_thumbnail = goods_thumbnail;
        }

        public String getGoods_thumbnail_square() {
            return goods_thumbnail_square;
        }

        public void setGoods_thumbnail_square(String goods_thumbnail_square) {
            this.goods_thumbnail_square = goods_thumbnail_square;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public int getIs_alone_sale() {
            return is_alone_sale;
        }

        public void setIs_alone_sale(int is_alone_sale) {
            this.is_alone_sale = is_alone_sale;
        }

        public int getIs_promote() {
            return is_promote;
        }

        public void setIs_promote(int is_promote) {
            this.is_promote = is_promote;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public void setSales_volume(String sales_volume) {
            this.sales_volume = sales_volume;
        }

        public int getExpress_id() {
            return express_id;
        }

        public void setExpress_id(int express_id) {
            this.express_id = express_id;
        }

        public int getIs_package() {
            return is_package;
        }

        public void setIs_package(int is_package) {
            this.is_package = is_package;
        }

        public String getPackage_goods() {
            return package_goods;
        }

        public void setPackage_goods(String package_goods) {
            this.package_goods = package_goods;
        }

        public String getPrice_range() {
            return price_range;
        }

        public void setPrice_range(String price_range) {
            this.price_range = price_range;
        }

        public int getUse_apple_pay() {
            return use_apple_pay;
        }

        public void setUse_apple_pay(int use_apple_pay) {
            this.use_apple_pay = use_apple_pay;
        }

        public String getApple_pay_goods_name() {
            return apple_pay_goods_name;
        }

        public void setApple_pay_goods_name(String apple_pay_goods_name) {
            this.apple_pay_goods_name = apple_pay_goods_name;
        }

        public Object getApple_pay_original_price() {
            return apple_pay_original_price;
        }

        public void setApple_pay_original_price(Object apple_pay_original_price) {
            this.apple_pay_original_price = apple_pay_original_price;
        }

        public Object getApple_pay_now_price() {
            return apple_pay_now_price;
        }

        public void setApple_pay_now_price(Object apple_pay_now_price) {
            this.apple_pay_now_price = apple_pay_now_price;
        }

        public String getApple_pay_price_range() {
            return apple_pay_price_range;
        }

        public void setApple_pay_price_range(String apple_pay_price_range) {
            this.apple_pay_price_range = apple_pay_price_range;
        }

        public int getGroup_purchase() {
            return group_purchase;
        }

        public void setGroup_purchase(int group_purchase) {
            this.group_purchase = group_purchase;
        }

        public String getSales_begin_time() {
            return sales_begin_time;
        }

        public void setSales_begin_time(String sales_begin_time) {
            this.sales_begin_time = sales_begin_time;
        }

        public String getSales_end_time() {
            return sales_end_time;
        }

        public void setSales_end_time(String sales_end_time) {
            this.sales_end_time = sales_end_time;
        }

        public String getPrice_cent() {
            return price_cent;
        }

        public void setPrice_cent(String price_cent) {
            this.price_cent = price_cent;
        }

        public String getGoods_detail_web() {
            return goods_detail_web;
        }

        public void setGoods_detail_web(String goods_detail_web) {
            this.goods_detail_web = goods_detail_web;
        }

        public String getUser_address_exists() {
            return user_address_exists;
        }

        public void setUser_address_exists(String user_address_exists) {
            this.user_address_exists = user_address_exists;
        }

        public List<String> getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(List<String> goods_img) {
            this.goods_img = goods_img;
        }

        public List<MealBean> getChildren() {
            return children;
        }

        public void setChildren(List<MealBean> children) {
            this.children = children;
        }

        /**
         * Static nested inside DataBean and reached through getChildren. It repeats many DataBean
         * fields but is not a subclass, so code written against DataBean cannot take a MealBean.
         * It lacks several of DataBean's fields, among them goods_thumbnail_square, label and
         * statement, and adds quantity and price.
         */
        public static class MealBean implements Serializable {
            private int goods_id;
            private String original_price;
            private String now_price;
            private String goods_thumbnail;
            private String goods_name;
            private int inventory;
            private String description;
            private int goods_type;
            private int is_promote;
            private String sales_volume;
            private int express_id;
            private int is_package;
            private String price_range;
            private int use_apple_pay;
            private String apple_pay_goods_name;
            /**
             * Set on each child on its own; nothing copies the parent DataBean's value down, so a
             * child's flag may differ from its parent's.
             */
            private int group_purchase;
            private String sales_begin_time;
            private String sales_end_time;
            private String price_cent;
            private String goods_detail_web;

            public GoodsVideoBeanX getGoods_video() {
                return goods_video;
            }

            public void setGoods_video(GoodsVideoBeanX goods_video) {
                this.goods_video = goods_video;
            }

            private GoodsVideoBeanX goods_video;
            private List<String> goods_img;
            /**
             * Wildcard list: elements can be read only as Object and nothing but null can be
             * added, so callers must cast what they read. Contrast the typed SalesCustomerBean on
             * DataBean.
             */
            private List<?> sales_customer;


            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getNow_price() {
                return now_price;
            }

            public void setNow_price(String now_price) {
                this.now_price = now_price;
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

            public int getInventory() {
                return inventory;
            }

            public void setInventory(int inventory) {
                this.inventory = inventory;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(int goods_type) {
                this.goods_type = goods_type;
            }

            public int getIs_promote() {
                return is_promote;
            }

            public void setIs_promote(int is_promote) {
                this.is_promote = is_promote;
            }

            public String getSales_volume() {
                return sales_volume;
            }

            public void setSales_volume(String sales_volume) {
                this.sales_volume = sales_volume;
            }

            public int getExpress_id() {
                return express_id;
            }

            public void setExpress_id(int express_id) {
                this.express_id = express_id;
            }

            public int getIs_package() {
                return is_package;
            }

            public void setIs_package(int is_package) {
                this.is_package = is_package;
            }

            public String getPrice_range() {
                return price_range;
            }

            public void setPrice_range(String price_range) {
                this.price_range = price_range;
            }

            public int getUse_apple_pay() {
                return use_apple_pay;
            }

            public void setUse_apple_pay(int use_apple_pay) {
                this.use_apple_pay = use_apple_pay;
            }

            public String getApple_pay_goods_name() {
                return apple_pay_goods_name;
            }

            public void setApple_pay_goods_name(String apple_pay_goods_name) {
                this.apple_pay_goods_name = apple_pay_goods_name;
            }

            public int getGroup_purchase() {
                return group_purchase;
            }

            public void setGroup_purchase(int group_purchase) {
                this.group_purchase = group_purchase;
            }

            public String getSales_begin_time() {
                return sales_begin_time;
            }

            public void setSales_begin_time(String sales_begin_time) {
                this.sales_begin_time = sales_begin_time;
            }

            public String getSales_end_time() {
                return sales_end_time;
            }

            public void setSales_end_time(String sales_end_time) {
                this.sales_end_time = sales_end_time;
            }

            public String getPrice_cent() {
                return price_cent;
            }

            public void setPrice_cent(String price_cent) {
                this.price_cent = price_cent;
            }

            // the quantity and price an order names the meal with (the VIP centre's plans)
            private String quantity;
            /**
             * quantity and price are Strings here, while GoodsOrderDetail.DataBean.GoodsBean keeps
             * quantity as an int. Moving a value between the two needs parsing, for example "2" to
             * 2, and fails on text that is not a number.
             */
            private String price;

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getGoods_detail_web() {
                return goods_detail_web;
            }

            public void setGoods_detail_web(String goods_detail_web) {
                this.goods_detail_web = goods_detail_web;
            }

            public List<String> getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(List<String> goods_img) {
                this.goods_img = goods_img;
            }

            public List<?> getSales_customer() {
                return sales_customer;
            }

            public void setSales_customer(List<?> sales_customer) {
                this.sales_customer = sales_customer;
            }

            /**
             * Field for field the same as DataBean.GoodsVideoBean, yet a separate type, so neither
             * can be assigned to the other.
             */
            public static class GoodsVideoBeanX implements Serializable {

                private String img;
                private String video;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getVideo() {
                    return video;
                }

                public void setVideo(String video) {
                    this.video = video;
                }
            }
        }
        /**
         * img and video are plain Strings, null until set; nothing checks their format.
         */
        public static class GoodsVideoBean implements Serializable {

            private String img;
            private String video;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
    }
}
