/*
 * Shows the forum tab: a theme title, a search button and a channel button over a tab indicator
 * and a pager of forum blocks. Loading starts from getNewData, which asks CircleBlockPresenter for
 * the block list of the theme id saved under "cThemeId". addDataList, a tap on the error image and
 * each "UserData" bus event all call it. Every reply reaches onCircleBlockSuccess as JSON with
 * "name" and "value". A "theme" reply picks the first selected theme, saves its id and title, and
 * requests its blocks. A "themelist" reply holds one object whose block list becomes the tab
 * titles and CircleListNewFragment pages. Both buttons open their screens only for a logged-in
 * user.
 */
package com.telnenix.legal.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.CircleSearchActivity;
import com.telnenix.legal.activity.circle.CircleSelectColumnCopyActivity;
import com.telnenix.legal.activity.circle.bean.CircleThemeBean;
import com.telnenix.legal.activity.circle.bean.CircleThemeBlockBean;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForumListFragment extends BaseComFragment<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<String> {
    /**
     * Assigned in createPresenter, and used directly by getNewData and the "theme" branch.
     */
    private CircleBlockPresenter mCircleBlockPresenter;
    /**
     * Index within circleThemeBeans of the theme chosen by the last "theme" reply.
     */
    private int themePosition;
    /**
     * Replaced as a whole by each "theme" reply.
     */
    private List<CircleThemeBean> circleThemeBeans = new ArrayList<>();
    /**
     * Status passed to the latest onError call, "1" until one arrives.
     */
    private String errorStatus = "1";

    public static ForumListFragment newInstance() {
        // An empty Bundle is attached so getArguments() returns non-null.
        Bundle args = new Bundle();
        ForumListFragment fragment = new ForumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        magicIndicator.setVisibility(View.VISIBLE);
        // The channel and search controls are shown only on this tab, with a fixed icon and label.
        addchannel.setVisibility(View.VISIBLE);
        addchannel.setImageResource(R.drawable.moreimg);
        relView.setVisibility(View.VISIBLE);
        iconseach.setVisibility(View.VISIBLE);
        iconseach.setText("搜索");
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        title.setText("论坛");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        countItem = "questionstyle";
        addchannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when CommonUtil.isLoginUser returns true for the hosting activity.
                if (CommonUtil.isLoginUser(getActivity())) {
                    // mTitleList stays null or empty until a "themelist" reply fills it. Until
                    // then the column screen is not opened, and a message asks for a refresh.
                    if (mTitleList != null && mTitleList.length > 0) {
                        Intent intent = new Intent(getActivity(), CircleSelectColumnCopyActivity.class);
                        startActivity(intent);
                    } else {
                        AlertToast("数据异常请先刷新数据！");
                    }
                }
            }
        });
        iconseach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens only for a logged-in user.
                if (CommonUtil.isLoginUser(getActivity())) {
                    Intent intent = new Intent(getActivity(), CircleSearchActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The error image doubles as a retry button that repeats the current request.
        errorimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewData();
            }
        });
        // Subscribed once at setup, with the fragment as LifecycleOwner, so events stop when it is
        // destroyed.
        getChangeData();
    }

    @Override
    public void addDataList() {
        getNewData();
    }

    public void getChangeData() {
        LiveEventBus.get("UserData", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String aStr) {
                // Appending "" turns whatever SPUtils.get returns into a String for setText.
                title.setText(SPUtils.get(getActivity(), ConfigUtils.title_new, "") + "");
                getNewData();
            }
        });
    }

    public void getNewData() {
        // Sends the id saved by the last "theme" reply, or the default "" before any was saved.
        mCircleBlockPresenter.getBlockList(SPUtils.get(mContext, "cThemeId", "") + "");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected CircleBlockPresenter createPresenter() {
        mCircleBlockPresenter = new CircleBlockPresenter();
        return mCircleBlockPresenter;
    }


    @Override
    public void onCircleBlockSuccess(String event) {
        // Hidden up front and shown again by the catch block if handling the reply fails.
        errorimg.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(event);
            // optString yields "" for a missing name, so an unknown name matches neither branch
            // and changes nothing.
            if (json.optString("name").equals("theme")) {
                circleThemeBeans = new Gson().fromJson(json.optString("value"),
                        new TypeToken<List<CircleThemeBean>>() {
                        }.getType());
                // Only the first theme with selected == 1 is used. For flags [0, 1, 1], index 1 is
                // saved and requested, and the loop stops. With none flagged, nothing happens.
                for (int i = 0; i < circleThemeBeans.size(); i++) {
                    if (1 == circleThemeBeans.get(i).getSelected()) {
                        // Saved so later getNewData calls reuse this theme id and title.
                        SPUtils.put(mContext, "cThemeId", circleThemeBeans.get(i).getId() + "");
                        SPUtils.put(mContext, "cThemeName", circleThemeBeans.get(i).getTitle() + "");
                        themePosition = i;
                        // Requests the chosen theme's blocks at once instead of waiting for the
                        // next getNewData.
                        mCircleBlockPresenter.getBlockList(circleThemeBeans.get(i).getId() + "");
                        title.setText(circleThemeBeans.get(i).getTitle());
                        break;
                    }
                }
            } else if (json.optString("name").equals("themelist")) {
                // Unlike a list-shaped reply, the value here is one object whose getBlock() list
                // holds the sections.
                CircleThemeBlockBean.DataBean beans = new Gson().fromJson(json.optString("value"),
                        CircleThemeBlockBean.DataBean.class);
                // Titles and pages stay parallel by index. Two blocks give two titles and two
                // PagerInfo entries.
                mTitleList = new String[beans.getBlock().size()];
                List<BaseViewPagerAdapter.PagerInfo> list = new ArrayList<>();
                for (int i = 0; i < beans.getBlock().size(); i++) {
                    mTitleList[i] = beans.getBlock().get(i).getTitle();
                    Bundle bundle = new Bundle();
                    // Each page receives its block id as a String under "id" in its arguments.
                    bundle.putString("id", beans.getBlock().get(i).getId() + "");
                    list.add(new BaseViewPagerAdapter.PagerInfo(beans.getBlock().get(i).getTitle(), CircleListNewFragment.class, bundle));
                }
                // The navigator is refreshed after mTitleList is replaced, then the pager gets the
                // new page list.
                mCommonNavigator.notifyDataSetChanged();
                mBaseView.setPageInfo(list);
                mBaseView.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure while parsing or walking the reply shows the retry image.
            e.printStackTrace();
            errorimg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String errorStatus) {
        super.onError(errorStatus);
        // Shows the retry image after the base handling, and keeps the status.
        errorimg.setVisibility(View.VISIBLE);
        this.errorStatus = errorStatus;
    }
}
