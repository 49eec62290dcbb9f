/*
 * Loads one exam's scores from HttpManageApi.subjectiveScoreApi and shows them as a banner header
 * above a list of result rows. initData reads exam_id, sid and title from the arguments and copies
 * App.qIndfos. It also registers this fragment as the click listener of the host, which must be a
 * StatisticalFractionActivity because of the cast. onRefreshData calls getDataList, whose reply
 * rebuilds dataBean, re-registers the header and replaces the rows. onClickListener reads that
 * same dataBean to open a share popup.
 */
package com.telnenix.legal.activity.questionsheet.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.AnalysisDataBean;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.ScoreDataBean;
import com.telnenix.legal.activity.questionsheet.estimater.provider.AnalysisDataProvider;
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

public class AnalysisDataFragment extends BaseHeaderFragment implements StatisticalFractionActivity.OnClickListener{

    public AnalysisDataFragment() {
    }

    /**
     * Read from the arguments in initData and sent by getDataList as the exam_id query parameter.
     */
    public String exam_id;
    public String wrong_rate = "0";

    /**
     * Has no default here, so a missing "sid" argument leaves it null when it is passed to
     * AnalysisDataProvider.
     */
    public String sid;
    public String title;

    /**
     * Starts as an empty bean so onLoadHeader and onClickListener have an object before the first
     * reply; each successful reply swaps in a new instance.
     */
    public ScoreDataBean dataBean = new ScoreDataBean();

    private List<QuestionNewListBean.QuestionBean> questBeans=new ArrayList<>();

    /**
     * Holds the request subscription added in onSubscribe, so onDestroyView can dispose it and no
     * reply reaches the adapter after the view is gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * The Bundle is empty; the caller must add exam_id, sid and title to the arguments before
     * initData reads them.
     */
    public static AnalysisDataFragment newInstance() {
        Bundle args = new Bundle();
        AnalysisDataFragment fragment = new AnalysisDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(HeaderFooterAdapter adapter) {

        // Makes the refresh header, the list and the root transparent so whatever lies behind the
        // fragment shows through.
        mRefresh.setPrimaryColorsId(R.color.transparent);
        mRecycleView.setBackgroundResource(R.color.transparent);
        rl_main.setBackgroundResource(R.color.transparent);
        setPullDownRefresh(true);
        // Automatic refresh is off; onResume starts the refresh instead.
        setAutoRefresh(false);

        exam_id = getArguments().getString("exam_id");
        sid = getArguments().getString("sid");
        title = getArguments().getString("title");
        // Copies the questions at this point, so later changes to App.qIndfos do not reach the
        // providers.
        questBeans.addAll(App.qIndfos);

        ((StatisticalFractionActivity) getActivity()).setmOnClickListener(this);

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
    public void onResume() {
        super.onResume();

        // Every resume, not only the first, starts a refresh through mRefresh instead of calling
        // getDataList directly.
        mRefresh.autoRefresh();

    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests before the view is torn down so onNext cannot touch mAdapter
        // or mRefresh afterwards.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecycleView, HeaderFooterAdapter adapter) {
    }

    @Override
    protected void onLoadMoreData(int i) {

    }

    @Override
    protected void onLoadHeader() {
        // Uses whatever dataBean holds when called, which is why onNext calls it only after the
        // new bean is complete.
        mAdapter.registerHeader(dataBean, new ScoreDataBannerProvider(mContext,exam_id,title));
    }


    public void getDataList() {
        HttpParams httpParams = new HttpParams();
        // Concatenating with "" turns a null exam_id into the text "null" rather than throwing.
        httpParams.put("exam_id", "" + exam_id);
        HttpManagerService.request(mContext, HttpMethod.GET, HttpManageApi.subjectiveScoreApi, AnalysisDataBean.class, httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AnalysisDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(AnalysisDataBean bean) {

                        // Any code other than "200" changes nothing, leaving the previous header
                        // and rows on screen.
                        if (bean.getCode().equals("200")) {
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
                            // Type 2 sets this banner apart from the sibling fragments, which set
                            // 1 and 0 on the same bean class.
                            dataBean.setType(2);

                            ScoreDataBean.ShareBean shareBean = new ScoreDataBean.ShareBean();
                            shareBean.setDesc(bean.getData().getShare().getDesc());
                            shareBean.setImg(bean.getData().getShare().getImg());
                            shareBean.setTitle(bean.getData().getShare().getTitle());
                            shareBean.setUrl(bean.getData().getShare().getUrl());
                            // Once share is set, onClickListener opens the share popup instead of
                            // the waiting toast.
                            dataBean.setShare(shareBean);
                            AnalysisDataFragment.this.onLoadHeader();
                            // Clearing first makes each refresh replace the rows rather than
                            // append to them.
                            mAdapter.clearDatas();
                            mAdapter.addDatas(bean.getData().getList());

                            // The row provider is registered again on each successful reply, with
                            // the question copy, exam_id and sid.
                            mAdapter.register(AnalysisDataBean.DataBean.ListBean.class, new AnalysisDataProvider(mContext, questBeans,exam_id, sid));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Marks the refresh as failed; data from the last successful load stays in
                        // place.
                        mRefresh.finishRefresh(false);
                    }

                    @Override
                    public void onComplete() {

                        mRefresh.finishRefresh();

                    }
                });
    }


    @Override
    public void onClickListener() {

        // share info is only present once the score data has loaded
        if (dataBean != null && dataBean.getShare() != null){
            ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
            // Appending "" turns a null url, title or description into the text "null"; the image
            // is passed as is.
            shareInfoBean.setShare_url(dataBean.getShare().getUrl() + "");
            shareInfoBean.setShare_title(dataBean.getShare().getTitle() + "");
            shareInfoBean.setShare_content(dataBean.getShare().getDesc() + "");
            shareInfoBean.setShare_img(dataBean.getShare().getImg());
            SharePopWindow sharePopWindow = new SharePopWindow(getActivity(), shareInfoBean);
            new XPopup.Builder(getActivity()).moveUpToKeyboard(false).asCustom(sharePopWindow).show();
        }else {
            // Reached before any successful reply has set the share data.
            ToastUtil.toastShortMessage("数据加载中请稍后");
        }

    }

}
