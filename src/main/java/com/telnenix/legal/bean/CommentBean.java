/*
 * Holds a comments reply as plain objects: code and message at the top, then a DataBean whose
 * lists hot and time_line both hold HotBean rows. A HotBean is either a comment or a title row
 * that the list builds through setType and setName. A comment carries its picture, author badge,
 * target and nested ReplyBean replies. Only a few fields have setters, so counts, flags, text and
 * the expand state can change in place while the rest keep the values they were read with. Every
 * type here implements Serializable, so a row and its nested objects can go through Java
 * serialization together, as long as the lists held are serializable too.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the comments on one thing (a post, a question, a course; obj_id and module_type),
 * with the replies under each, as the comment lists read them.
 */
public class CommentBean implements Serializable {
    /**
     * code and message are strings, so a status check compares text with equals, and a missing
     * value reads as null.
     */
    private String code;
    private String message;
    /**
     * Null when the reply has no data object, so it must be checked before reading hot or
     * time_line.
     */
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

    /** The hot comments and the newest ones (time_line). */
    public static class DataBean implements Serializable {
        /**
         * Both lists hold HotBean, so rows from either can sit in one list of HotBean; either list
         * is null when absent, since no empty list is given here as a default.
         */
        private List<HotBean> hot;
        private List<HotBean> time_line;

        public List<HotBean> getHot() {
            return hot;
        }

        public List<HotBean> getTime_line() {
            return time_line;
        }

        /** One comment (type 0), or a section title row (type 1, name) that the list puts in. open: its long text shown whole. */
        public static class HotBean implements Serializable {
            /**
             * type has no initial value, so a row read without a type field is 0 and counts as a
             * comment; a row becomes a title row only through setType(1).
             */
            private int type;
            private String name;
            /**
             * open starts false for every row that is read in, so long text begins collapsed until
             * setOpen(true).
             */
            private boolean open;
            private String id;
            private String obj_id;
            private String module_type;
            private String sid;
            private String user_id;
            private String nickname;
            private String content;
            /**
             * Null when a comment has no picture, so it must be checked before getSmall_img or
             * getBig_img.
             */
            private C_imgsBean c_imgs;
            private String ctime_timestamp;
            /**
             * Counts and the is_praise and is_oppose flags are strings. A caller that adds one to
             * a count must parse it first: "12" parses to 12, and "13" goes back through
             * setPraise_num. Parsing null or non-digit text throws.
             */
            private String praise_num;
            private String oppose_num;
            private String reply_primary_id;
            private String avatar;
            private String school;
            private String ctime;
            private String is_praise;
            private String is_oppose;
            private String reply_num;
            /**
             * Nothing here keeps reply_num equal to reply.size(), so the string count and the list
             * can differ.
             */
            private List<ReplyBean> reply;
            private String is_del;
            private String is_read;
            private String user_identity;
            private User_identity_objectBean user_identity_object;
            private String identity_color;
            /**
             * Null for rows the list creates itself, such as title rows, since only the reply
             * fills it.
             */
            private Target_paramsBean target_params;

            public int getType() {
                return type;
            }

            /**
             * A title row is a new HotBean given type 1 and a name through these setters; its
             * other fields stay null.
             */
            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isOpen() {
                return open;
            }

            /**
             * The expand state lives on the row object, so it lasts as long as the same HotBean
             * instance is reused.
             */
            public void setOpen(boolean open) {
                this.open = open;
            }

            public String getId() {
                return id;
            }

            /**
             * setId and setContent replace the id and text in place; the other fields keep their
             * loaded values.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getObj_id() {
                return obj_id;
            }

            public String getModule_type() {
                return module_type;
            }

            public String getSid() {
                return sid;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public C_imgsBean getC_imgs() {
                return c_imgs;
            }

            public String getCtime_timestamp() {
                return ctime_timestamp;
            }

            public String getPraise_num() {
                return praise_num;
            }

            public void setPraise_num(String praise_num) {
                this.praise_num = praise_num;
            }

            public String getOppose_num() {
                return oppose_num;
            }

            public void setOppose_num(String oppose_num) {
                this.oppose_num = oppose_num;
            }

            public String getReply_primary_id() {
                return reply_primary_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSchool() {
                return school;
            }

            public String getCtime() {
                return ctime;
            }

            public String getIs_praise() {
                return is_praise;
            }

            /**
             * is_praise and is_oppose are separate flags. Nothing here clears one when the other
             * is set, so any rule between them is kept by the caller.
             */
            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public String getIs_oppose() {
                return is_oppose;
            }

