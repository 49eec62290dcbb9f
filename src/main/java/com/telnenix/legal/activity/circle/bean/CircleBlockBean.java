/*
 * Holds the parsed reply for one theme's blocks in three lists of the same item type, split into
 * the user's own, common and major groups. After parsing, only is_select can be changed, so a
 * screen can toggle a block's selection in place.
 */
package com.telnenix.legal.activity.circle.bean;

import java.util.List;

/**
 * The blocks of a theme for the column editor: the user's own (custom), the common ones (pid 1)
 * and the major ones (pid 2).
 */
public class CircleBlockBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MajorBean> custom;
        private List<MajorBean> common;
        private List<MajorBean> major;

        public List<MajorBean> getCustom() {
            return custom;
        }

        public List<MajorBean> getCommon() {
            return common;
        }

        public List<MajorBean> getMajor() {
            return major;
        }

        public static class MajorBean {
            private int id;
            private int pid;
            private String title;
            /**
             * is_select is an int flag rather than a boolean, and its setter is the only mutator
             * in the class.
             */
            private int is_select;

            public int getId() {
                return id;
            }

            public int getPid() {
                return pid;
            }

            public String getTitle() {
                return title;
            }

            public int getIs_select() {
                return is_select;
            }

            public void setIs_select(int is_select) {
                this.is_select = is_select;
            }
        }
    }
}
