package com.telnenix.legal.bean;

/**
 * A lesson's video (course/videoInfo): the video id and its play credentials (DES-encoded), pass 1
 * when the user has the right to the course, number_watched 0 with free_watch_time seconds of
 * preview otherwise, and see 1 once checked in.
 */
public class CourseInfoBean {
    private int code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int course_id;
        private int chapter_id;
        private String vid;
        private String akId;
        private String akSecret;
        private String st;
        private int see;
        private int pass;
        private int number_watched;
        private int free_watch_time;

        public int getId() {
            return id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public String getVid() {
            return vid;
        }

        public String getAkId() {
            return akId;
        }

        public String getAkSecret() {
            return akSecret;
        }

        public String getSt() {
            return st;
        }

        public int getSee() {
            return see;
        }

        public int getPass() {
            return pass;
        }

        public int getNumber_watched() {
            return number_watched;
        }

        public int getFree_watch_time() {
            return free_watch_time;
        }
    }
}
