/*
 * Lists live chapters from a JSON string passed in the "list" argument. Each chapter is drawn by
 * LiveDetailProvider, which reports clicks back to this fragment. A click decodes the chapter's
 * user id, app id and secret with DesUtil and opens a PolyvLiveloginView for its room. Any view
 * already open is destroyed first, and the current one is released in onDestroy. countDownMap
 * collects CountDownTimers, and clearData cancels and removes them.
 */
package com.telnenix.legal.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.AnswerDataBean;
import com.telnenix.legal.bean.LiveBean;
import com.telnenix.legal.provider.LiveDetailProvider;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.PolyvLiveloginView;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDetailListFragment extends BaseHeaderFragment implements LiveDetailProvider.OnClickIml {
    /**
     * The chapters parsed from the "list" argument and handed to the adapter.
     */
    private List<LiveBean.DataBean.ChapterBean> listBean;
    /**
     * Raw JSON read from the arguments in initData.
     */
    private String list;

    @Override
    protected void onLoadHeader() {

    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onLoadMoreData(int pageIndex) {

    }

    @Override
    public void initData(HeaderFooterAdapter adapter) {
        // Requires arguments containing "list". Nothing else fills the adapter.
        list = getArguments().getString("list");
        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // The JSON must be an array of ChapterBean objects. The TypeToken keeps the element type
        // that a plain List.class would lose.
        listBean = new Gson().fromJson(list, new TypeToken<List<LiveBean.DataBean.ChapterBean>>() {
        }.getType());
        adapter.addDatas(listBean);
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecyclerView, HeaderFooterAdapter adapter) {
        // The provider gets this fragment as its click callback, so row taps arrive in onClickIml.
        adapter.register(LiveBean.DataBean.ChapterBean.class, new LiveDetailProvider(mContext, this));
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean answerDataBean) {
    }

    /**
     * Holds the one login view currently open, so a new click or onDestroy can release it.
     */
    public PolyvLiveloginView mPolyvLiveloginView;

    @Override
    public void onDestroy() {
        // Releases the open login view before the base teardown.
        if (mPolyvLiveloginView != null) {
            mPolyvLiveloginView.onDestroy();
        }
        super.onDestroy();
    }
    /**
     * 保存一个本页面开启的所有循环事件，做统一管理
     */
    public SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * 清除所有的循环计时器
     */
    public void clearData() {
        if (countDownMap != null) {
            // The size is read once, before any entry is removed.
            int i, mapSize = countDownMap.size();
            // iterate backwards so removals do not shift the entries still to visit
            for (i = mapSize - 1; i >= 0; i--) {
                // The key is looked up by index, then used to fetch the timer.
                final CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                // Null entries are skipped and stay in the map.
                if (cdt != null) {
                    cdt.cancel();
                    countDownMap.remove(countDownMap.keyAt(i));
                }
            }
        }
    }

    @Override
    public void onClickIml(LiveBean.DataBean.ChapterBean item) {
        try {
            // All three credentials are decoded with the same DesUtil key. If one fails, control
            // jumps to the catch before the previous view is touched.
            String userid = DesUtil.decode("YOUR_DES_KEY", item.getUser_id());
            String appid = DesUtil.decode("YOUR_DES_KEY", item.getApp_id());
            String appsecret = DesUtil.decode("YOUR_DES_KEY", item.getApp_secret());
            // The room id is used as stored, without decoding.
            String roomNo = item.getRoom_id();
            // Only one login view is kept: the earlier one is destroyed before it is replaced.
            if (mPolyvLiveloginView != null) {
                mPolyvLiveloginView.onDestroy();
            }
            mPolyvLiveloginView = new PolyvLiveloginView(getActivity(), appid, appsecret, userid, roomNo);
        } catch (Exception e) {
            // Failures are only printed, so a bad chapter opens no view.
            e.printStackTrace();
        }
    }
}
