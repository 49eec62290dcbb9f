/*
 * Three nested levels hold the result: DataBean has the overall figures and a ShareBean, each
 * ListBean is one chapter, and each ChildrenBean is one sub-chapter. Every figure is a String with
 * only a getter, so parsing is left to the caller.
 */
package com.telnenix.legal.activity.questionsheet.bean;

import java.util.List;

/**
 * The objective part of a mock exam's result (scoreAPi, StatisticalFractionFragment): the score,
 * the exam time, the share block, the right rate over all answered questions, and per chapter
 * (list) and sub-chapter (children) the count, right count, right rate and score.
 */
public class ScoreBean {
    private String code;

    public String getCode() {
        return code;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String answer_number;

        public String getAnswer_number() {
            return answer_number;
        }

        private String exam_time;

        public String getExam_time() {
            return exam_time;
        }

        private String score;

        public String getScore() {
            return score;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        /**
         * The overall rate as sent; each ListBean and ChildrenBean carries its own right_rate for
         * its part.
         */
        private String right_rate;

        public String getRight_rate() {
            return right_rate;
        }

        private ShareBean share;

        public ShareBean getShare() {
            return share;
        }

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Share content as the response supplies it: desc and title are text, img and url are
         * strings; nothing here builds or checks them.
         */
        public static class ShareBean {
            private String desc;

            public String getDesc() {
                return desc;
            }

            private String img;

            public String getImg() {
                return img;
            }

            private String title;

            public String getTitle() {
                return title;
            }

            private String url;

            public String getUrl() {
                return url;
            }
        }


        public static class ListBean {
            /**
             * The only field with a setter, so a screen can change it after parsing without
             * touching the response values; it starts at 0.
             */
            private int itemClick;

            public int getItemClick() {
                return itemClick;
            }

            public void setItemClick(int itemClick) {
                this.itemClick = itemClick;
            }

            private String title;

            public String getTitle() {
                return title;
            }

            /**
             * count and right_count are strings, so a rate worked out from them needs parsing
             * first; for example, "10" and "8" become 10 and 8 before 8 / 10 gives 0.8.
             */
            private String count;

            public String getCount() {
                return count;
            }

            private String right_count;

            public String getRight_count() {
                return right_count;
            }

            private String right_rate;

            public String getRight_rate() {
                return right_rate;
            }

            private String score;

            public String getScore() {
                return score;
            }

            /**
             * Sub-chapters of this chapter; null when the response leaves them out.
             */
            private List<ChildrenBean> children;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * Unlike ListBean, a sub-chapter has a chapter_id but no score and no itemClick.
             */
            public static class ChildrenBean {
                /**
                 * The only id at any level, so sub-chapters are the only entries that can be told
                 * apart by id rather than by title.
                 */
                private String chapter_id;

                public String getChapter_id() {
                    return chapter_id;
                }

                private String title;

                public String getTitle() {
                    return title;
                }

                private String count;

                public String getCount() {
                    return count;
                }

                private String right_count;

                public String getRight_count() {
                    return right_count;
                }

                private String right_rate;

                public String getRight_rate() {
                    return right_rate;
                }
            }
        }

    }
}
