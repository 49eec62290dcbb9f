/*
 * Course tab screen: a title bar naming the current course theme over a set of tabs, each a
 * RecordingListFragment for one course list. requestCourseData asks the presenter for the theme
 * stored under "cCourseId". onSuccess handles a "coursetheme" reply by storing the selected theme
 * and requesting it again by id, and a "themelist" reply by rebuilding the tab titles and pages. A
 * "UserData" LiveEventBus message refreshes the title and repeats the request, and tapping the
 * error view retries it.
 */
package com.fenrivan.legal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenrivan.legal.activity.circle.bean.CircleThemeBean;
import com.fenrivan.legal.base.BaseViewPagerAdapter;
import com.fenrivan.legal.bean.CourseLiveParentBean;
import com.fenrivan.legal.http.callback.ListPresenterContract;
import com.fenrivan.legal.http.presenter.CoursePresenter;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseListFragment extends BaseComFragment<CoursePresenter> implements ListPresenterContract.CourseView<String> {

    /**
     * Index of the theme flagged selected in the last coursetheme reply.
     */
    private int selectedIndex;
    private List<CircleThemeBean> themeList = new ArrayList<>();


    public static CourseListFragment newInstance() {
        Bundle args = new Bundle();
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void lazyLoad() {

        requestCourseData();
    }

    private String lastResult="1";

    private CoursePresenter presenter;

    @Override
    protected CoursePresenter createPresenter() {
        presenter = new CoursePresenter();
        return presenter;
    }

    public void registerUserDataObserver() {

        LiveEventBus
                .get("UserData", String.class)
                .m(this, new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        // The title is read back from the titleNew preference, falling back to an
                        // empty string.
                        titleView.setText(""+SpUtils.get(getActivity(), Constants.titleNew, ""));
                        requestCourseData();

                    }

                });
    }

    public void requestCourseData() {
        // A missing preference sends an empty id.
        presenter.getCourseTheme(""+SpUtils.get(mContext, "cCourseId", ""));
    }



    @Override
    public void onSuccess(String  result) {
        errorView.setVisibility(View.GONE);
        try {
            JSONObject typeObject = new JSONObject(result);
            if (typeObject.optString("name").equals("coursetheme")) {
                String va = typeObject.optString("value");
                themeList = new Gson().fromJson(va, new TypeToken<List<CircleThemeBean>>() {
                }.getType());
                // Only the first theme with selected equal to 1 is used: its id and title are
                // stored under cCourseId and cCourseThemeName, the theme is requested again by id,
                // and the method returns. When no theme is flagged, nothing changes.
                for (int i = 0; i < themeList.size(); i++) {
                    if (1==themeList.get(i).getSelected()) {
                        SpUtils.put(mContext,"cCourseId", ""+themeList.get(i).getId());
                        SpUtils.put(mContext,"cCourseThemeName", ""+themeList.get(i).getTitle());
                        selectedIndex=i;
                        presenter.getCourseTheme(""+themeList.get(i).getId());
                        titleView.setText(themeList.get(i).getTitle());
                        return;
                    }
                }
            } else
               if (typeObject.optString("name").equals("themelist")) {
                 String va = typeObject.optString("value");


                List<CourseLiveParentBean.LiveDataBean> courseLiveList;
                courseLiveList = new Gson().fromJson(va, new TypeToken<List<CourseLiveParentBean.LiveDataBean>>() {
                }.getType());
                // tabTitles and the page list are built in the same order, so title i labels page
                // i; each page gets its course list id as the string argument "id", e.g. id 12
                // becomes "12".
                tabTitles = new String[courseLiveList.size()];
                List<BaseViewPagerAdapter.PageItem> itemList = new ArrayList<>();
                for (int i = 0; i < courseLiveList.size(); i++) {
                    tabTitles[i] = courseLiveList.get(i).getTitle();
                    Bundle bundleB = new Bundle();
                    bundleB.putString("id", courseLiveList.get(i).getId() + "");
                    itemList.add(new BaseViewPagerAdapter.PageItem(courseLiveList.get(i).getTitle(), RecordingListFragment.class, bundleB));
                }
                // The navigator is notified after tabTitles is replaced, so it reads the new count
                // and titles.
                navigatorAdapter.notifyDataSetChanged();
                pagerAdapter.setItems(itemList);
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorView.setVisibility(View.VISIBLE);
        }



    }


    @Override
    public void initData() {
        styleKey="questionstyle";
        titleBar.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleView.setText("课程");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCourseData();
            }
        });

        registerUserDataObserver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Errors leave the error view visible so the user can tap it to retry.
        errorView.setVisibility(View.VISIBLE);
        lastResult = msg;

    }


}
