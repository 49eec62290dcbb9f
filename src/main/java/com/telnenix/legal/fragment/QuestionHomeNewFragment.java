/*
 * Builds the subject tab page: it fetches the subject list through the presenter, turns the
 * selected entries into tabs, and shows a banner from a stored notice string. initData wires the
 * toolbar buttons and the banner. The list request is issued by addDataList, which the error image
 * also calls, and by a "subList" string posted on the activity-scoped EventBus.
 * onQuestionbankSuccess keeps the full list in dataSubList so the add-channel button can later
 * pass the hidden entries to SubListActivity. Registration with the bus in initData is paired with
 * the unregister in onDestroy.
 */
package com.telnenix.legal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.SubListActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.bean.SubListBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.popwondow.SharePopWindow;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.lxj.xpopup.XPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */

public class QuestionHomeNewFragment extends BaseComFragment<QuestionbankPresenter> implements QuestionbankContract.QuestionbankView<SubListBean> {
    /**
     * Holds the full subject list from the last non-empty response. It stays empty until then, so
     * the add-channel button passes an empty list if tapped before data arrives.
     */
    private List<SubListBean.DataBean> dataSubList = new ArrayList<>();
    /**
     * Set in createPresenter; addDataList and onEventMainThread use it, so they rely on
     * createPresenter having run first.
     */
    private QuestionbankPresenter mQuestionbankPresenter;

