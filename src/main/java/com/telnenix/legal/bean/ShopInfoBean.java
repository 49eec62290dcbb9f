/*
 * Carries a response envelope of status code, message, prc_time and a list of goods, each goods
 * entry holding its id, name, thumbnail path, price_range, sales_volume, is_package and a nested
 * list of labels with display colours. The Serializable import serves only the nested types:
 * DataBean and LabelsBean implement it but ShopInfoBean itself does not. So a single goods entry
 * can pass through Java serialization on its own, while writing the whole envelope with
 * ObjectOutputStream raises NotSerializableException.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfoBean {

    /**
     * code : 200
     * data : [{"goods_id":5,"goods_name":"法律职业资格培训6","goods_thumbnail":"例：./uploads/goods_thumbnail/20200724/17f8141734c4c3da27332b3653428d37.png","price_range":"100-200","sales_volume":0,"is_package":1,"labels":[{"label_id":5,"label_name":"资产评估师","background_color":"#4486E3","font_color":"#FFFFFF"}]},{"goods_id":4,"goods_name":"法律职业资格培训5","goods_thumbnail":"./uploads/goods_thumbnail/20200724/d85b8c4c4c0feaf2a297f756b1a897f9.png","price_range":"150-200","sales_volume":0,"is_package":2,"labels":[{"label_id":1,"label_name":"注册会计师","background_color":"#4486E3","font_color":"#FFFFFF"},{"label_id":2,"label_name":"税务师","background_color":"#4486E3","font_color":"#FFFFFF"},{"label_id":4,"label_name":"法导会计","background_color":"#4486E3","font_color":"#FFFFFF"}]},{"goods_id":3,"goods_name":"法律职业资格培训4","goods_thumbnail":"./uploads/goods_thumbnail/20200724/d85b8c4c4c0feaf2a297f756b1a897f9.png","price_range":"150-200","sales_volume":0,"is_package":1,"labels":[{"label_id":4,"label_name":"法导会计","background_color":"#4486E3","font_color":"#FFFFFF"},{"label_id":5,"label_name":"资产评估师","background_color":"#4486E3","font_color":"#FFFFFF"},{"label_id":6,"label_name":"中级注册安全工程师","background_color":"#4486E3","font_color":"#FFFFFF"},{"label_id":7,"label_name":"银行从业","background_color":"#4486E3","font_color":"#FFFFFF"},{"label_id":8,"label_name":"造价工程师","background_color":"#4486E3","font_color":"#FFFFFF"}]}]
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

    /**
     * Serializable on its own, which lets one goods entry, with its labels, be written without the
     * envelope, provided the list implementation it holds is serializable too.
     */
    public static class DataBean implements Serializable {
        /**
         * goods_id : 5
         * goods_name : 法律职业资格培训6
         * goods_thumbnail : 例：./uploads/goods_thumbnail/20200724/17f8141734c4c3da27332b3653428d37.png
         * price_range : 100-200
         * sales_volume : 0
         * is_package : 1
         * labels : [{"label_id":5,"label_name":"资产评估师","background_color":"#4486E3","font_color":"#FFFFFF"}]
         */

        private int goods_id;
        private String goods_name;
        /**
         * Stored as received; no code here resolves or validates the path, so any prefixing must
         * happen in the caller.
         */
        private String goods_thumbnail;
        /**
         * Kept as one String such as "100-200", so reading the lower or upper price means
         * splitting on the dash and parsing each part; a value without a dash gives only one part.
         */
        private String price_range;
        private int sales_volume;
        /**
         * Plain int copied as set; the bean attaches no meaning to its values and reads 0 when
         * unset.
         */
        private int is_package;
        /**
         * Null until set; an entry without labels yields null from getLabels rather than an empty
         * list, so callers iterating it need a null check.
         */
        private List<LabelsBean> labels;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumbnail() {
            return goods_thumbnail;
        }

        public String getPrice_range() {
            return price_range;
        }

        public int getSales_volume() {
            return sales_volume;
        }

        public int getIs_package() {
            return is_package;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_thumbnail(String goods_thumbnail) {
            this.goods_thumbnail = goods_thumbnail;
        }

        public void setPrice_range(String price_range) {
            this.price_range = price_range;
        }

        public void setSales_volume(int sales_volume) {
            this.sales_volume = sales_volume;
        }

        public void setIs_package(int is_package) {
            this.is_package = is_package;
        }

        public void setLabels(List<LabelsBean> labels) {
            this.labels = labels;
        }

        public static class LabelsBean  implements Serializable {
            /**
             * label_id : 5
             * label_name : 资产评估师
             * background_color : #4486E3
             * font_color : #FFFFFF
             */

            private int label_id;
            private String label_name;
            /**
             * Colours are strings such as "#4486E3" and are not parsed or validated here, so a
             * malformed value only fails where the caller converts it.
             */
            private String background_color;
            private String font_color;

            public int getLabel_id() {
                return label_id;
            }

            public String getLabel_name() {
                return label_name;
            }

            public String getBackground_color() {
                return background_color;
            }

            public String getFont_color() {
                return font_color;
            }

            public void setLabel_id(int label_id) {
                this.label_id = label_id;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            public void setBackground_color(String background_color) {
                this.background_color = background_color;
            }

            /**
             * Only this LabelsBean setter returns the bean, so setFont_color can end a chain but
             * the other setters cannot start one.
             */
            public LabelsBean setFont_color(String font_color) {
                this.font_color = font_color;
                return this;
            }
        }
    }
}
