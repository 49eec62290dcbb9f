/*
 * Forum home screen: it loads the saved theme through CirclePresenter, and onSuccess handles each
 * string response according to its "name" field. A "theme" response carries the theme list. The
 * first entry flagged as selected is saved to SpUtils, shown as the title and requested again by
 * its id. A "themelist" response carries the blocks of a theme, which become the tab titles and
 * one CircleListNewFragment page each. Errors and parse failures show errorview, and tapping it
 * retries loadThemes; user-data events also refresh the title and reload.
 */
package com.fenrivan.legal.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.fenrivan.legal.activity.circle.CircleSearchActivity;
import com.fenrivan.legal.activity.circle.CircleSelectColumnCopyActivity;
import com.fenrivan.legal.activity.circle.bean.CircleThemeBean;
import com.fenrivan.legal.activity.circle.bean.CircleThemeBlockBean;
import com.fenrivan.legal.base.BaseViewPagerAdapter;
import com.fenrivan.legal.http.callback.DataCallback.CircleView;
import com.fenrivan.legal.http.presenter.CirclePresenter;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 论坛主页面
 */
public class ForumListFragment extends BaseComFragment<CirclePresenter> implements CircleView<String> {

    /**
     * Index into themeList of the first entry whose selected flag is 1; it keeps its old value
     * when no entry is flagged.
     */
    private int selectedThemeIndex;//当前选中主题的位置
    /**
     * Replaced as a whole by each "theme" response, never merged.
     */
    private List<CircleThemeBean> themeList = new ArrayList<>();//数据转成list
    /**
     * Same instance that createPresenter returns; loadThemes needs createPresenter to have run
     * first, or this is null.
     */
    private CirclePresenter presenter;
    private String errorMessage = "1";


    @Override
    public void refreshData() {
        loadThemes();
    }

    @Override
    protected CirclePresenter createPresenter() {
        return presenter = new CirclePresenter();
    }

    /**
     * The arguments bundle is empty and nothing in this class reads from it.
     */
    public static ForumListFragment newInstance() {
        Bundle args = new Bundle();
        ForumListFragment fragment = new ForumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //接受用户数据变化后刷新标题和主题
    public void observeUserData() {
        // Passes this fragment and a String observer for the "UserData" key; the observer ignores
        // the payload and only rereads saved values.
        LiveEventBus.get("UserData", String.class)
                .m(ForumListFragment.this, new Observer<String>() {
                    @Override
                    public void onChanged(String UserData) {
                        // The title comes from the value saved under Constants.titleNew,
                        // defaulting to ""; appending "" turns the stored object into a String.
                        titleView.setText(SpUtils.get(getActivity(), Constants.titleNew, "") + "");
                        // Reloads because the saved theme id may have changed along with the user
                        // data.
                        loadThemes();
                    }
                });
    }

    @Override
    public void initData() {
        headerView.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.moreimg_law);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("搜索");
        headerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleView.setText("论坛");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        styleType = "questionstyle";
        //编辑页面的栏目
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both header actions are gated by DateUtils.checkAccess, and nothing happens when
                // it returns false.
                if (DateUtils.checkAccess(getActivity())) {
                    // tabTitles is only filled by a "themelist" response, so until one arrives the
                    // column editor is refused with a message.
                    if (tabTitles != null && tabTitles.length > 0) {
                        Intent intent = new Intent(getActivity(), CircleSelectColumnCopyActivity.class);
                        startActivity(intent);
                    } else {
                        showMessage("数据异常请先刷新数据！");
                    }
                }
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                if (DateUtils.checkAccess(getActivity())) {
                    Intent intent = new Intent(getActivity(), CircleSearchActivity.class);
                    startActivity(intent);
                }
            }
        });


        // errorview appears after onError or a parse failure; tapping it retries from the saved
        // theme id.
        errorview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadThemes();
            }
        });
        observeUserData();
    }

    /**
     * Requests with the theme id saved under "cThemeId", sending "" when nothing has been saved
     * yet.
     */
    public void loadThemes() {
        //根据保存的主题id加载
        presenter.loadThemeList(SpUtils.get(mContext, "cThemeId", "") + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(String response) {
        // Hidden first, so a good response clears an earlier error state.
        errorview.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(response);

            // optString yields "" when "name" is missing, so such a response matches neither
            // branch and only hides the error view.
            if (jsonObject.optString("name").equals("theme")) {
                themeList = new Gson().fromJson(jsonObject.optString("value"), new TypeToken<List<CircleThemeBean>>() {
                }.getType());
                //设置标题
                for (int i = 0; i < themeList.size(); i++) {
                    // Example: selected flags [0, 1, 1] pick index 1, and the break ignores index
                    // 2; if no flag is 1, nothing is saved and no second request is sent.
                    if (1 == themeList.get(i).getSelected()) {
                        //保存当前主题id
                        SpUtils.put(mContext, "cThemeId", themeList.get(i).getId() + "");
                        SpUtils.put(mContext, "cThemeName", themeList.get(i).getTitle() + "");
                        selectedThemeIndex = i;
                        // A second request with the chosen id, whose response comes back through
                        // onSuccess again.
                        presenter.loadThemeList(themeList.get(i).getId() + "");
                        titleView.setText(themeList.get(i).getTitle());
                        break;//只取第一个选中的主题
                    }
                }
            } else if (jsonObject.optString("name").equals("themelist")) {
                CircleThemeBlockBean.DataBean bannerBean = new Gson().fromJson(jsonObject.optString("value"), CircleThemeBlockBean.DataBean.class);
                // One title per block, e.g. 3 blocks give a 3-slot array and 3 pager items.
                tabTitles = new String[bannerBean.getBlock().size()];
                List<BaseViewPagerAdapter.PageItem> items = new ArrayList<>();
                //板块列表
                for (int i = 0; i < bannerBean.getBlock().size(); i++) {
                    tabTitles[i] = bannerBean.getBlock().get(i).getTitle();
                    Bundle args = new Bundle();
                    // Each page receives its block id as the "id" argument.
                    args.putString("id", bannerBean.getBlock().get(i).getId() + "");
                    items.add(new BaseViewPagerAdapter.PageItem(bannerBean.getBlock().get(i).getTitle(), CircleListNewFragment.class, args));
                }
                // The tab adapter is notified after tabTitles is replaced, and the pager gets its
                // new pages through setData before its own notify.
                tabAdapter.notifyDataSetChanged();
                pagerAdapter.setData(items);
                pagerAdapter.notifyDataSetChanged();

            }


        } catch (Exception e) {
            // Any exception from JSON parsing, Gson or a null list ends here and switches to the
            // error view.
            e.printStackTrace();
            errorview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String response) {
        super.onError(response);
        errorview.setVisibility(View.VISIBLE);
        // The base class handles the response first; the last error text is then kept here.
        errorMessage = response;
    }
}