            public void setIs_oppose(String is_oppose) {
                this.is_oppose = is_oppose;
            }

            public String getReply_num() {
                return reply_num;
            }

            public List<ReplyBean> getReply() {
                return reply;
            }

            public String getIs_del() {
                return is_del;
            }

            public String getIs_read() {
                return is_read;
            }

            public String getUser_identity() {
                return user_identity;
            }

            public User_identity_objectBean getUser_identity_object() {
                return user_identity_object;
            }

            public String getIdentity_color() {
                return identity_color;
            }

            public Target_paramsBean getTarget_params() {
                return target_params;
            }

            /** The picture of a comment: small (in the list) and big (shown alone). */
            public static class C_imgsBean implements Serializable {
                /**
                 * Either size may be null even when c_imgs itself is present.
                 */
                private ImgBean small_img;
                private ImgBean big_img;

                public ImgBean getSmall_img() {
                    return small_img;
                }

                public ImgBean getBig_img() {
                    return big_img;
                }

                public static class ImgBean implements Serializable {
                    private String url;
                    /**
                     * width and height read as 0 when missing. A caller scaling by height / width
                     * must handle a zero width first, because int division by 0 throws.
                     */
                    private int width;
                    private int height;

                    public String getUrl() {
                        return url;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public int getHeight() {
                        return height;
                    }
                }
            }

            /** What a comment is about, for opening it: its text (gone) and ids. */
            public static class Target_paramsBean implements Serializable {
                private String gone;
                private String obj_id;
                private String sid;
                private String theme_id;
                private String unit_id;
                private String question_id;

                public String getGone() {
                    return gone;
                }

                public String getObj_id() {
                    return obj_id;
                }

                public String getSid() {
                    return sid;
                }

                public String getTheme_id() {
                    return theme_id;
                }

                public String getUnit_id() {
                    return unit_id;
                }

                public String getQuestion_id() {
                    return question_id;
                }
            }

            /**
             * Holds only the badge picture, next to user_identity and identity_color on the row;
             * it is null when the reply leaves it out.
             */
            public static class User_identity_objectBean implements Serializable {
                private String identity_img;

                public String getIdentity_img() {
                    return identity_img;
                }
            }

            /** A reply under a comment; floor_num counts the replies up to it. */
            public static class ReplyBean implements Serializable {
                /**
                 * Repeats the first fields of HotBean but has no type, open flag or setters, so a
                 * reply is never a title row and is never changed in place through this class.
                 */
                private String id;
                private String obj_id;
                private String module_type;
                private String sid;
                private String user_id;
                private String nickname;
                private String content;
                private C_imgsBean c_imgs;
                private String ctime_timestamp;
                private String praise_num;
                private String oppose_num;
                private String reply_primary_id;
                /**
                 * floor_num is text, so ordering replies by it needs a numeric parse; as strings,
                 * "10" sorts before "9".
                 */
                private String floor_num;

                public String getId() {
                    return id;
                }

                public String getObj_id() {
                    return obj_id;
                }

                public String getModule_type() {
                    return module_type;
                }

                public String getSid() {
                    return sid;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getContent() {
                    return content;
                }

                public C_imgsBean getC_imgs() {
                    return c_imgs;
                }

                public String getCtime_timestamp() {
                    return ctime_timestamp;
                }

                public String getPraise_num() {
                    return praise_num;
                }

                public String getOppose_num() {
                    return oppose_num;
                }

                public String getReply_primary_id() {
                    return reply_primary_id;
                }

                public String getFloor_num() {
                    return floor_num;
                }
            }
        }
    }
}
