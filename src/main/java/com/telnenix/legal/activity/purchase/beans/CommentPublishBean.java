/*
 * Holds comment data as nested Serializable objects. The top level carries code, message and
 * prc_time beside a DataBean, which holds a CountBean of tallies and two lists, hot and time_line,
 * of TimeLineBean entries. Each TimeLineBean may carry its own ReplyBean list and image strings,
 * and callers reach inner values only through plain getters, with no logic or validation. Every
 * nested class implements Serializable because Java serialization of the outer object walks each
 * non-null field and fails on a member type that is not serializable. Some setters return this for
 * chaining while others return void, so only the former can be chained.
 */
package com.telnenix.legal.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

public class CommentPublishBean implements Serializable {


    /**
     * Unset int fields here and in the nested classes default to 0, and unset Strings and lists to
     * null, so getters can return null until a setter runs.
     */
    private int code;
    private String message;

    /**
     * Plain int with no unit fixed by this code; nothing here converts or checks it.
     */
    private int prc_time;

    /**
     * Null until setData is called, so callers must check it before reaching count, hot or
     * time_line.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Static nested class, so instances need no enclosing CommentPublishBean and can be built or
     * deserialized on their own. Inside CommentPublishBean the name DataBean resolves to this
     * class, shadowing the empty top-level DataBean of the same package.
     */
    public static class DataBean implements Serializable {

        private CountBean count;

        /**
         * hot and time_line share the TimeLineBean type, and their getters return the stored list
         * itself, so changes made through a returned list alter this bean.
         */
        private List<TimeLineBean> hot;
        private List<TimeLineBean> time_line;

        public CountBean getCount() {
            return count;
        }

        public void setCount(CountBean count) {
            this.count = count;
        }

        public List<TimeLineBean> getHot() {
            return hot;
        }

        /**
         * Returns this, unlike setTime_line, so new DataBean().setHot(h).setTime_line(t) works as
         * a statement, but setTime_line(t).setHot(h) does not compile because setTime_line returns
         * void.
         */
        public DataBean setHot(List<TimeLineBean> hot) {
            this.hot = hot;
            return this;
        }

        public List<TimeLineBean> getTime_line() {
            return time_line;
        }

        public void setTime_line(List<TimeLineBean> time_line) {
            this.time_line = time_line;
        }

        /**
         * All five tallies are Strings, so a caller needing arithmetic must parse them, e.g.
         * Integer.parseInt(getAll()), which throws NumberFormatException if the value is null or
         * not a number. No rule here ties all to the other counts.
         */
        public static class CountBean implements Serializable {
            private String all;
            private String fine;
            private String notBad;
            private String bad;
            private String picture;

            public String getAll() {
                return all;
            }

            public void setAll(String all) {
                this.all = all;
            }

            public String getFine() {
                return fine;
            }

            public void setFine(String fine) {
                this.fine = fine;
            }

            public String getNotBad() {
                return notBad;
            }

            public void setNotBad(String notBad) {
                this.notBad = notBad;
            }

            public String getBad() {
                return bad;
            }

            public void setBad(String bad) {
                this.bad = bad;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }

        /**
         * One entry in hot or time_line. Only the setters for nickname, avatar and reply return
         * this; the rest return void, so chains must end at the first void setter.
         */
        public static class TimeLineBean implements Serializable {

            private String nickname;
            private String avatar;
            /**
             * Ids and counts are ints, so values from 0 up to Integer.MAX_VALUE fit and nothing
             * here rejects negatives.
             */
            private int id;
            private int obj_id;
            private int user_id;
            private String content;
            private int to_user_id;
            private int parent_id;
            private int praise_num;
            private int floor_num;
            private int module_type;
            /**
             * is_read and is_essence are ints rather than booleans, and this code does not limit
             * them to 0 or 1.
             */
            private int is_read;
            private int is_essence;
            /**
             * Three forms of the creation time are kept as independent strings; setting one does
             * not update the other two.
             */
            private String created_at;
            private String created_at_str;
            private String created_at_utc;
            private int oppose_num;
            private int grade;
            /**
             * Replies nest only one level, because ReplyBean has no reply list of its own.
             */
            private List<ReplyBean> reply;
            /**
             * Image entries are kept as plain strings; this code does not parse or check them.
             */
            private List<String> images;

            public String getNickname() {
                return nickname;
            }

            public TimeLineBean setNickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public String getAvatar() {
                return avatar;
            }

