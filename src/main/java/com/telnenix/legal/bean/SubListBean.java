/*
 * Carries a response envelope of code, message and a list of entries, each with an id, title and
 * int flags. DataBean implements Comparable through its sort method, so Collections.sort on the
 * data list orders entries by ascending sort value.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

public class SubListBean implements Serializable {

    /**
     * code : 200
     * data : [{"id":1,"title":"法考","is_show":0,"sort":2,"is_select":0,"is_years":0},{"id":2,"title":"职业资格","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":3,"title":"技能","is_show":0,"sort":0,"is_select":0,"is_years":0},{"id":4,"title":"招聘","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":5,"title":"考研","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":6,"title":"公务员","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":7,"title":"考公帮手","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":8,"title":"考研青云","is_show":0,"sort":0,"is_select":0,"is_years":0},{"id":9,"title":"进阶体验","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":10,"title":"职考","is_show":1,"sort":1,"is_select":0,"is_years":0},{"id":11,"title":"成人教育","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":12,"title":"学士签","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":13,"title":"选调生","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":14,"title":"AI听力","is_show":1,"sort":4,"is_select":0,"is_years":0},{"id":15,"title":"事业编","is_show":1,"sort":0,"is_select":0,"is_years":0},{"id":16,"title":"成绩分享","is_show":1,"sort":0,"is_select":1,"is_years":0},{"id":17,"title":"首页","is_show":0,"sort":0,"is_select":0,"is_years":0}]
     * message : success
     */

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No equals override matches the ordering, so two different entries with the same sort compare
     * as 0; a TreeSet or TreeMap built from them keeps only one entry per sort value.
     */
    public static class DataBean implements Serializable, Comparable<DataBean> {
        /**
         * id : 1
         * title : 法考
         * is_show : 0
         * sort : 2
         * is_select : 0
         * is_years : 0
         */

        private int id;
        private String title;
        private int is_show;
        /**
         * The field sort and the method sort share a name; Java keeps them apart, so inside
         * sort(DataBean) the bare name sort reads this field.
         */
        private int sort;
        private int is_select;
        private int is_years;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_show() {
            return is_show;
        }

        public int getSort() {
            return sort;
        }

        public int getIs_select() {
            return is_select;
        }

        public int getIs_years() {
            return is_years;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setIs_select(int is_select) {
            this.is_select = is_select;
        }

        public DataBean setIs_years(int is_years) {
            this.is_years = is_years;
            return this;
        }

        /**
         * Explicit comparisons instead of subtracting the two values avoid int overflow: with sort
         * at Integer.MIN_VALUE and the other at 1, subtraction would wrap to a positive number,
         * while this returns -1. Ties return 0, and since Collections.sort is stable, entries with
         * sort values 2, 0, 4, 0 come out as 0, 0, 2, 4 with the two zero entries in their
         * original order. A null argument throws NullPointerException at dataBean.getSort().
         */
        public int sort(DataBean dataBean){
            if (sort < dataBean.getSort())
                return -1;
            if (sort > dataBean.getSort())
                return 1;
            return 0 ;
        }

        @Override
        public int compareTo(DataBean dataBean) {
            return sort(dataBean);
        }
    }
}
