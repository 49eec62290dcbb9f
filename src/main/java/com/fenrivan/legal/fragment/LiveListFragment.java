/*
 * Pull-to-refresh list of live courses for one column. refreshList cancels running timers and
 * calls loadLiveList, which sends the saved course theme and the "id" argument to CoursePresenter.
 * The string response returns to onSuccess, is parsed with Gson and replaces the adapter contents.
 * Load-more is disabled, so each response stands for the whole list.
 */
package com.fenrivan.legal.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.bean.AnswerDataBean;
import com.fenrivan.legal.bean.LiveListBean;
import com.fenrivan.legal.http.callback.ListPresenterContract;
import com.fenrivan.legal.http.presenter.CoursePresenter;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.fenrivan.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表
 */
public class LiveListFragment extends BaseHeaderFragment<CoursePresenter> implements ListPresenterContract.CourseView<String> {
    /**
     * Column id read from the "id" argument in setupData.
     */
    String liveId;
    /**
     * Timers keyed by int; they are cancelled on every refresh and on destroy.
     */
    public SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();
    /**
     * Set by createPresenter; loadLiveList needs it to be non-null.
     */
    private CoursePresenter listPresenter;

    @Override
    public void onEventMainThread(AnswerDataBean event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    public void setupData(HeaderFooterAdapter adapter) {
        liveId = getArguments().getString("id");
        // Refresh is on and load-more is off, so loadMore is never given work.
        setRefreshEnable(true);
        mRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));
        setLoadMoreEnable(false);
    }

    @Override
    protected void initAdapter(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

    }

    @Override
    protected void refreshList() {
        // Cancels timers before the reload, so none keeps running for items that are about to be
        // cleared.
        cancelTimers();
        loadLiveList();
    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected void onPositionChanged(int position) {
    }

    //直播列表
    public void loadLiveList() {
        HttpParams params = new HttpParams();
        //直播主题
        params.put("theme_id", SpUtils.get(getActivity(), "cCourseId", "") + "");
        // cid is the same "id" argument that setupData keeps in liveId.
        params.put("cid", getArguments().getString("id") + "");
        listPresenter.loadCourseList(params);
    }

    //取消所有定时器
    public void cancelTimers() {
        if (countDownTimers != null) {
            int count = countDownTimers.size();
            // Iterates backwards so that removal at index i leaves lower indices valid; keys whose
            // timer is null are kept.
            for (int i = count - 1; i >= 0; i--) {
                CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimers.remove(countDownTimers.keyAt(i));
                }
            }
        }
    }

    @Override
    protected CoursePresenter createPresenter() {
        return listPresenter = new CoursePresenter();
    }

    @Override
    public void onDestroy() {
        // Stops all timers before the base teardown.
        cancelTimers();
        super.onDestroy();
    }

    @Override
    public void onSuccess(String response) {
        // Marks the empty-state view as loaded before parsing.
        noData.setLoaded(true);
        LiveListBean bean = new Gson().fromJson(response, LiveListBean.class);
        // Clears and then adds, so a refresh replaces the list instead of appending to it.
        mAdapter.clear();
        mAdapter.addItems(bean.getData());
        // Replays the layout animation for the newly added items.
        mRecyclerView.scheduleLayoutAnimation();
    }
}
