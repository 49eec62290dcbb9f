/*
 * Fetches one exam's score summary and per-question rows from HttpManageApi.scoreAPi. It shows the
 * summary as a banner header and the rows through ScoreDataProvider, and it flags the banner as
 * English when any copied question has type "10". initData reads exam_id, sid and title from the
 * arguments, copies App.qIndfos and registers this fragment as the click listener of the host
 * StatisticalFractionActivity. A refresh runs getDataList, whose "200" reply rebuilds dataBean,
 * stores the right-rate value in wrong_rate, re-registers the header and replaces the rows.
 * onClickListener turns dataBean's share fields into a share popup.
 */
package com.telnenix.legal.activity.questionsheet.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.bean.ScoreBean;
import com.telnenix.legal.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.ScoreDataBean;
import com.telnenix.legal.activity.questionsheet.estimater.provider.ScoreDataBannerProvider;
import com.telnenix.legal.activity.questionsheet.estimater.provider.ScoreDataProvider;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.bean.AnswerDataBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticalFractionFragment extends BaseHeaderFragment implements StatisticalFractionActivity.OnClickListener{

    public StatisticalFractionFragment() {
    }

    public String exam_id;
    /**
     * Starts at "0" and is overwritten by the reply's right_rate value before being passed to
     * ScoreDataProvider.
     */
    public String wrong_rate = "0";

    /**
     * Defaults to "0" if the arguments have no "sid" entry.
     */
    public String sid;
    public String title;

    /**
     * Placeholder so the header and the click handler have an object before data arrives; it is
     * replaced on each successful reply.
     */
    public ScoreDataBean dataBean = new ScoreDataBean();

    /**
     * Snapshot of App.qIndfos, used both for the English check in onNext and by ScoreDataProvider.
     */
    private List<QuestionNewListBean.QuestionBean> questBeans=new ArrayList<>();

    private final CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * The returned fragment has empty arguments; the caller must add exam_id, sid and title before
     * initData runs.
     */
    public static StatisticalFractionFragment newInstance() {
        Bundle args = new Bundle();
        StatisticalFractionFragment fragment = new StatisticalFractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(HeaderFooterAdapter adapter) {

        // Only the root is made transparent here; the list background and the refresh header
        // colour are left unchanged.
        rl_main.setBackgroundResource(R.color.transparent);
        setPullDownRefresh(true);
        setAutoRefresh(false);

        exam_id = getArguments().getString("exam_id");
        sid = getArguments().getString("sid", "0");
        title=getArguments().getString("title");
        // Questions are appended once at setup, so the English check sees the list as it was at
        // that moment.
        questBeans.addAll(App.qIndfos);

        ((StatisticalFractionActivity) getActivity()).setmOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a refresh through mRefresh on every resume, because initData disabled automatic
        // refresh.
        mRefresh.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Disposing first prevents a late reply from updating the adapter of a destroyed view.
        mDisposables.clear();
        super.onDestroyView();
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean answerDataBean) {
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecycleView, HeaderFooterAdapter adapter) {
    }

    @Override
    protected void onLoadMoreData(int i) {

    }

    @Override
    protected void onLoadHeader() {
        // Registers the current dataBean; onNext calls this only after the bean, its share and its
        // English flag are set.
        mAdapter.registerHeader(dataBean, new ScoreDataBannerProvider(mContext,exam_id,title));
    }


    /**
     * GETs the scores for exam_id on an IO thread and handles the ScoreBean on the main thread; a
     * code other than "200" leaves dataBean and the rows unchanged.
     */
    public void getDataList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("exam_id", "" + exam_id);
        HttpManagerService.request(mContext, HttpMethod.GET, HttpManageApi.scoreAPi, ScoreBean.class, httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScoreBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ScoreBean bean) {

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
                            // Type 0 marks the banner for this fragment; the other two fragments
                            // set 1 and 2 on the same bean class.
                            dataBean.setType(0);

                            // any question of type "10" marks the sheet as English
                            if (questBeans != null && questBeans.size() > 0) {
                                boolean isEnglish = false;
                                // The scan continues after a match, but the flag only moves from
                                // false to true; for types "1", "10", "2" it ends true and the
                                // bean gets English type 1.
                                for (int i = 0; i < questBeans.size(); i++) {
                                    if (questBeans.get(i).getType().equals("10")) {
                                        isEnglish = true;
                                    }
                                }
                                if (isEnglish) {
                                    dataBean.setmEnglishType(1);
                                }

                            }

                            ScoreDataBean.ShareBean shareBean = new ScoreDataBean.ShareBean();
                            shareBean.setDesc(bean.getData().getShare().getDesc());
                            shareBean.setImg(bean.getData().getShare().getImg());
                            shareBean.setTitle(bean.getData().getShare().getTitle());
                            shareBean.setUrl(bean.getData().getShare().getUrl());
                            // With share set, onClickListener offers the popup instead of the
                            // waiting toast.
                            dataBean.setShare(shareBean);
                            StatisticalFractionFragment.this.onLoadHeader();
                            // Assigned before the provider is built, so ScoreDataProvider receives
                            // the value from this reply, not the initial "0".
                            wrong_rate = bean.getData().getRight_rate();
                            // Clearing before adding makes each refresh replace the rows.
                            mAdapter.clearDatas();
                            mAdapter.addDatas(bean.getData().getList());

                            // The provider is registered again on each successful reply with the
                            // current rate, the questions, exam_id and sid.
                            mAdapter.register(ScoreBean.DataBean.ListBean.class, new ScoreDataProvider(mContext,wrong_rate, questBeans,exam_id, sid));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // false reports the refresh as failed; earlier data stays on screen.
                        mRefresh.finishRefresh(false);
                    }

                    @Override
                    public void onComplete() {

                        // Ends the refresh after the stream completes, whatever code the reply
                        // carried.
                        mRefresh.finishRefresh();

                    }
                });
    }


    @Override
    public void onClickListener() {

        // share info is only present once the score data has loaded
        if (dataBean != null && dataBean.getShare() != null){
            ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
            // Appending "" converts a null url, title or description into the string "null"; the
            // image is passed unchanged.
            shareInfoBean.setShare_url(dataBean.getShare().getUrl() + "");
            shareInfoBean.setShare_title(dataBean.getShare().getTitle() + "");
            shareInfoBean.setShare_content(dataBean.getShare().getDesc() + "");
            shareInfoBean.setShare_img(dataBean.getShare().getImg());
            SharePopWindow sharePopWindow = new SharePopWindow(getActivity(), shareInfoBean);
            new XPopup.Builder(getActivity()).moveUpToKeyboard(false).asCustom(sharePopWindow).show();
        }else {
            // Reached when no successful reply has set the share data yet.
            ToastUtil.toastShortMessage("数据加载中请稍后");
        }

    }
}
