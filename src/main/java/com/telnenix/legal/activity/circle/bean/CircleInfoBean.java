/*
 * Holds the parsed reply for a single circle post: a string code and message around a DataBean.
 * The DataBean keeps the author, text and counts, plus nested lists of images and links and an
 * OptionsBeanX describing a vote with its choices. Setters exist only for the fields a screen
 * updates after the user acts: the support and opposition marks and counts, the vote state, and
 * each choice's count and tick. This lets the page reflect a vote or a support without reloading.
 */
package com.telnenix.legal.activity.circle.bean;

/**
 * A circle post as its page's header shows it.
 */
public class CircleInfoBean {
    /**
     * code is a String here, unlike the int code of CircleChildColumnBean, so compare it as text.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /** The post: its author, text (content, with the pictures img_url and links link put in where the text names them), counts and the user's marks on it. */
    public static class DataBean {
        /**
         * The post id and author_id are strings, kept as the server sends them.
         */
        private String id;
        private String author_id;
        private String nickname;
        private String avatar;
        private String school_name;
        private String user_identity_color;
        private String title;
        private String content;
        private String ctime;
        private String comment_count;
        /**
         * is_collection is an int while is_support and is_opposition are strings, so each must be
         * compared with a value of its own type.
         */
        private int is_collection;
        private String is_support;
        private String is_opposition;
        /**
         * The counts are strings; raising one after a support means parsing it, changing it and
         * writing it back through its setter.
         */
        private String support_count;
        private String opposition_count;
        /**
         * share_url is the link that a share of this post carries.
         */
        private String share_url;
        /**
         * Each image item carries only its src, and each link item a url and a title.
         */
        private java.util.List<ImgUrlBean> img_url;
        private java.util.List<LinkBean> link;
        private OptionsBeanX options;

        public String getId() {
            return id;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getUser_identity_color() {
            return user_identity_color;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getComment_count() {
            return comment_count;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public String getIs_support() {
            return is_support;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public String getIs_opposition() {
            return is_opposition;
        }

        public void setIs_opposition(String is_opposition) {
            this.is_opposition = is_opposition;
        }

        public String getSupport_count() {
            return support_count;
        }

        public void setSupport_count(String support_count) {
            this.support_count = support_count;
        }

        public String getOpposition_count() {
            return opposition_count;
        }

        public void setOpposition_count(String opposition_count) {
            this.opposition_count = opposition_count;
        }

        public String getShare_url() {
            return share_url;
        }

        public java.util.List<ImgUrlBean> getImg_url() {
            return img_url;
        }

        public java.util.List<LinkBean> getLink() {
            return link;
        }

        public OptionsBeanX getOptions() {
            return options;
        }

        /**
         * Image and link items have no setters; they stay as parsed.
         */
        public static class ImgUrlBean {
            private String src;

            public String getSrc() {
                return src;
            }
        }

        public static class LinkBean {
            private String url;
            private String title;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }
        }

        /** The post's vote: whether the user voted (is_vote), for which choice (vote_option), how many voted. */
        public static class OptionsBeanX {
            private int is_vote;
            private int user_count;
            private int vote_option;
            /**
             * Each choice's nums and the overall user_count are separate values, so after a vote
             * both need updating for the page to stay consistent.
             */
            private java.util.List<OptionsBean> options;

            public int getIs_vote() {
                return is_vote;
            }

            public void setIs_vote(int is_vote) {
                this.is_vote = is_vote;
            }

            public int getUser_count() {
                return user_count;
            }

            public void setUser_count(int user_count) {
                this.user_count = user_count;
            }

            public int getVote_option() {
                return vote_option;
            }

            public void setVote_option(int vote_option) {
                this.vote_option = vote_option;
            }

            public java.util.List<OptionsBean> getOptions() {
                return options;
            }

            /** A choice of the vote: nums who chose it; isTrue: ticked on this screen. */
            public static class OptionsBean {
                private int id;
                private String title;
                private int nums;
                private boolean isTrue;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public int getNums() {
                    return nums;
                }

                public void setNums(int nums) {
                    this.nums = nums;
                }

                public boolean isTrue() {
                    return isTrue;
                }

                /**
                 * The flag behind isTrue and setTrue is separate from vote_option on the enclosing
                 * OptionsBeanX, so ticking a choice here changes nothing there.
                 */
                public void setTrue(boolean isTrue) {
                    this.isTrue = isTrue;
                }
            }
        }
    }
}
