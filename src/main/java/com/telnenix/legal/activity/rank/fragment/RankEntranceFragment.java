/*
 * Shows a ranking list under a header, loaded from the server and refreshed by pull-down or by
 * tapping the empty-state image. createPresenter wraps a RankPresenter in a MultiplePresenter, and
 * each refresh calls getDataList through it. The reply reaches onRankSuccess, which stores the
 * data section in scoreBeans, registers the header again with it and replaces the rows; a 403 code
 * leaves for Entrance2ResultActivity instead. The host RankEntranceActivity reports its share
 * click through OnClickListener, and getShareData builds a share popup from scoreBeans. initData
 * casts the host activity to RankEntranceActivity, so the fragment must run inside it.
 */
package com.telnenix.legal.activity.rank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.rank.Entrance2ResultActivity;
import com.telnenix.legal.activity.rank.RankEntranceActivity;
import com.telnenix.legal.activity.rank.bean.RankEntranceBean;
import com.telnenix.legal.activity.rank.provider.RankEntranceProvider;
import com.telnenix.legal.activity.rank.provider.RankHeaderProvider;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.contract.RankContract;
import com.telnenix.legal.fragment.BaseHeaderFragment;
import com.telnenix.legal.popwondow.SharePopWindow;
import com.telnenix.legal.presenter.RankPresenter;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class RankEntranceFragment extends BaseHeaderFragment<MultiplePresenter> implements RankContract.RankContractIml<String>, RankEntranceActivity.OnClickListener {

    /**
     * Set in createPresenter and used by getDataList to send the ranking request.
     */
    public RankPresenter mRankPresenter;
    /**
     * Starts as an empty object so the header and the share check have something before the first
     * response; each 200 response replaces it.
     */
    public RankEntranceBean.DataBean scoreBeans = new RankEntranceBean.DataBean();

    /**
     * Load-more does nothing; the whole ranking arrives in one request.
     */
    @Override
    protected void onLoadMoreData(int page) {

    }

    public static RankEntranceFragment newInstance() {

        Bundle args = new Bundle();
        RankEntranceFragment fragment = new RankEntranceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(HeaderFooterAdapter headerFooterAdapter) {
        // Pull-down refresh is the path that calls onRefreshData and so getDataList.
        setPullDownRefresh(true);
        mRecycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        ((RankEntranceActivity) getActivity()).setmOnClickListener(this);
        // Tapping the empty-state image starts the refresh layout again, which leads back to a new
        // request.
        emptydataimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRefresh.autoRefresh();
            }
        });
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // Only the rank rows are registered here; the header gets its own provider in
        // onLoadHeader.
        mAdapter.register(RankEntranceBean.DataBean.RanksBean.class, new RankEntranceProvider(mContext));
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }


    @Override
    protected void onRefreshData() {
        getDataList();
    }

    @Override
    protected void onLoadHeader() {
        // Called again after each successful load, so the header is bound to the current
        // scoreBeans object rather than the initial empty one.
        mAdapter.registerHeader(scoreBeans, new RankHeaderProvider(mContext));
    }


    public void getDataList() {
        HttpParams httpParams = new HttpParams();
        // The ranking request carries no parameters.
        mRankPresenter.getDataList(httpParams);
    }

    @Override
    public void onClickListener() {
        getShareData();
    }

    /**
     * describe:分享逻辑
     */
    public void getShareData() {
        // Until a response supplies share info, the user gets a short "loading, please wait" toast
        // instead of the popup.
        if (scoreBeans != null && scoreBeans.getShare() != null) {
            //设置分享数据
            ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
            // The share fields are copied into the ActivityBean share type, since that is what
            // SharePopWindow takes.
            shareInfoBean.setShare_url("" + scoreBeans.getShare().getShare_url());
            shareInfoBean.setShare_title("" + scoreBeans.getShare().getShare_title());
            shareInfoBean.setShare_content("" + scoreBeans.getShare().getShare_content());
            shareInfoBean.setShare_img(scoreBeans.getShare().getShare_img());

            SharePopWindow sharePopWindow = new SharePopWindow(getActivity(), shareInfoBean);
            // moveUpToKeyboard(false) keeps the popup from moving up when a soft keyboard opens.
            new XPopup.Builder(getActivity())
                    .moveUpToKeyboard(false)
                    .asCustom(sharePopWindow)
                    .show();
        } else {
            ToastUtil.toastShortMessage("数据加载中请稍后");
        }


    }

    @Override
    public void onRankSuccess(String request) {
        try {
            // The empty image is hidden and the refresh is stopped before parsing. Ignored or
            // failing responses therefore still end the refresh; a failing one shows the empty
            // image again.
            emptydataimg.setVisibility(View.GONE);
            mRefresh.finishRefresh();
            JSONObject jsonObject = new JSONObject(request);
            // Only responses named "rank" are handled; any others just end the refresh.
            if (jsonObject.optString("name").equals("rank")) {
                Gson gson = new Gson();
                RankEntranceBean rankEntranceBean = gson.fromJson(jsonObject.optString("value"), RankEntranceBean.class);
                // Code 200 shows the data and 403 leaves the screen; any other code keeps the
                // current list unchanged.
                if (rankEntranceBean.getCode() == 200) {
                    scoreBeans = rankEntranceBean.getData();
                    onLoadHeader();
                    // Clearing before adding makes a refresh replace the rows instead of appending
                    // to them.
                    mAdapter.clearDatas();
                    mAdapter.addDatas(rankEntranceBean.getData().getRanks());
                } else if (rankEntranceBean.getCode() == 403) {
                    // On 403 the result screen opens and the host activity finishes, so back does
                    // not return to the ranking.
                    startActivity(new Intent(getActivity(), Entrance2ResultActivity.class));
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptydataimg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The wrapper is what the base class gets, and the RankPresenter inside it is also kept in
        // a field so this fragment can call it directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        mRankPresenter = new RankPresenter();
        multiplePresenter.addPresenter(mRankPresenter);
        return multiplePresenter;
    }
}
