/*
 * Displays a course's chapter list passed in as JSON: initData reads the list string from the
 * arguments, parses it with Gson into ChapterBean objects and puts them into the adapter, where
 * CourseDetailProvider draws each one. The refresh, load-more and header hooks do nothing, so the
 * list changes only through initData.
 */
package com.telnenix.legal.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.AnswerDataBean;
import com.telnenix.legal.bean.LiveNewBean;
import com.telnenix.legal.provider.CourseDetailProvider;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailFragment extends BaseHeaderFragment {
    private String list;
    private List<LiveNewBean.DataBeanX.ChapterBean> chapter = new ArrayList<>();

    /**
     * The bundle created here holds no list key, so the JSON string has to be put under list
     * before initData runs.
     */
    public static CourseDetailFragment newInstance() {
        Bundle args = new Bundle();
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(HeaderFooterAdapter mAdapter) {
        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));
        // The string should be a JSON array of chapter objects; the TypeToken keeps the generic
        // element type, which Gson needs to build ChapterBean items.
        list = getArguments().getString("list");
        //json字符串转章节列表
        chapter = new Gson().fromJson(list, new TypeToken<List<LiveNewBean.DataBeanX.ChapterBean>>() {
        }.getType());
        // Clearing first makes a repeated initData replace the chapters instead of appending them.
        mAdapter.clearDatas();
        mAdapter.addDatas(chapter);
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecycleView, HeaderFooterAdapter mAdapter) {
        // Only ChapterBean items have a registered provider, matching what initData adds.
        mAdapter.register(LiveNewBean.DataBeanX.ChapterBean.class, new CourseDetailProvider(mContext));
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    /*
     * 网络刷新
     * */
    @Override
    protected void onRefreshData() {

    }

    /*
     * 网络请求下拉更多
     * */
    @Override
    protected void onLoadMoreData(int mPage) {

    }

    @Override
    protected void onLoadHeader() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(AnswerDataBean mAnswerDataBean) {

    }
}
