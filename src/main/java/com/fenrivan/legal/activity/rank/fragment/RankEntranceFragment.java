/*
 * Shows the user's ranking list under a header that summarises it, and handles the host activity's
 * share action. createPresenter builds a BasePresenter2 holding a VolunteerPresenter, loadData
 * asks it for the rank data, and onResponse parses the "rank" reply into rankInfo, the header and
 * the list rows. rankInfo starts as an empty bean and is replaced on each reply with code 200;
 * showSharePopup reads its share block, so sharing before data arrives only shows a toast. A reply
 * with code 403 opens Entrance2ResultActivity and closes the host.
 */
package com.fenrivan.legal.activity.rank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.rank.Entrance2ResultActivity;
import com.fenrivan.legal.activity.rank.RankEntranceActivity;
import com.fenrivan.legal.activity.rank.adapter.RankEntranceAdapter;
import com.fenrivan.legal.activity.rank.adapter.RankHeaderAdapter;
import com.fenrivan.legal.activity.rank.bean.RankEntranceBean;
import com.fenrivan.legal.base.BasePresenter2;
import com.fenrivan.legal.bean.ActivityBean;
import com.fenrivan.legal.fragment.BaseHeaderFragment;
import com.fenrivan.legal.http.contract.ErrorCallback;
import com.fenrivan.legal.http.presenter.VolunteerPresenter;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.fenrivan.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.fenrivan.legal.view.popwondow.SharePopWindow;

import org.json.JSONObject;

public class RankEntranceFragment extends BaseHeaderFragment<BasePresenter2> implements ErrorCallback.ResponseListener<String>, RankEntranceActivity.ShareListener {

    /**
     * Starts as an empty bean so the share check has an object to test before the first reply
     * arrives.
     */
    public RankEntranceBean.DataBean rankInfo = new RankEntranceBean.DataBean();

    public VolunteerPresenter model;

    public static RankEntranceFragment newInstance() {

        Bundle args = new Bundle();

        RankEntranceFragment fragment = new RankEntranceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    public void setupAdapter(HeaderFooterAdapter adapter) {
        setHeaderEnabled(true);
        // Requires the host to be RankEntranceActivity, since the cast fails in any other
        // activity; registering here routes the activity's share action to onShare.
        titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        ((RankEntranceActivity) getActivity()).setShareListener(this);
        // The empty view is made visible when a reply fails to parse, so tapping it is the retry
        // path.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.X();
            }
        });
    }

    @Override
    protected void bindShareData() {
        // Uses the current rankInfo, so it must run after rankInfo is replaced, as onResponse
        // does.
        listAdapter.addHeader(rankInfo, new RankHeaderAdapter(mContext));
    }

    @Override
    protected void loadData() {
        requestRanks();
    }

    @Override
    protected void registerBinders(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

        // Only rank rows are bound here; the header is added separately in bindShareData.
        listAdapter.register(RankEntranceBean.DataBean.RanksBean.class, new RankEntranceAdapter(mContext));
    }

    @Override
    protected void onPageSelected(int position) {

    }

    @Override
    public void onShare() {
        showSharePopup();
    }

    @Override
    protected BasePresenter2 createPresenter() {
        // The wrapper holds this fragment and the VolunteerPresenter as a child; model is kept in
        // a field so requestRanks can call it directly.
        BasePresenter2 basePresenter2 = new BasePresenter2(this);

        model = new VolunteerPresenter();
        basePresenter2.addPresenter(model);
        return basePresenter2;
    }

    public void requestRanks() {
        // The rank request carries no parameters.
        HttpParams post = new HttpParams();
        model.loadRank(post);
    }

    public void showSharePopup() {
        if (rankInfo != null && rankInfo.getShare() != null) {
            ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
            // Copies the share block into the ShareInfoBean that SharePopWindow takes; the "" +
            // prefix turns null text fields into "null", while the image value is passed on as it
            // is.
            shareInfoBean.setShare_url("" + rankInfo.getShare().getShare_url());
            shareInfoBean.setShare_title("" + rankInfo.getShare().getShare_title());
            shareInfoBean.setShare_content("" + rankInfo.getShare().getShare_content());
            shareInfoBean.setShare_img(rankInfo.getShare().getShare_img());
            SharePopWindow pop = new SharePopWindow(getActivity(), shareInfoBean);
            new com.lxj.xpopup.b.b_2(getActivity()).f0(Boolean.FALSE).t(pop).M();
        } else {
            ToastUtils.showShortToast("数据加载中请稍后");
        }

    }

    @Override
    public void onResponse(String result) {
        try {

            // Runs before parsing; if the payload fails to parse, the catch shows the empty
            // view again.
            emptyView.setVisibility(View.GONE);
            refreshLayout.p();
            JSONObject jsonObject = new JSONObject(result);
            switch (jsonObject.optString("name")) {
                case "rank":
                    Gson gson = new Gson();
                    RankEntranceBean rankBean = gson.fromJson(jsonObject.optString("value"), RankEntranceBean.class);

                    // Code 200 rebuilds the header and replaces the rows; any other code except
                    // 403 changes nothing, though the empty view stays hidden.
                    if (rankBean.getCode() == 200) {
                        rankInfo = rankBean.getData();
                        bindShareData();
                        listAdapter.clear();
                        listAdapter.addItems(rankBean.getData().getRanks());
                    } else if (rankBean.getCode() == 403) {
                        // Code 403 swaps to the result screen and closes the host activity, not
                        // just this fragment.
                        startActivity(new Intent(getActivity(), Entrance2ResultActivity.class));
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // A reply that fails to parse leaves the list as it was and shows the empty view.
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
        }

    }

}
