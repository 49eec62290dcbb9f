/*
 * Lists a course's chapters in a header list, one ChapterProvider row per chapter. The chapters
 * are not loaded from the network: setupRecyclerView parses them from a "list" JSON string in the
 * fragment arguments and puts them in the adapter. The load, refresh, load-more and event hooks
 * are empty.
 */
package com.fenrivan.legal.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.fenrivan.legal.bean.AnswerDataBean;
import com.fenrivan.legal.bean.LiveNewBean;
import com.fenrivan.legal.http.adapter.ChapterProvider;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.fenrivan.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailFragment  extends BaseHeaderFragment {
    private List<LiveNewBean.DataBeanX.ChapterBean> chapters = new ArrayList<>();
    private String listJson;

    /**
     * The arguments start empty, so the caller has to put the "list" JSON before setupRecyclerView
     * runs.
     */
    public static CourseDetailFragment newInstance() {
        Bundle args = new Bundle();
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

        adapter.register(LiveNewBean.DataBeanX.ChapterBean.class, new ChapterProvider(mContext));

    }

    @Override
    public void setupRecyclerView(HeaderFooterAdapter adapter) {

        // Nested scrolling is turned off so the list takes no part in nested scroll handling with
        // an enclosing scroll container.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);

        // 离屏缓存的View数量
        recyclerView.setItemViewCacheSize(200);

        // A private pool keeps up to 15 recycled views of type 0 for this list alone instead of
        // sharing a pool.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        //0为布局类型,15为数量
        recycledViewPool.setMaxRecycledViews(0, 15);
        recyclerView.setRecycledViewPool(recycledViewPool);

        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));


        listJson = getArguments().getString("list");

        chapters = new Gson().fromJson(listJson, new TypeToken<List<LiveNewBean.DataBeanX.ChapterBean>>(){}.getType());
        // Clearing first means a second call replaces the chapters rather than appending them.
        adapter.clear();
        adapter.addAll(chapters);


    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore(int more) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean event) {
    }


}
