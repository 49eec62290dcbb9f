/*
 * Lists courses for one course id, taken from the "id" argument, and a theme id read from SPUtils
 * under "cCourseId". Loading is refresh-only: load-more and the header are empty, and each
 * "courseName" reply replaces the list. A row click stores the activity id and row position and
 * asks for share info. The "shareData" reply goes to CommonUtil.mActivityMethod with this fragment
 * as listener, whose callback mActivityInfoListener sends the sub-share request. The
 * "sharesubdata" reply sets pass to 1 on the clicked row and redraws only that row.
 */
package com.telnenix.legal.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telnenix.legal.R;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.LiveListBean;
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.contract.ShareDataContract;
import com.telnenix.legal.presenter.CourseBlockPresenter;
import com.telnenix.legal.presenter.ShareDataPresenter;
import com.telnenix.legal.provider.RecordingProvider;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.interfaceIml.ActivityInfoIml;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

/**
 *听课模块 课程列表
 */

public class RecordingListFragment extends BaseHeaderFragment<MultiplePresenter> implements
        CourseBlockContract.CourseBlockView<String>,
        ShareDataContract.ShareData<String>,
        RecordingProvider.OnClickItem,
        ActivityInfoIml {
    /**
     * Set by the last row click and read by both share requests.
     */
    String activity_id;
    /**
     * Index from the provider into getFullDatas(), used to update and redraw just the clicked row.
     */
    private int position;
    String id;
    private String activity;
    private CourseBlockPresenter courseBlockPresenter;
    private ShareDataPresenter shareDataPresenter;

    @Override
    public void initData(HeaderFooterAdapter adapter) {
        id = getArguments().getString("id");
        //通过设置false，禁止下拉刷新,true可以下拉刷新
        setPullDownRefresh(true);
        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));
        mAnimorMethods(false);

        // Tapping the empty-state image triggers a refresh, which calls addDataList.
        emptydataimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefresh.autoRefresh();
            }
        });

    }

    @Override
    protected void setAdapterRegister(Context mContext, RecyclerView recyclerView, HeaderFooterAdapter mAdapter) {
        // The provider gets the adapter and this fragment as its click listener, so row taps
        // arrive in onClick.
        mAdapter.register(LiveListBean.DataBean.class, new RecordingProvider(mAdapter, this.mContext, this));
    }



    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    protected void onLoadHeader() {

    }

    @Override
    protected void onLoadMoreData(int newPosition) {

    }

    @Override
    protected void onRefreshData() {
        addDataList();
    }

    public void addDataList() {
        HttpParams params = new HttpParams();
        // Appending "" turns the stored value into a String; the default "" is sent when no course
        // id was saved.
        params.put("theme_id", SPUtils.get(getActivity(), "cCourseId", "") + "");
        params.put("cid", getArguments().getString("id") + "");
        courseBlockPresenter.getDataList(params);

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters join the MultiplePresenter so they work against this fragment; the
        // fields keep direct references for requests.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        courseBlockPresenter =new CourseBlockPresenter();
        shareDataPresenter = new ShareDataPresenter();
        multiplePresenter.addPresenter(shareDataPresenter);
        multiplePresenter.addPresenter(courseBlockPresenter);
        return multiplePresenter;
    }

    @Override
    public void onCourseBlockSuccess(String response) {
        try {
            // Only "courseName" replies are handled; any other name is ignored.
            if (JSONObject.parseObject(response).getString("name").equals("courseName")) {
                emptydataimg.setVisibility(View.GONE);
                mRefresh.finishRefresh(true);
                LiveListBean liveEntity = JSONObject.parseObject(JSONObject.parseObject(response).getString("value"), LiveListBean.class);
                // Cleared before the size check, so an empty reply also removes earlier rows.
                mAdapter.clearDatas();
                if (liveEntity.getData().size()>0){
                    mAdapter.addDatas(liveEntity.getData());
                }else {
                    mAdapter.notifyDataSetChanged();
                    emptydataimg.setImageResource(R.drawable.emptydataimg);
                    emptydataimg.setVisibility(View.VISIBLE);//显示加载空白页面
                }

                // Runs for both the filled and the empty case.
                mRecycleView.scheduleLayoutAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void getPressmion() {
        HttpParams params = new HttpParams();
        params.put("activity_id", activity_id + "");
        shareDataPresenter.mShareDataInfo(params);
    }

    @Override
    public void onClick(String activiyid, int mPosition, String activity) {
        this.activity_id = activiyid;
        this.position = mPosition;
        this.activity = activity;
        getPressmion();
    }

    @Override
    public void mActivityInfoListener(String result) {
        HttpParams params = new HttpParams();
        params.put("activity_id", "" + activity_id);
        shareDataPresenter.mSubShareData(params);
    }
    @Override
    public void shareDataSuccessful(String o) {
        try {
            if (JSONObject.parseObject(o).getString("name").equals("shareData")) {
                String value = JSONObject.parseObject(o).getString("value");
                // Unlike the question-set list, no unit id is passed, only "".
                CommonUtil.mActivityMethod(getActivity(), value, this,"");
            }else if (JSONObject.parseObject(o).getString("name").equals("sharesubdata")){
                LiveListBean.DataBean dataBean = (LiveListBean.DataBean) mAdapter.getFullDatas().get(position);
                dataBean.setPass(1);
                // The "sharesubdata" payload is passed with the change, so only this row is
                // rebound instead of the whole list.
                mAdapter.notifyItemChanged(position,"sharesubdata");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
