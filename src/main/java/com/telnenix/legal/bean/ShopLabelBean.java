/*
 * Carries a response envelope whose data is a list of labels, each with an id, a name and an
 * isSelected int that starts at 0. The outer class implements Serializable but DataBean does not,
 * so an instance can go through ObjectOutputStream only while data is null or holds no entries;
 * any entry raises NotSerializableException.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

public class ShopLabelBean implements Serializable {

    /**
     * code : 200
     * data : [{"label_id":1,"label_name":"注册会计师"},{"label_id":2,"label_name":"税务师"},{"label_id":3,"label_name":"证券从业"},{"label_id":4,"label_name":"法导会计"},{"label_id":5,"label_name":"资产评估师"},{"label_id":6,"label_name":"中级注册安全工程师"},{"label_id":7,"label_name":"银行从业"},{"label_id":8,"label_name":"造价工程师"}]
     * message : success
     * prc_time : 0
     */

    private int code;
    private String message;
    private int prc_time;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * label_id : 1
         * label_name : 注册会计师
         */

        private int label_id;
        private String label_name;
        /**
         * An int rather than a boolean, starting at 0; setIsSelected returns the bean so it can be
         * chained, e.g. item.setIsSelected(1).getLabel_name().
         */
        private int isSelected;

        public int getIsSelected() {
            return isSelected;
        }

        public int getLabel_id() {
            return label_id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public DataBean setIsSelected(int isSelected) {
            this.isSelected = isSelected;
            return this;
        }

        public void setLabel_id(int label_id) {
            this.label_id = label_id;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }
    }
}
