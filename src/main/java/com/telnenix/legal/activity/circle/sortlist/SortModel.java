/*
 * Holds one contact entry for a sorted list: a user id, a user uuid, a nickname, an avatar string,
 * a sort-letters string and an optional CSBean. CSBean holds a type string next to three channel
 * objects (wechat, leyu, appChat). No code here links the type value to which channel object is
 * set, so a caller has to check each one for null. Every field starts null and is filled only
 * through its setter, and no getter computes or checks anything.
 */
package com.telnenix.legal.activity.circle.sortlist;

import java.io.Serializable;

public class SortModel {

    private String user_id;
    private String nickname;
    private String avatar;
    /**
     * Stored exactly as given; nothing in this class derives it from the nickname or normalises
     * its case.
     */
    private String sortLetters;
    private CSBean cs;
    /**
     * Kept apart from AppChatDTO.user_uuid inside cs; setting one never updates the other.
     */
    private String user_uuid;

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public CSBean getCs() {
        return cs;
    }


    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setCs(CSBean cs) {
        this.cs = cs;
    }


    /**
     * CSBean and its three nested classes implement Serializable, so they can go through Java
     * serialization, while the outer SortModel does not declare it.
     */
    public static class CSBean implements Serializable{
        private String type;
        private WechatDTO wechat;
        private LeyuDTO leyu;
        private AppChatDTO appChat;

        public String getType() {
            return type;
        }

        public WechatDTO getWechat() {
            return wechat;
        }

        public LeyuDTO getLeyu() {
            return leyu;
        }

        public AppChatDTO getAppChat() {
            return appChat;
        }


        public void setType(String type) {
            this.type = type;
        }

        public void setWechat(WechatDTO wechat) {
            this.wechat = wechat;
        }

        public void setLeyu(LeyuDTO leyu) {
            this.leyu = leyu;
        }

        public void setAppChat(AppChatDTO appChat) {
            this.appChat = appChat;
        }


        /**
         * Static nested, so it can be created without an enclosing SortModel or CSBean instance.
         */
        public static  class WechatDTO implements Serializable {
            private String corpid;
            private String enterprise_url;
            public String getCorpid() {
                return corpid;
            }

            public String getEnterprise_url() {
                return enterprise_url;
            }

            public void setCorpid(String corpid) {
                this.corpid = corpid;
            }

            public void setEnterprise_url(String enterprise_url) {
                this.enterprise_url = enterprise_url;
            }
        }

        public static  class LeyuDTO implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static  class AppChatDTO implements Serializable {
            private String user_uuid;

            public String getUser_uuid() {
                return user_uuid;
            }

            public void setUser_uuid(String user_uuid) {
                this.user_uuid = user_uuid;
            }
        }
    }
}
