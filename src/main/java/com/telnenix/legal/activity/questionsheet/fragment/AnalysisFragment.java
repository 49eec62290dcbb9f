/*
 * Fetches one exam's score from HttpManageApi.totalScoreApi and shows it as a banner header over a
 * list of rows rendered by AnalysisProvider. In initData the arguments supply exam_id, sid and
 * title. initData also copies the questions from App.qIndfos and hooks this fragment into the host
 * StatisticalFractionActivity as its click listener. A refresh runs getDataList, and a reply with
 * code "200" rebuilds dataBean, re-registers the header and replaces the rows. onClickListener
 * later builds a share popup from dataBean's share fields.
 */
package com.telnenix.legal.activity.questionsheet.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.AnalysisBean;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.ScoreDataBean;
import com.telnenix.legal.activity.questionsheet.estimater.provider.AnalysisProvider;
import com.telnenix.legal.activity.questionsheet.estimater.provider.ScoreDataBannerProvider;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.fragment.BaseHeaderFragment;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.SharePopWindow;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AnalysisFragment extends BaseHeaderFragment implements StatisticalFractionActivity.OnClickListener{

    public AnalysisFragment() {
    }

    /**
     * Set from the arguments and sent by getDataList; it is also passed to the banner and row
     * providers.
     */
    public String exam_id;
    public String wrong_rate = "0";

    /**
     * Defaults to "0" when the arguments lack a "sid" key.
     */
    public String sid;
    public String title;

    /**
     * Non-null placeholder until the first successful reply replaces it; its share field stays
     * unset until then.
     */
    public ScoreDataBean dataBean = new ScoreDataBean();

    private List<QuestionNewListBean.QuestionBean> questBeans=new ArrayList<>();

    /**
     * Subscriptions from getDataList collect here and are disposed in onDestroyView.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * Returns a fragment with an empty Bundle; exam_id, sid and title must be put into its
     * arguments before initData runs.
     */
    public static AnalysisFragment newInstance() {
        Bundle args = new Bundle();
        AnalysisFragment fragment = new AnalysisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(HeaderFooterAdapter adapter) {

        // Unlike AnalysisDataFragment, the refresh header colour is left as is; only the list and
        // the root become transparent.
        mRecycleView.setBackgroundResource(R.color.transparent);
        rl_main.setBackgroundResource(R.color.transparent);
        setPullDownRefresh(true);
        setAutoRefresh(false);

        exam_id = getArguments().getString("exam_id");
        sid = getArguments().getString("sid", "0");
        title=getArguments().getString("title");
        // Takes a snapshot of App.qIndfos; initData adds to the list, so calling it twice would
        // hold each question twice.
        questBeans.addAll(App.qIndfos);

        ((StatisticalFractionActivity) getActivity()).setmOnClickListener(this);

    }


    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a refresh through mRefresh on each resume, since automatic refresh was turned off
        // in initData.
        mRefresh.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Cancels an in-flight request first so its callbacks cannot run against a destroyed view.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void onRefreshData() {
        getDataList();
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecycleView, HeaderFooterAdapter adapter) {
    }

    @Override
    protected void onLoadMoreData(int i) {

    }

    @Override
    protected void onLoadHeader() {
        // Called from onNext after dataBean is rebuilt, so the banner gets the current score bean.
        mAdapter.registerHeader(dataBean, new ScoreDataBannerProvider(mContext,exam_id,title));
    }


    /**
     * Issues a GET for exam_id on an IO thread and delivers the AnalysisBean on the main thread,
     * where the UI is updated.
     */
    public void getDataList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("exam_id", "" + exam_id);
        HttpManagerService.request(mContext, HttpMethod.GET, HttpManageApi.totalScoreApi, AnalysisBean.class, httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AnalysisBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the disposable is what lets onDestroyView stop this request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(AnalysisBean bean) {

                        if (bean.getCode().equals("200")) {
                            // A fresh bean per reply keeps the previously registered header object
                            // unchanged.
                            dataBean = new ScoreDataBean();
                            dataBean.setAnswer_number(bean.getData().getAnswer_number());
                            // exam_time arrives as a string, and a non-numeric value leaves
                            // exam_time unset.
                            try {
                                dataBean.setExam_time(Long.parseLong(bean.getData().getExam_time()));
                            } catch (NumberFormatException ignored) {
                            }
                            dataBean.setScore(bean.getData().getScore());
                            dataBean.setTitle(bean.getData().getTitle());
                            // Type 1 is this fragment's banner variant; AnalysisDataFragment and
                            // StatisticalFractionFragment set 2 and 0.
                            dataBean.setType(1);

                            ScoreDataBean.ShareBean shareBean = new ScoreDataBean.ShareBean();
                            shareBean.setDesc(bean.getData().getShare().getDesc());
                            shareBean.setImg(bean.getData().getShare().getImg());
                            shareBean.setTitle(bean.getData().getShare().getTitle());
                            shareBean.setUrl(bean.getData().getShare().getUrl());
                            // Setting share is the condition onClickListener checks before
                            // offering the popup.
                            dataBean.setShare(shareBean);
                            AnalysisFragment.this.onLoadHeader();

                            // Existing rows are removed first so a refresh does not duplicate
                            // them.
                            mAdapter.clearDatas();
                            mAdapter.addDatas(bean.getData().getList());

                            // AnalysisProvider takes exam_id and title before the question list,
                            // an order that differs from the other fragments' providers.
                            mAdapter.register(AnalysisBean.DataBean.ListBean.class, new AnalysisProvider(mContext,exam_id,title, questBeans,sid));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passing false ends the refresh as failed without clearing what was shown
                        // before.
                        mRefresh.finishRefresh(false);
                    }

                    @Override
                    public void onComplete() {

                        // Ends the refresh on normal completion, whatever the reply's code was.
                        mRefresh.finishRefresh();

                    }
                });
    }


    @Override
    public void onClickListener() {

        // share info is only present once the score data has loaded
        if (dataBean != null && dataBean.getShare() != null){
            ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
            // Appending "" converts a null url, title or description into the string "null".
            shareInfoBean.setShare_url(dataBean.getShare().getUrl() + "");
            shareInfoBean.setShare_title(dataBean.getShare().getTitle() + "");
            shareInfoBean.setShare_content(dataBean.getShare().getDesc() + "");
            shareInfoBean.setShare_img(dataBean.getShare().getImg());
            SharePopWindow sharePopWindow = new SharePopWindow(getActivity(), shareInfoBean);
            // moveUpToKeyboard(false) keeps the popup in place when the soft keyboard appears.
            new XPopup.Builder(getActivity()).moveUpToKeyboard(false).asCustom(sharePopWindow).show();
        }else {
            ToastUtil.toastShortMessage("数据加载中请稍后");
        }

    }

}
