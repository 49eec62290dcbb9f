package com.telnenix.legal.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Shipping addresses (/api/shop/userAddress) and an order's shipping details (express_detail of
 * /api/shop/userOrders): the address form is opened with one DataBean, for a new address, an
 * address to edit, or an order's address to change.
 */
public class ShowAddressBean implements Serializable {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /** the order's shipping record (order_express_id), for an order's address */
        private String id;
        private String addr_id;
        private String name;
        private String mobile;
        private String postcode;
        private String province;
        private String city;
        private String county;
        private String street;
        /** "province city county" titles, empty for a new address or a virtual item */
        private String area_str;
        /** the whole address, area and street */
        private String address;
        private String express_fee;

        public String getId() {
            return id;
        }

        public String getAddr_id() {
            return addr_id;
        }

        public void setAddr_id(String addr_id) {
            this.addr_id = addr_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getStreet() {
            return street;
        }

        public String getArea_str() {
            return area_str;
        }

        public void setArea_str(String area_str) {
            this.area_str = area_str;
        }

        public String getAddress() {
            return address;
        }

        public String getExpress_fee() {
            return express_fee;
        }
    }
}
