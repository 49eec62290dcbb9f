/*
 * Holds a course's details. code and message have no getters here, so only data is read: the
 * description, the comment count, the lesson list and the teachers. The teacher rows reuse
 * LiveNewBean's TeachersBean type, so both replies share one teacher shape.
 */
package com.telnenix.legal.bean;

import java.util.List;

/**
 * A live course's details (course/detail): its lessons with their live state, the introduction,
 * the teachers and the number of comments.
 */
public class LiveBean {
    private int code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String description;
        private int comment;
        private List<ChapterBean> chapter;
        private List<LiveNewBean.DataBeanX.TeachersBean> teachers;

        public String getDescription() {
            return description;
        }

        public int getComment() {
            return comment;
        }

        public List<ChapterBean> getChapter() {
            return chapter;
        }

        public List<LiveNewBean.DataBeanX.TeachersBean> getTeachers() {
            return teachers;
        }

        /**
         * A live lesson: live_status 0 not started, 1 live now, 2 recording being edited, 3
         * recording ready (video_id); the room's credentials arrive DES-encoded.
         */
        public static class ChapterBean {
            private String title;
            /**
             * live_status reads as 0 when the field is absent, so a lesson without it counts as
             * not started.
             */
            private int live_status;
            private String live_time_str;
            /**
             * start_live_time is a long, unlike the int fields, so a large timestamp number fits;
             * live_time_str is kept apart as text.
             */
            private long start_live_time;
            private int video_id;
            private String user_id;
            private String app_id;
            private String app_secret;
            private String room_id;

            public String getTitle() {
                return title;
            }

            public int getLive_status() {
                return live_status;
            }

            public String getLive_time_str() {
                return live_time_str;
            }

            public long getStart_live_time() {
                return start_live_time;
            }

            public int getVideo_id() {
                return video_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getApp_id() {
                return app_id;
            }

            public String getApp_secret() {
                return app_secret;
            }

            public String getRoom_id() {
                return room_id;
            }
        }
    }
}
