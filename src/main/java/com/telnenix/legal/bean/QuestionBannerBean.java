/*
 * Describes five labelled categories for one sid and is_year value, each BannerDetail pairing a
 * label with the type index that the bean's type field uses. getSingleInstance lazily creates one
 * shared instance, while initData builds separate fresh beans with the five entries filled in. The
 * shared instance and the fresh beans are independent, so filling one does not fill the other.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionBannerBean implements Serializable {

    public String sid;
    public String is_year;
    public int type;//0错题1收藏2评解3点赞4笔记
    public List<BannerDetail> mDataBean = new ArrayList<>();

    //单例模式
    public static QuestionBannerBean mQuestionBannerBean;

    /**
     * Checks for null, then checks again inside a lock on the class, so two threads that both see
     * null on the first check still construct only one instance.
     */
    public static QuestionBannerBean getSingleInstance() {

        // 双重检查加锁
        if (mQuestionBannerBean == null) {
            synchronized (QuestionBannerBean.class) {
                if (mQuestionBannerBean == null) {
                    mQuestionBannerBean = new QuestionBannerBean();
                }
            }
        }
        return mQuestionBannerBean;
    }

    public String getIs_year() {
        return is_year;
    }

    public QuestionBannerBean setIs_year(String is_year) {
        this.is_year = is_year;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<BannerDetail> getmDataBean() {
        return mDataBean;
    }

    public void setmDataBean(List<BannerDetail> mDataBean) {
        this.mDataBean = mDataBean;
    }

    /**
     * Builds and returns a new bean. It leaves this object and the shared instance untouched.
     */
    public QuestionBannerBean initData(String sid,String is_year) {
        QuestionBannerBean banner = new QuestionBannerBean();
        // Sets type to 0, the first category, whatever type this object holds.
        banner.setType(0);
        List<QuestionBannerBean.BannerDetail> mBannerDetails = new ArrayList<>();
        // The loop index doubles as the detail type; for p = 2 the detail gets type 2 and the
        // third label, matching the order in the type field's comment.
        for (int p = 0; p < 5; p++) {
            QuestionBannerBean.BannerDetail mBannerDetail = new QuestionBannerBean.BannerDetail();
            mBannerDetail.setType(p);
            // The switch covers every value the loop produces, 0 through 4, so every one of the
            // five details gets a label.
            switch (p) {
                case 0:
                    mBannerDetail.setBannerName("错题");
                    break;
                case 1:
                    mBannerDetail.setBannerName("收藏");
                    break;
                case 2:
                    mBannerDetail.setBannerName("评解");
                    break;
                case 3:
                    mBannerDetail.setBannerName("点赞");
                    break;
                case 4:
                    mBannerDetail.setBannerName("笔记");
                    break;
            }
            mBannerDetails.add(mBannerDetail);
        }
        banner.setSid(sid);
        banner.setIs_year(is_year);
        banner.setmDataBean(mBannerDetails);
        return banner;
    }

    public static class BannerDetail implements Serializable {

        public String bannerName;
        public int type;

        public String getBannerName() {
            return bannerName;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
