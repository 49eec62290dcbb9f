/*
 * Shows the user's comment messages as a paged, pull-to-refresh list and opens a question screen
 * from a row. UserPresenter fetches each page, and onSuccess either replaces the list (page 1) or
 * appends to it, then finishes the matching refresh or load-more indicator. Rows are drawn by
 * CommentMeProvider, which calls back into getComQuestionData. That method stores the key name and
 * id and asks QuestionbankPresenter for a question list. onQuestionbankSuccess later reads those
 * stored values when it launches SubQuestionMainActivity, so getComQuestionData must run before
 * that response arrives.
 */
package com.telnenix.legal.activity.mymessage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.SubQuestionMainActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.CommentMessageMeBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.fragment.BaseHeaderFragment;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.provider.CommentMeProvider;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONObject;

public class CommentMeFragment extends BaseHeaderFragment<MultiplePresenter>
        implements QuestionbankContract.QuestionbankView<String>, ContractUtils.View<CommentMessageMeBean>,
        CommentMeProvider.CommentMeListener {
    /**
     * Assigned in createPresenter, so it is null until the base class calls that method, and the
     * load methods depend on it.
     */
    private UserPresenter mPresenterUtils;
    private QuestionbankPresenter mQuestionbankPresenter;
    /**
     * Set by getComQuestionData and read again in onQuestionbankSuccess, so it links a row click
     * to the screen opened once the response arrives.
     */
    private String keynames;
    private String sids;

    @Override
    protected MultiplePresenter createPresenter() {

        // Both presenters join one composite, which this fragment receives as its presenter, while
        // each is also kept in a field for direct calls.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        mPresenterUtils = new UserPresenter();
        mQuestionbankPresenter=new QuestionbankPresenter();
        multiplePresenter.addPresenter(mQuestionbankPresenter);
        multiplePresenter.addPresenter(mPresenterUtils);

        return multiplePresenter;
    }

    @Override
    public void initData(HeaderFooterAdapter headerFooterAdapter) {

        setPullDownRefresh(true);
        setPullUpRefresh(true);
        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));
        // The placeholder is only made visible when the first page comes back empty.
        emptydataimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the empty placeholder reloads the list
                mRefresh.autoRefresh();
            }
        });

    }

    @Override
    protected void onLoadHeader() {

    }
    @Override
    protected void setAdapterRegister(Context mContext, RecyclerView mRecycleView, HeaderFooterAdapter mAdapter) {
        // Passing this fragment as the listener is what routes row clicks to getComQuestionData.
        mAdapter.register(CommentMessageMeBean.DataBean.class, new CommentMeProvider(mContext,this));
    }


    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);

    }


    @Override
    protected void onRefreshData() {
        // Reads the inherited page field rather than a parameter, and onSuccess treats page 1 as a
        // full reload.
        mPresenterUtils.getCommentMessage(page);

    }

    @Override
    protected void onLoadMoreData(int page) {
        mPresenterUtils.getCommentMessage(page);
    }

    @Override
    public void onSuccess(CommentMessageMeBean value) {
        // Only code "200" is handled, and other codes leave the list and both indicators
        // untouched.
        if (value.getCode().equals("200")) {
            emptydataimg.setVisibility(View.GONE);
            if (page == 1) {
                // Clearing first means a refresh replaces stale rows instead of appending to them.
                mAdapter.clearDatas();
                if (value.getData().size() > 0) {


                    mAdapter.addDatas(value.getData());

                } else {
                    // addDatas is skipped on this path, so the adapter is told directly that its
                    // rows were cleared.
                    mAdapter.notifyDataSetChanged();
                    emptydataimg.setImageResource(R.drawable.emptydataimg);
                    emptydataimg.setVisibility(View.VISIBLE);
                }
                mRefresh.finishRefresh();

            } else {

                // An empty later page is taken as the end of the data, so further pull-up loads
                // stop.
                if (value.getData().size()==0){
                    mRefresh.finishLoadMoreWithNoMoreData();
                }else {
                    mAdapter.addDatas(value.getData());
                    mRefresh.finishLoadMore();
                }

            }

        }

    }



    @Override
    public void onQuestionbankSuccess(String value) {
        // Any failure, such as a missing key or an empty data list at get(0), is printed and
        // swallowed, so no screen opens.
        try {
            JSONObject jsonObject = new JSONObject(value);
            // Responses carrying another name are ignored here.
            if ("questionOneList".equals(jsonObject.getString("name"))) {
                String s1 = jsonObject.getString("value");
                QuestionNewListBean questionBean= new Gson().fromJson(s1, QuestionNewListBean.class);
                List<QuestionNewListBean.QuestionBean> mdatas=questionBean.getData();
                // The full list goes through the static App.qIndfos, while the intent carries only
                // the first question's titles and a start index of 0.
                App.qIndfos=mdatas;
                Intent intent = new Intent(getActivity(), SubQuestionMainActivity.class);
                intent.putExtra("subName",mdatas.get(0).getChapter_parent_title());
                intent.putExtra("childName",mdatas.get(0).getChapter_title());
                intent.putExtra("mCurrentItem",0);
                intent.putExtra("type","all");
                // String concatenation turns a null sids into the text "null" rather than failing.
                intent.putExtra("sid", ""+sids);
                intent.putExtra("keyName",keynames);
                startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getComQuestionData(String questionId,String  keys,String sid) {
        this.keynames=keys;
        this.sids=sid;

        HttpParams params=new HttpParams();
        // The parameter name comes from the caller, so getComQuestionData("12", "k", "5") sends
        // k=5 and question_id=12.
        params.put(keynames,sids);
        params.put("question_id",""+questionId);
        mQuestionbankPresenter.getQuestionInfoList(params);

    }
}
