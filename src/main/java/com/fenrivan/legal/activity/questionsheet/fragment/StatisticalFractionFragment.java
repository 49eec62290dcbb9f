/*
 * Loads the score result for one exam from SCORE_URL and shows it as a score header above a list
 * of rows drawn by ScoreItemBinder. initView reads exam_id, sid (default "0") and title from the
 * arguments, copies App.questionList, and makes this fragment the share listener of the hosting
 * StatisticalFractionActivity. On a "200" response, onNext builds a new scoreData with type 0. It
 * marks the data as English type when any local question has type "10", then updates the header.
 * It also stores the response's right rate and replaces the rows. Every request subscription is
 * tracked in a CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.fenrivan.legal.activity.questionsheet.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.App;
import com.fenrivan.legal.activity.questionsheet.bean.ScoreBean;
import com.fenrivan.legal.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.fenrivan.legal.activity.questionsheet.estimater.adapter.HeaderInfoHolder;
import com.fenrivan.legal.activity.questionsheet.estimater.adapter.ScoreItemBinder;
import com.fenrivan.legal.activity.questionsheet.estimater.esbean.ScoreDataBean;
import com.fenrivan.legal.bean.ActivityBean;
import com.fenrivan.legal.bean.AnswerDataBean;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.fragment.BaseHeaderFragment;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.UrlConstants;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.fenrivan.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.fenrivan.legal.view.popwondow.SharePopWindow;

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

public class StatisticalFractionFragment extends BaseHeaderFragment implements StatisticalFractionActivity.ShareActionListener {

    public String examId;
    public String sessionId;
    public String examTitle;
    /**
     * Stays "0" until a successful response stores the right rate, which is then passed to
     * ScoreItemBinder.
     */
    public String rightRate = "0";
    /**
     * Holds no share block until a response arrives, which is why onShareClick can ask the user to
     * wait.
     */
    public ScoreDataBean scoreData = new ScoreDataBean();
    /**
     * Copy of the global question list, used both for the English-type check and by
     * ScoreItemBinder.
     */
    private List<QuestionNewListBean.QuestionBean> questions = new ArrayList<>();
    /**
     * Every request adds its subscription here, so onDestroyView can cancel all of them at once.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    /**
     * The bundle is empty; exam_id, sid and title have to be put into the arguments before
     * initView reads them.
     */
    public static StatisticalFractionFragment newInstance() {
        Bundle bundle = new Bundle();
        StatisticalFractionFragment fragment = new StatisticalFractionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    public void initView(HeaderFooterAdapter adapter) {
        recyclerView.setBackgroundResource(R.color.transparent);
        setRefreshEnable(true);
        setLoadMoreEnable(false);
        examId = getArguments().getString("exam_id");
        // A missing or null sid falls back to "0".
        sessionId = getArguments().getString("sid", "0");
        examTitle = getArguments().getString("title");
        // The copy is taken when the view is set up, so scoreData's English-type check sees the
        // questions present at that point.
        questions.addAll(App.questionList);
        ((StatisticalFractionActivity) getActivity()).setShareActionListener(this);
    }

    @Override
    protected void updateHeader() {
        // A new HeaderInfoHolder is created with the current scoreData each time, so this call
        // follows every replacement of scoreData.
        listAdapter.setHeader(scoreData, new HeaderInfoHolder(mContext, examId, examTitle));
    }


    @Override
    protected void onPageChanged(int position) {

    }

    @Override
    protected void onViewReady(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

    }

    @Override
    protected void loadData() {
        requestScoreData();
    }

    @Override
    public void onShareClick() {
        // The share block only appears after a "200" response; before that, the user gets a toast
        // asking them to wait.
        if (scoreData != null && scoreData.getShare() != null) {
            ActivityBean.DataBean.ShareInfoBean shareInfoBean = new ActivityBean.DataBean.ShareInfoBean();
            // Concatenating with "" turns a null value into the text "null".
            shareInfoBean.setShare_url("" + scoreData.getShare().getUrl());
            shareInfoBean.setShare_title("" + scoreData.getShare().getTitle());
            shareInfoBean.setShare_content("" + scoreData.getShare().getDesc());
            shareInfoBean.setShare_img(scoreData.getShare().getImg());

            SharePopWindow sharePopWindow = new SharePopWindow(getActivity(), shareInfoBean);
            new XPopup.Builder(getActivity())
                    .f0(false)
                    .asCustom(sharePopWindow).M();
        } else {
            ToastUtils.showShortToast("数据加载中请稍后");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout.X();
    }

    @Override
    public void onDestroyView() {
        // clear() disposes all tracked requests, so no callback touches the adapter after the view
        // is gone, and the container can still take new requests.
        requestDisposables.clear();
        super.onDestroyView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean data) {

    }

    @SuppressLint("AutoDispose")
    public void requestScoreData() {
        HttpParams params = new HttpParams();
        // examId is concatenated, so a null id goes out as "null".
        params.put("exam_id", "" + examId);
        HttpManagerService.request(mContext, HttpMethod.GET, UrlConstants.SCORE_URL, ScoreBean.class, params)
                .J5(Schedulers.d())
                .e2(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                })
                .g4(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScoreBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request's handle is kept so that clearing the container cancels it.
                        requestDisposables.add(d);
                    }

                    @Override
                    public void onNext(ScoreBean bean) {
                        // A code other than "200" leaves scoreData, rightRate and the rows exactly
                        // as they were.
                        if (bean.getCode().equals("200")) {
                            scoreData = new ScoreDataBean();
                            scoreData.setAnswer_number(bean.getData().getAnswer_number());
                            // exam_time arrives as a string, and a non-numeric value leaves
                            // exam_time unset.
                            try {
                                scoreData.setExam_time(Long.parseLong(bean.getData().getExam_time()));
                            } catch (NumberFormatException ignored) {
                            }
                            scoreData.setScore(bean.getData().getScore());
                            scoreData.setTitle(bean.getData().getTitle());
                            // Type 0 marks score-screen data; AnalysisFragment writes 1 and
                            // AnalysisDataFragment writes 2.
                            scoreData.setType(0);
                            // Questions of type "10" switch the score header to the English layout
                            if (questions != null && questions.size() > 0) {
                                // The loop does not stop early. Example: question types "1", "10",
                                // "2" set the flag at the second item, and the third item leaves
                                // it set.
                                boolean isSuggetst = false;
                                for (int i = 0; i < questions.size(); i++) {
                                    if (questions.get(i).getType().equals("10")) {
                                        isSuggetst = true;
                                    }
                                }
                                // If no question has type "10", mEnglishType keeps whatever value
                                // the new ScoreDataBean started with.
                                if (isSuggetst) {
                                    scoreData.setmEnglishType(1);
                                }
                            }

                            // The share block is copied so that onShareClick can build the share
                            // popup from scoreData.
                            ScoreDataBean.ShareBean shareBean = new ScoreDataBean.ShareBean();
                            shareBean.setDesc(bean.getData().getShare().getDesc());
                            shareBean.setImg(bean.getData().getShare().getImg());
                            shareBean.setTitle(bean.getData().getShare().getTitle());
                            shareBean.setUrl(bean.getData().getShare().getUrl());
                            scoreData.setShare(shareBean);
                            updateHeader();
                            // This is read after updateHeader, and only ScoreItemBinder,
                            // registered below, receives the new value.
                            rightRate = bean.getData().getRight_rate();
                            // Clearing first means a refresh shows only the latest response's
                            // rows.
                            listAdapter.clearItems();
                            listAdapter.addItems(bean.getData().getList());
                            // A new ScoreItemBinder is registered on every successful response,
                            // carrying this response's right rate along with the questions, examId
                            // and sessionId.
                            listAdapter.register(ScoreBean.DataBean.ListBean.class, new
                                    ScoreItemBinder(mContext, rightRate, questions, examId, sessionId));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.P(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.p();
                    }
                });
    }


}
