/*
 * Shows the course tab: a theme title over a tab indicator and a pager of course sections, all
 * filled from the presenter's replies. Loading starts from getNewData, which asks the presenter
 * for the block list of the course id saved under "cCourseId". addDataList, a tap on the error
 * image and each "UserData" bus event all call it. Every reply reaches onCourseBlockSuccess as a
 * JSON string with "name" and "value". A "coursetheme" reply picks and saves the selected theme
 * and requests its blocks. A "themelist" reply rebuilds the tab titles and pages, each page a
 * RecordingListFragment.
 */
package com.telnenix.legal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.activity.circle.bean.CircleThemeBean;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.bean.CourseLiveParentBean;
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.presenter.CourseBlockPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseListFragment extends BaseComFragment<CourseBlockPresenter> implements CourseBlockContract.CourseBlockView<String> {
    /**
     * Assigned in createPresenter, and used directly for every request, so getNewData fails if it
     * runs before the presenter exists.
     */
    private CourseBlockPresenter mCourseBlockPresenter;
    /**
     * Index within circleThemeBeans of the theme chosen by the last "coursetheme" reply.
     */
    private int themePosition;
    /**
     * Replaced as a whole by each "coursetheme" reply.
     */
    private List<CircleThemeBean> circleThemeBeans = new ArrayList<>();
    /**
     * Status passed to the latest onError call, "1" until one arrives.
     */
    private String errorStatus = "1";

    public static CourseListFragment newInstance() {
        // An empty Bundle is attached so getArguments() returns non-null.
        Bundle args = new Bundle();
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        countItem = "questionstyle";
        magicIndicator.setVisibility(View.VISIBLE);
        relView.setVisibility(View.VISIBLE);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        title.setText("课程");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The error image doubles as a retry button that repeats the current request.
        errorimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewData();
            }
        });
        // Subscribed once at setup. Each later "UserData" event then refreshes the title and
        // reloads.
        getChangeData();
    }

    @Override
    public void addDataList() {
        getNewData();
    }

    public void getChangeData() {
        // Observing with the fragment as LifecycleOwner ties delivery to its lifecycle, and the
        // observer is dropped when it is destroyed.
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
        // Sends the id saved by the last "coursetheme" reply, or the default "" before any was
        // saved.
        mCourseBlockPresenter.getBlockList(SPUtils.get(mContext, "cCourseId", "") + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected CourseBlockPresenter createPresenter() {
        mCourseBlockPresenter = new CourseBlockPresenter();
        return mCourseBlockPresenter;
    }

    @Override
    public void onCourseBlockSuccess(String event) {
        // Hidden up front and shown again by the catch block if handling the reply fails.
        errorimg.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(event);
            // optString yields "" for a missing name, so an unknown or absent name matches neither
            // branch and changes nothing.
            if (json.optString("name").equals("coursetheme")) {
                circleThemeBeans = new Gson().fromJson(json.optString("value"),
                        new TypeToken<List<CircleThemeBean>>() {
                        }.getType());
                // Only the first theme with selected == 1 is used. For flags [0, 1, 1], index 1 is
                // stored and requested, and the loop stops. With no flagged theme, nothing is
                // saved or requested.
                for (int i = 0; i < circleThemeBeans.size(); i++) {
                    if (1 == circleThemeBeans.get(i).getSelected()) {
                        // Saved so later getNewData calls, from retries or bus events, reuse this
                        // course id.
                        SPUtils.put(mContext, "cCourseId", circleThemeBeans.get(i).getId() + "");
                        SPUtils.put(mContext, "cCourseThemeName", circleThemeBeans.get(i).getTitle() + "");
                        themePosition = i;
                        // Requests the chosen theme's blocks right away instead of waiting for the
                        // next getNewData.
                        mCourseBlockPresenter.getBlockList(circleThemeBeans.get(i).getId() + "");
                        title.setText(circleThemeBeans.get(i).getTitle());
                        break;
                    }
                }
            } else if (json.optString("name").equals("themelist")) {
                List<CourseLiveParentBean.LiveDataBean> beans = new Gson().fromJson(json.optString("value"),
                        new TypeToken<List<CourseLiveParentBean.LiveDataBean>>() {
                        }.getType());
                // Titles and pages are built in step by index: three sections give three titles
                // and three PagerInfo entries.
                mTitleList = new String[beans.size()];
                List<BaseViewPagerAdapter.PagerInfo> list = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    mTitleList[i] = beans.get(i).getTitle();
                    Bundle bundle = new Bundle();
                    // Each page receives its section id as a String under "id" in its arguments.
                    bundle.putString("id", beans.get(i).getId() + "");
                    list.add(new BaseViewPagerAdapter.PagerInfo(beans.get(i).getTitle(), RecordingListFragment.class, bundle));
                }
                // The navigator is refreshed after mTitleList is replaced, then the pager gets the
                // new page list.
                mCommonNavigator.notifyDataSetChanged();
                mBaseView.setPageInfo(list);
                mBaseView.notifyDataSetChanged();
            }
        } catch (Exception e) {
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
