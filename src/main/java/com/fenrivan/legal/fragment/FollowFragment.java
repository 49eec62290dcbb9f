/*
 * Paged list of users for the target user named in the arguments, using the header list base with
 * pull to refresh and load more. Both gestures call requestFollowList, which sends the arguments
 * and the current page to the presenter. onSuccess fills or extends the list for a "followlist"
 * reply and reloads after a "follow" reply. The same presenter is handed to each
 * FollowUserProvider row.
 */
package com.fenrivan.legal.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.AnswerDataBean;
import com.fenrivan.legal.bean.FollowUserBean;
import com.fenrivan.legal.http.adapter.FollowUserProvider;
import com.fenrivan.legal.http.callback.CommentStatHolder;
import com.fenrivan.legal.http.presenter.FollowPresenter;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends BaseHeaderFragment<FollowPresenter> implements CommentStatHolder.CommentStatCallback<String> {

    @Override
    protected BasePresenter createPresenter() {
        presenter = new FollowPresenter();
        return presenter;
    }

    private FollowPresenter presenter;

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

        adapter.register(FollowUserBean.DataBean.class, new FollowUserProvider(getActivity(), presenter));


    }

    @Override
    public void setupRecyclerView(HeaderFooterAdapter adapter) {
        setRefreshEnabled(true);
        setLoadMoreEnabled(true);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.X();
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean event) {
    }

    @Override
    protected void onRefresh() {

        requestFollowList();
    }

    @Override
    protected void onLoadMore(int more) {
        requestFollowList();
    }

    public void requestFollowList() {

        HttpParams p=new HttpParams();
        // Both values come from the arguments, which must be set; a missing key turns into the
        // text "null" through the string concatenation.
        p.put("is_follow", ""+getArguments().getString("is_follow"), new boolean[0]);
        p.put("target_uid", ""+getArguments().getString("target_user_id"), new boolean[0]);
        p.put("page", "" + page, new boolean[0]);

        presenter.getFollowList(p);
    }

    @Override
    public void onSuccess(String value) {

        JSONObject json = JSON.parseObject(value);
        if (json.getString("name").equals("followlist")) {
            FollowUserBean itemdata = JSON.parseObject(json.getString("value"), FollowUserBean.class);

            // A null data list is handled like an empty one on page 1; on a later page it only
            // calls refreshLayout.V().
            if (itemdata.getData()!=null){

                // Page 1 replaces the whole list, showing the empty image when it has no items,
                // and always finishes with P(true); later pages append and call o(true) when items
                // came back or V() when none did.
                if (page==1) {
                    if (itemdata.getData()!=null&&itemdata.getData().size() > 0) {
                        listAdapter.clear();
                        listAdapter.addAll(itemdata.getData());
                        emptyView.setVisibility(View.GONE);
                    } else {
                        listAdapter.clear();
                        emptyView.setImageResource(R.drawable.emptydataimg_law);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.P(true);
                } else {
                    listAdapter.addAll(itemdata.getData());
                    if (itemdata.getData().size()>0) {
                        refreshLayout.o(true);
                    } else {
                        refreshLayout.V();
                    }
                }
            } else if (page==1) {
                listAdapter.clear();
                emptyView.setImageResource(R.drawable.emptydataimg_law);
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.P(true);
            } else {
                refreshLayout.V();
            }


        }else if (json.getString("name").equals("follow")){
            // After a "follow" reply the list is requested again with the current page value.
            onRefresh();
        }

    }

    @Override
    public void onError(String message) {
        ToastUtils.showShortToast(message);
        // The failure goes to the refresh layout through the same call the success path uses for
        // this page, with false instead of true.
        if (page==1) {
            refreshLayout.P(false);
        } else {
            refreshLayout.o(false);
        }
    }
}