            public TimeLineBean setAvatar(String avatar) {
                this.avatar = avatar;
                return this;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getObj_id() {
                return obj_id;
            }

            public void setObj_id(int obj_id) {
                this.obj_id = obj_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getTo_user_id() {
                return to_user_id;
            }

            public void setTo_user_id(int to_user_id) {
                this.to_user_id = to_user_id;
            }

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getPraise_num() {
                return praise_num;
            }

            public void setPraise_num(int praise_num) {
                this.praise_num = praise_num;
            }

            public int getFloor_num() {
                return floor_num;
            }

            public void setFloor_num(int floor_num) {
                this.floor_num = floor_num;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public int getIs_read() {
                return is_read;
            }

            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }

            public int getIs_essence() {
                return is_essence;
            }

            public void setIs_essence(int is_essence) {
                this.is_essence = is_essence;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getOppose_num() {
                return oppose_num;
            }

            public void setOppose_num(int oppose_num) {
                this.oppose_num = oppose_num;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public String getCreated_at_str() {
                return created_at_str;
            }

            public void setCreated_at_str(String created_at_str) {
                this.created_at_str = created_at_str;
            }

            public String getCreated_at_utc() {
                return created_at_utc;
            }

            public void setCreated_at_utc(String created_at_utc) {
                this.created_at_utc = created_at_utc;
            }

            /**
             * Returns the stored list, not a copy, so edits made through it change this entry.
             */
            public List<String> getImages() {
                return images;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            public List<ReplyBean> getReply() {
                return reply;
            }

            public TimeLineBean setReply(List<ReplyBean> reply) {
                this.reply = reply;
                return this;
            }

            /**
             * Has the same id, count, flag and time fields as TimeLineBean but no nickname,
             * avatar, images or nested reply list. Every setter returns this, so a reply can be
             * built in one chain, e.g. new ReplyBean().setId(5).setContent(c).setGrade(3).
             */
            public static class ReplyBean implements Serializable {

                private int id;
                private int obj_id;
                private int user_id;
                private String content;
                private int to_user_id;
                private int parent_id;
                private int praise_num;
                private int floor_num;
                private int module_type;
                private int is_read;
                private int is_essence;
                private String created_at;
                private int oppose_num;
                private int grade;
                private String created_at_str;
                private String created_at_utc;

                public int getId() {
                    return id;
                }

                public ReplyBean setId(int id) {
                    this.id = id;
                    return this;
                }

                public int getObj_id() {
                    return obj_id;
                }

                public ReplyBean setObj_id(int obj_id) {
                    this.obj_id = obj_id;
                    return this;
                }

                public int getUser_id() {
                    return user_id;
                }

                public ReplyBean setUser_id(int user_id) {
                    this.user_id = user_id;
                    return this;
                }

                public String getContent() {
                    return content;
                }

                public ReplyBean setContent(String content) {
                    this.content = content;
                    return this;
                }

                public int getTo_user_id() {
                    return to_user_id;
                }

                public ReplyBean setTo_user_id(int to_user_id) {
                    this.to_user_id = to_user_id;
                    return this;
                }

                public int getParent_id() {
                    return parent_id;
                }

                public ReplyBean setParent_id(int parent_id) {
                    this.parent_id = parent_id;
                    return this;
                }

                public int getPraise_num() {
                    return praise_num;
                }

                public ReplyBean setPraise_num(int praise_num) {
                    this.praise_num = praise_num;
                    return this;
                }

                public int getFloor_num() {
                    return floor_num;
                }

                public ReplyBean setFloor_num(int floor_num) {
                    this.floor_num = floor_num;
                    return this;
                }

                public int getModule_type() {
                    return module_type;
                }

                public ReplyBean setModule_type(int module_type) {
                    this.module_type = module_type;
                    return this;
                }

                public int getIs_read() {
                    return is_read;
                }

                public ReplyBean setIs_read(int is_read) {
                    this.is_read = is_read;
                    return this;
                }

                public int getIs_essence() {
                    return is_essence;
                }

                public ReplyBean setIs_essence(int is_essence) {
                    this.is_essence = is_essence;
                    return this;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public ReplyBean setCreated_at(String created_at) {
                    this.created_at = created_at;
                    return this;
                }

                public int getOppose_num() {
                    return oppose_num;
                }

                public ReplyBean setOppose_num(int oppose_num) {
                    this.oppose_num = oppose_num;
                    return this;
                }

                public int getGrade() {
                    return grade;
                }

                public ReplyBean setGrade(int grade) {
                    this.grade = grade;
                    return this;
                }

                public String getCreated_at_str() {
                    return created_at_str;
                }

                public ReplyBean setCreated_at_str(String created_at_str) {
                    this.created_at_str = created_at_str;
                    return this;
                }

                public String getCreated_at_utc() {
                    return created_at_utc;
                }

                public ReplyBean setCreated_at_utc(String created_at_utc) {
                    this.created_at_utc = created_at_utc;
                    return this;
                }
            }
        }
    }
}
