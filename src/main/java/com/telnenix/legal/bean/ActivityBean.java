package com.telnenix.legal.bean;

/**
 * An activity of the app (a campaign shown in a popup) as the server describes it; its share
 * information is what the share popups send.
 */
public class ActivityBean {

    public static class DataBean {

        /**
         * What a share sends: the link (share_url) with its title, text and picture (share_img),
         * the picture of the share popup (share_popup), and the target chosen (share_type: 1
         * WeChat moments, 2 QQ, 3 WeChat, 4 QQ zone; on the share box 4 rates the app instead).
         */
        public static class ShareInfoBean {
            private int share_type;
            private String share_url;
            private String share_title;
            private String share_content;
            private String share_img;
            private String share_popup;

            public int getShare_type() {
                return share_type;
            }

            public void setShare_type(int share_type) {
                this.share_type = share_type;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }

            public String getShare_img() {
                return share_img;
            }

            public String getShare_popup() {
                return share_popup;
            }
        }
    }
}