    public static QuestionHomeNewFragment newInstance() {
        Bundle args = new Bundle();
        QuestionHomeNewFragment fragment = new QuestionHomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

        // Subscribes onEventMainThread to String events on the bus tied to the hosting activity;
        // onDestroy removes the subscription.
        EventBusActivityScope.getDefault(getActivity()).register(this);

        relView.setVisibility(View.GONE);
        addchannel.setVisibility(View.VISIBLE);
        addchannel.setImageResource(R.drawable.moreimg);
        iconseach.setVisibility(View.VISIBLE);
        magicIndicator.setVisibility(View.VISIBLE);

        countItem = "questionstyle";
        iconseach.setText("分享");
        iconseach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share bean carries an empty URL, so only the fixed title and text are handed
                // to SharePopWindow.
                ActivityBean.DataBean.ShareInfoBean shareBean = new ActivityBean.DataBean.ShareInfoBean();
                shareBean.setShare_url("");
                shareBean.setShare_title("法题库-考研政治学习平台");
                shareBean.setShare_content("你们想要考研政治题库来啦！200万人一起刷题，一起交流考研经验！");
                SharePopWindow sharePopWindow = new SharePopWindow(getActivity(), shareBean);
                new XPopup.Builder(getActivity())
                        .moveUpToKeyboard(false)
                        .asCustom(sharePopWindow).show();
            }
        });


        addchannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when isLoginUser returns false. Only entries whose is_show is 0
                // are forwarded; for example, from three subjects with is_show 1, 0, 0 the last
                // two are sent.
                if (isLoginUser()) {
                    List<SubListBean.DataBean> dataBeans = new ArrayList<>();
                    for (int i = 0; i < dataSubList.size(); i++) {
                        if (dataSubList.get(i).getIs_show() == 0) {
                            dataBeans.add(dataSubList.get(i));
                        }
                    }
                    Intent intent = new Intent(getActivity(), SubListActivity.class);
                    // The filtered list travels as a Serializable extra under the key "dataBeans".
                    intent.putExtra("dataBeans", (Serializable) dataBeans);
                    startActivity(intent);
                }

            }
        });

        errorimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDataList();
            }
        });

        getHotBookData();

    }

    @Override
    public void addDataList() {
        // Starts the request whose result arrives in onQuestionbankSuccess.
        mQuestionbankPresenter.getSubListData();
    }

    //热点
    public void getHotBookData() {
        // The click handler rereads the notice at tap time rather than reusing the value parsed
        // below. An empty or malformed notice makes the JSONObject constructor throw, which is
        // only logged, and jpush_type falls back to 0 when missing because optInt is used.
        rl_buy_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String notice = SPUtils.get(mContext, ConfigUtils.notice, "") + "";
                try {
                    JSONObject object = new JSONObject(notice);
                    App.instance.gotoPushActivity(mContext, notice, object.optInt("jpush_type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_buy_book.setVisibility(View.GONE);
                // Recording the dismissal time starts the three-day hiding window that is checked
                // the next time getHotBookData runs.
                SPUtils.put(mContext, ConfigUtils.DISMESS_TIME, System.currentTimeMillis());
            }
        });
        // Both listeners are attached before this early return, so an empty notice leaves the
        // banner's visibility as it already was.
        String notice = SPUtils.get(mContext, ConfigUtils.notice, "") + "";
        if (notice.equals("")) {
            return;
        }
        try {
            JSONObject object = new JSONObject(notice);
            // A show value of "1" hides the banner outright and an empty url hides it too.
            // Otherwise the image is loaded and visibility depends on show.
            if (object.optString("show").equals("1")) {
                rl_buy_book.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(object.optString("url"))) {
                    rl_buy_book.setVisibility(View.GONE);
                } else {
                    long time = -1;
                    // The stored value must be a Long for this cast; tv_delete stores
                    // System.currentTimeMillis(). time stays -1 when no dismissal is recorded.
                    if ((long) SPUtils.get(mContext, ConfigUtils.DISMESS_TIME, 0L) != 0) {
                        // Counts elapsed whole days, rounded down by integer division. A dismissal
                        // 345,600,000 ms ago gives 345,600 s and then 4 days, so the banner shows
                        // again; 3.9 days gives 3 and keeps it hidden.
                        time = (System.currentTimeMillis() - (long) SPUtils.get(mContext, ConfigUtils.DISMESS_TIME, 0L)) / 1000 / (60 * 60 * 24);
                    }
                    if (object.optString("show").equals("2")) {
                        //一直显示
                        tv_delete.setVisibility(View.GONE);
                        // With show "2" the delete button is hidden, so no dismissal time can be
                        // recorded from this banner.
                        rl_buy_book.setVisibility(View.VISIBLE);
                    } else {
                        //3天
                        tv_delete.setVisibility(View.VISIBLE);
                        // The banner shows when no dismissal is recorded or time is above 3, and
                        // stays hidden for 0 to 3 whole days.
                        if (time == -1 || time > 3) {
                            rl_buy_book.setVisibility(View.VISIBLE);
                        } else {
                            rl_buy_book.setVisibility(View.GONE);
                        }
                    }
                    GlideApp.with(mContext).load(object.optString("url")).into(iv_buy_book);
                }
            }
        } catch (Exception e) {
            // Any failure, including a ClassCastException from the stored dismissal time, is only
            // logged and leaves visibility as set so far.
            e.printStackTrace();
        }
    }

    /**
     * 分类
     * 接口回调成功
     */
    @Override
    public void onQuestionbankSuccess(SubListBean data) {
        // The error image is hidden even when the list is empty, and an empty list leaves the
        // existing tabs unchanged.
        errorimg.setVisibility(View.GONE);
        if (data.getData().size() > 0) {
            dataSubList = data.getData();
            List<SubListBean.DataBean> dataSelectSubList = new ArrayList<>();
            for (int i = 0; i < data.getData().size(); i++) {
                // Only entries with is_select 1 become tabs, ordered by their Comparable
                // implementation through Collections.sort.
                if (data.getData().get(i).getIs_select() == 1) {
                    dataSelectSubList.add(data.getData().get(i));
                }
            }
            Collections.sort(dataSelectSubList);
            // mTitleList and pagerinfos are filled in the same loop, so the title at index i
            // always matches page i.
            mTitleList = new String[dataSelectSubList.size()];
            List<BaseViewPagerAdapter.PagerInfo> pagerinfos = new ArrayList<>();
            for (int i = 0; i < dataSelectSubList.size(); i++) {
                mTitleList[i] = dataSelectSubList.get(i).getTitle().trim();
                Bundle bundle = new Bundle();
                // Each page is a SubjectAssignFragment that receives type "all", the subject id
                // and is_years, all as strings.
                bundle.putString("type", "all");
                bundle.putString("sid", dataSelectSubList.get(i).getId() + "");
                bundle.putString("is_years", dataSelectSubList.get(i).getIs_years() + "");
                pagerinfos.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], SubjectAssignFragment.class, bundle));
            }
            // The navigator is refreshed only after mTitleList holds the new titles, and then the
            // pager gets the new page list.
            mCommonNavigator.notifyDataSetChanged();
            mBaseView.setPageInfo(pagerinfos);
            mBaseView.notifyDataSetChanged();
        }
    }

    @Override
    protected QuestionbankPresenter createPresenter() {
        mQuestionbankPresenter = new QuestionbankPresenter();
        return mQuestionbankPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusActivityScope.getDefault(getActivity()).unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Any other string posted on this bus is ignored.
        if (str.equals("subList")) {
            mQuestionbankPresenter.getSubListData();
        }
    }
}
