/*
 * Maps a user reply onto three holders: the outer code, message and data, the DataBean profile,
 * and the IdentityBean badge that DataBean points to. Ids, sex, grade and state are ints, while
 * the follow counts, praise count, is_follow and major_background_id are Strings, so callers
 * compare or parse them as text. Every field has only a getter except is_follow, which can be
 * changed in place so a stored profile shows a new follow state without a new reply.
 */
package com.telnenix.legal.bean;

/**
 * A user's profile, as the log-in, the registration and the user info calls return it. code is a
 * number here (compared with == 200). token and secret are filled only by log-in and registration;
 * is_follow, follow_user, to_follow_user and praise_number describe the user as another user sees
 * it.
 */
public class LoginUserBean {

    /**
     * Starts at 0, so a reply that lacks code fails the == 200 check rather than passing it.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The profile carries two keys, the numeric user_id and the text user_uuid; neither is
         * derived from the other here.
         */
        private int user_id;
        private String user_uuid;
        private String nickname;
        private String avatar;
        /**
         * 1 male, 2 female, 0 not told; sex_str is its label.
         */
        private int sex;
        /**
         * Kept apart from sex and never computed from it here, so the two agree only when both
         * come from the same reply.
         */
        private String sex_str;
        private String token;
        private String secret;
        /**
         * is_admin, the school and major ids and grade_id are ints and default to 0 when a reply
         * leaves them out, the same value target_major_id uses for no choice.
         */
        private int is_admin;
        private int now_school_id;
        private String now_school_name;
        private int now_major_id;
        private String now_major_name;
        private int target_school_id;
        private String target_school_name;
        /**
         * 0 while no target major is chosen.
         */
        private int target_major_id;
        private String target_major_name;
        /**
         * "" or "0" while no background is chosen.
         */
        private String major_background_id;
        private String major_background_title;
        /**
         * Kept as the text the reply carries, not as a date; callers parse it if they need one.
         */
        private String exam_time;
        private int grade_id;
        private String grade_title;
        private int current_state;
        private String current_state_title;
        /**
         * follow_user, to_follow_user and praise_number are counts held as Strings. Parse them
         * before any arithmetic, for example Integer.parseInt("12") gives 12, and expect null when
         * the reply leaves them out.
         */
        private String follow_user;
        private String to_follow_user;
        private String praise_number;
        /**
         * "1" when the asking user follows this one.
         */
        private String is_follow;
        /**
         * Null when the reply has no identity object; check it before reading the badge fields.
         */
        private IdentityBean identity;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_uuid() {
            return user_uuid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public String getSex_str() {
            return sex_str;
        }

        public String getToken() {
            return token;
        }

        public String getSecret() {
            return secret;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public int getNow_school_id() {
            return now_school_id;
        }

        public String getNow_school_name() {
            return now_school_name;
        }

        public int getNow_major_id() {
            return now_major_id;
        }

        public String getNow_major_name() {
            return now_major_name;
        }

        public int getTarget_school_id() {
            return target_school_id;
        }

        public String getTarget_school_name() {
            return target_school_name;
        }

        public int getTarget_major_id() {
            return target_major_id;
        }

        public String getTarget_major_name() {
            return target_major_name;
        }

        public String getMajor_background_id() {
            return major_background_id;
        }

        public String getMajor_background_title() {
            return major_background_title;
        }

        public String getExam_time() {
            return exam_time;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public String getGrade_title() {
            return grade_title;
        }

        public int getCurrent_state() {
            return current_state;
        }

        public String getCurrent_state_title() {
            return current_state_title;
        }

        public String getFollow_user() {
            return follow_user;
        }

        public String getTo_follow_user() {
            return to_follow_user;
        }

        public String getPraise_number() {
            return praise_number;
        }

        public String getIs_follow() {
            return is_follow;
        }

        /**
         * Stores the given text as is; pass "1" to mark the user as followed, since that is the
         * value the flag is compared with.
         */
        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public IdentityBean getIdentity() {
            return identity;
        }
    }

    /**
     * The badge shown instead of the school name; identity_color is a "#RRGGBB" string.
     */
    public static class IdentityBean {
        /**
         * Three Strings, none checked or converted here; identity_color still has to be parsed
         * into a colour before use.
         */
        private String identity_description;
        private String identity_img;
        private String identity_color;

        public String getIdentity_description() {
            return identity_description;
        }

        public String getIdentity_img() {
            return identity_img;
        }

        public String getIdentity_color() {
            return identity_color;
        }
    }
}
