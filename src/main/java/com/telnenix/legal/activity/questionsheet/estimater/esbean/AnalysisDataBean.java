/*
 * Holds the subjective result of a mock exam as a tree: AnalysisDataBean carries a code and a
 * DataBean, DataBean carries the score, title, share data and one ListBean per chapter, and each
 * ListBean holds its sub-chapters as ChildrenBean. ListBean.itemClick is the only field with a
 * setter, so it is the one value that view code can change after the reply is filled. All other
 * fields are only read.
 */
package com.telnenix.legal.activity.questionsheet.estimater.esbean;

import java.util.List;

/**
 * The subjective part of a mock exam's result (subjectiveScoreApi, AnalysisDataFragment): its
 * score and, per chapter and sub-chapter, the score, or stay_score "1" while it awaits rating.
 */
public class AnalysisDataBean {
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

        private ShareBean share;

        public ShareBean getShare() {
            return share;
        }

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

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
             * Kept on the bean rather than in a row view, so the value stays with the chapter when
             * its row is rebound or recycled. It starts at 0 until setItemClick is called.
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
             * A String flag, so test it with equals("1"); it describes the chapter as a whole,
             * separately from the flags of its children.
             */
            private String stay_score;

            public String getStay_score() {
                return stay_score;
            }

            private String score;

            public String getScore() {
                return score;
            }

            /**
             * Null if the reply gives a chapter no sub-chapters, so check it before iterating.
             */
            private List<ChildrenBean> children;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String chapter_id;

                public String getChapter_id() {
                    return chapter_id;
                }

                private String title;

                public String getTitle() {
                    return title;
                }

                /**
                 * Each sub-chapter has its own flag, so one child can still await rating while its
                 * siblings already have a score.
                 */
                private String stay_score;

                public String getStay_score() {
                    return stay_score;
                }

                private String score;

                public String getScore() {
                    return score;
                }
            }
        }

    }
}
