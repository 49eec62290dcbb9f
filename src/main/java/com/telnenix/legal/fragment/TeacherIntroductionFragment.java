/*
 * Shows a fixed list of teachers decoded from the JSON string argument "tlist" and drawn by
 * LiveTeacherProvider. Refresh, header, load-more and the event handler do nothing, so the list is
 * set once in initData.
 */
package com.telnenix.legal.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.AnswerDataBean;
import com.telnenix.legal.bean.LiveNewBean;
import com.telnenix.legal.provider.LiveTeacherProvider;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherIntroductionFragment extends BaseHeaderFragment{


    String tlist;
    List<LiveNewBean.DataBeanX.TeachersBean> teacher = new ArrayList<>();

    @Override
    protected void onRefreshData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(AnswerDataBean event) {

    }

    @Override
    protected void onLoadHeader() {
    }

    @Override
    public void initData(HeaderFooterAdapter adapter) {
        tlist=getArguments().getString("tlist");
        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // Gson with a TypeToken decodes the whole JSON array into teacher beans, replacing the
        // empty list set at the field.
        teacher = new Gson().fromJson(tlist, new TypeToken<List<LiveNewBean.DataBeanX.TeachersBean>>() {
        }.getType());
        // Clears first, so a repeated initData does not add the same teachers twice.
        adapter.clearDatas();
        adapter.addDatas(teacher);
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // Only TeachersBean rows are registered, matching the items added in initData.
        adapter.register(LiveNewBean.DataBeanX.TeachersBean.class,new LiveTeacherProvider(mContext));
    }

    @Override
    protected void onLoadMoreData(int page) {

    }
}
