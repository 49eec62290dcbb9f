/*
 * Holds a parsed course-detail reply as nested read-only holders. DataBeanX carries the
 * description, the comment count, the chapter list and the teacher list. Each ChapterBean carries
 * its VideoBean list, and each TeachersBean a teacher's picture, name, identity and text. Every
 * field is private and has only a getter except ChapterBean.itemClick, so values come in through
 * reflection-based parsing, and itemClick is the one field a screen can change afterwards.
 */
package com.telnenix.legal.bean;

import java.util.List;

/**
 * A recorded course's details (course/detail): chapters with their videos, the introduction, the
 * teachers and the number of comments.
 */
public class LiveNewBean {
    /**
     * code and message have no getters, so callers of this class can read only data.
     */
    private int code;
    private String message;
    /**
     * Null until assigned, as is every reference field here; getData returns it without any check.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String description;
        private int comment;
        /**
         * The getters hand back these lists themselves, not copies, so changes made through them
         * change this bean.
         */
        private List<ChapterBean> chapter;
        private List<TeachersBean> teachers;

        public String getDescription() {
            return description;
        }

        public int getComment() {
            return comment;
        }

        public List<ChapterBean> getChapter() {
            return chapter;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public static class ChapterBean {
            private String title;
            private int see_count;
            private int video_count;
            /** 1 while the chapter's row is expanded; kept on the bean only. */
            private int itemClick;
            private List<VideoBean> video;

            public String getTitle() {
                return title;
            }

            public int getSee_count() {
                return see_count;
            }

            public int getVideo_count() {
                return video_count;
            }

            public int getItemClick() {
                return itemClick;
            }

            /**
             * This is the only setter in the reply; itemClick starts at 0 on every parsed chapter,
             * so every row starts collapsed until this is called with 1.
             */
            public void setItemClick(int itemClick) {
                this.itemClick = itemClick;
            }

            public List<VideoBean> getVideo() {
                return video;
            }

            /** A lesson: see 1 once the user has checked in on it. */
            public static class VideoBean {
                private int id;
                private String title;
                /**
                 * Has no setter; the chapter's see_count and video_count are stored separately and
                 * are not computed from the video list here.
                 */
                private int see;
                private String duration;
                private int num;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public int getSee() {
                    return see;
                }

                public String getDuration() {
                    return duration;
                }

                public int getNum() {
                    return num;
                }
            }
        }

        public static class TeachersBean {
            private String img;
            private String name;
            private String identity;
            private String description;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getIdentity() {
                return identity;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
