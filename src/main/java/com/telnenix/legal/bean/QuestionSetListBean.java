/*
 * Holds a list of sets. Each DataBean has an id, a title, an is_more int and its UnitBean list,
 * and each unit has its cover, activity and exam ids and the ints permission, type and series.
 * Every field has a setter, the outer list and each set's unit list start as empty ArrayLists, and
 * every class here implements Serializable, so the whole tree can be passed as one object.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class QuestionSetListBean implements Serializable {
    private int code;
    private String message;
    private List<DataBean> data = new ArrayList<>();

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public List<DataBean> getData() { return data; }

    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String id;
        private String title;
        /**
         * An int flag kept as it arrives; nothing here ties it to the size of unit.
         */
        private int is_more;
        private List<UnitBean> unit = new ArrayList<>();

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public int getIs_more() { return is_more; }

        public void setIs_more(int is_more) { this.is_more = is_more; }

        public List<UnitBean> getUnit() { return unit; }

        /**
         * Stores the list as given, so the set shares the caller's list rather than copying it.
         */
        public void setUnit(List<UnitBean> unit) { this.unit = unit; }

        public static class UnitBean implements Serializable {
            private String id;
            private String title;
            private String cover_img;
            /**
             * activity_id and exam_id are Strings that start null, while permission, type and
             * series below default to 0 when absent.
             */
            private String activity_id;
            /**
             * Read as plain ints; this class puts no range on them.
             */
            private int permission;
            private int type;
            private int series;
            private String exam_id;

            public String getId() { return id; }

            public void setId(String id) { this.id = id; }

            public String getTitle() { return title; }

            public void setTitle(String title) { this.title = title; }

            public String getCover_img() { return cover_img; }

            public void setCover_img(String cover_img) { this.cover_img = cover_img; }

            public String getActivity_id() { return activity_id; }

            public void setActivity_id(String activity_id) { this.activity_id = activity_id; }

            public int getPermission() { return permission; }

            public void setPermission(int permission) { this.permission = permission; }

            public int getType() { return type; }

            public void setType(int type) { this.type = type; }

            public int getSeries() { return series; }

            public void setSeries(int series) { this.series = series; }

            public String getExam_id() { return exam_id; }

            public void setExam_id(String exam_id) { this.exam_id = exam_id; }
        }
    }
}
