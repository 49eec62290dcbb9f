/*
 * Holds a course list reply. data and all nested fields are public and also have getters, so they
 * can be read either way. data holds one DataBean per course, each with an optional Assistant and
 * a list of TeacherBean rows. pass is the only field with a setter.
 */
package com.telnenix.legal.bean;

import java.util.List;

/**
 * A subject's course list (course/list): recorded (type 2) and live (type 1) courses, with pass 1
 * when the user has the right to the course. The fields are public: the course list reads it
 * with fastjson, which fills public fields (or setters), not private ones.
 */
public class LiveListBean {
    /**
     * code and message have no getters and are read straight from the public fields.
     */
    public int code;
    public String message;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int id;
        public String title;
        public String tips;
        public String label;
        /**
         * type and status are ints that read as 0 when absent, so a row without type is neither
         * live (1) nor recorded (2).
         */
        public int type;
        public int status;
        /**
         * setPass changes the right in place, so a row can show it without reloading the list.
         */
        public int pass;
        /**
         * is_open_assistant is an int flag kept apart from assistant. Nothing here ties the two,
         * so assistant may still be null when the flag is set.
         */
        public int is_open_assistant;
        /**
         * price and join_count are text, so any arithmetic or numeric sorting on them needs
         * parsing first.
         */
        public String price;
        public String join_count;
        public String activity_id;
        public String activity;
        public Assistant assistant;
        /**
         * teacher may be null or empty; each TeacherBean holds only a portrait and a name.
         */
        public List<TeacherBean> teacher;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public String getLabel() {
            return label;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getPass() {
            return pass;
        }

        public void setPass(int pass) {
            this.pass = pass;
        }

        public int getIs_open_assistant() {
            return is_open_assistant;
        }

        public String getPrice() {
            return price;
        }

        public String getJoin_count() {
            return join_count;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity() {
            return activity;
        }

        public Assistant getAssistant() {
            return assistant;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        /** The course's teaching assistant, shown by the join-class pop-up. */
        public static class Assistant {
            public String assistant_teacher;
            public String teacher_portrait;
            public String teacher_sex;
            public String teacher_identity;
            public String qr_code;
            public String tips;
            public String wechat_number;

            public String getAssistant_teacher() {
                return assistant_teacher;
            }

            public String getTeacher_portrait() {
                return teacher_portrait;
            }

            public String getTeacher_sex() {
                return teacher_sex;
            }

            public String getTeacher_identity() {
                return teacher_identity;
            }

            public String getQr_code() {
                return qr_code;
            }

            public String getTips() {
                return tips;
            }

            public String getWechat_number() {
                return wechat_number;
            }
        }

        /** A teacher of the course row: portrait and name. */
        public static class TeacherBean {
            public String img;
            public String name;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }
        }
    }
}
