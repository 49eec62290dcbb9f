/*
 * Carries a response envelope whose data is a list of exam entries, each with exam_type, type and
 * title strings plus an isSelect flag. Unlike the int-based envelopes, code is a String and
 * prc_time an Integer, so code must be compared with equals, not ==, and prc_time may be null.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

public class SwitchExamBean implements Serializable {


    /**
     * code : 200
     * data : [{"exam_type":"3","type":"0","title":"注册会计师"},{"exam_type":"4","type":"0","title":"税务师"},{"exam_type":"2","type":"0","title":"证券从业资格"},{"exam_type":"15","type":"0","title":"中级会计职称"},{"exam_type":"6","type":"0","title":"注册安全工程师"},{"exam_type":"5","type":"0","title":"法律职业资格考试"},{"exam_type":"7","type":"0","title":"银行从业资格"},{"exam_type":"8","type":"0","title":"造价工程师"}]
     * message : success
     * prc_time : 25
     */

    private String code;
    private String message;
    /**
     * An Integer, so assigning getPrc_time() to an int unboxes it and throws NullPointerException
     * when the value was never set.
     */
    private Integer prc_time;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPrc_time() {
        return prc_time;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * setCode returns the envelope for chaining, while the other outer setters return void.
     */
    public SwitchExamBean setCode(String code) {
        this.code = code;
        return this;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(Integer prc_time) {
        this.prc_time = prc_time;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * exam_type : 3
         * type : 0
         * title : 注册会计师
         */

        private String exam_type;
        /**
         * Starts false; setSelect and setExam_type return the bean, so
         * item.setSelect(true).setExam_type("3") chains in one expression.
         */
        private boolean isSelect;
        private String type;
        private String title;

        public String getExam_type() {
            return exam_type;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public boolean isSelect(){
            return isSelect;
        }

        public DataBean setSelect(boolean select) {
            isSelect = select;
            return this;
        }

        public DataBean setExam_type(String exam_type) {
            this.exam_type = exam_type;
            return this;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
