/*
 * Groups two lists of CustomerUserBean entries, qq and qq_group, each null until set and stored as
 * the list passed in. CustomerUserBean holds a pair of Strings, cs_name and cs_number.
 */
package com.telnenix.legal.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

public class SalesCustomerBean implements Serializable {

   List<CustomerUserBean> qq;

   List<CustomerUserBean> qq_group;

    public List<CustomerUserBean> getQq() {
        return qq;
    }

    public void setQq(List<CustomerUserBean> qq) {
        this.qq = qq;
    }

    public List<CustomerUserBean> getQq_group() {
        return qq_group;
    }

    public void setQq_group(List<CustomerUserBean> qq_group) {
        this.qq_group = qq_group;
    }

    /**
     * Non-static inner class: each instance is bound to an enclosing SalesCustomerBean and is
     * created as outer.new CustomerUserBean(). Serializing one also writes that outer object.
     */
    public class CustomerUserBean implements Serializable{

        String cs_name;
        String cs_number;

        public String getCs_name() {
            return cs_name;
        }

        public void setCs_name(String cs_name) {
            this.cs_name = cs_name;
        }

        public String getCs_number() {
            return cs_number;
        }

        public void setCs_number(String cs_number) {
            this.cs_number = cs_number;
        }
    }
}
