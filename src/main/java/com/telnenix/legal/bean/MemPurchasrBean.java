package com.telnenix.legal.bean;

import java.util.List;

/**
 * Reply of shop/vip, the VIP member centre: whether the user is a member and until when, the page
 * title, the plans on sale (goods), the privileges, and how to reach customer service (cs).
 */
public class MemPurchasrBean {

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
        /** 0 not a member, 1 a member */
        private int is_vip;
        /** the date the membership ends, as the page shows it */
        private String vip_deadLine;
        private String page_title;
        private List<GoodsBean> goods;
        private List<PrivilegeBean> privilege;
        private CSBean cs;

        public int getIs_vip() {
            return is_vip;
        }

        public String getVip_deadLine() {
            return vip_deadLine;
        }

        public String getPage_title() {
            return page_title;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<PrivilegeBean> getPrivilege() {
            return privilege;
        }

        public CSBean getCs() {
            return cs;
        }

        /** A plan on sale; type is set by the page: 1 the chosen plan, 0 the others. */
        public static class GoodsBean {
            private String goods_id;
            private String goods_name;
            private String price;
            private String cent_price;
            private String per_month;
            private String saving;
            private String show_icon;
            private int type;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPrice() {
                return price;
            }

            public String getCent_price() {
                return cent_price;
            }

            public String getPer_month() {
                return per_month;
            }

            public String getSaving() {
                return saving;
            }

            public String getShow_icon() {
                return show_icon;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /** A privilege of the membership: its label and picture. */
        public static class PrivilegeBean {
            private String label;
            private String img;

            public String getLabel() {
                return label;
            }

            public String getImg() {
                return img;
            }
        }

        /** Customer service: type "wechat", "leyu" or "appChat", with the entry of that type. */
        public static class CSBean {
            private String type;
            private WechatBean wechat;
            private LeyuBean leyu;
            private AppChatBean appChat;

            public String getType() {
                return type;
            }

            public WechatBean getWechat() {
                return wechat;
            }

            public LeyuBean getLeyu() {
                return leyu;
            }

            public AppChatBean getAppChat() {
                return appChat;
            }

            public static class WechatBean {
                private String corpid;
                private String enterprise_url;

                public String getCorpid() {
                    return corpid;
                }

                public String getEnterprise_url() {
                    return enterprise_url;
                }
            }

            public static class LeyuBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class AppChatBean {
                private String user_uuid;

                public String getUser_uuid() {
                    return user_uuid;
                }
            }
        }
    }
}
