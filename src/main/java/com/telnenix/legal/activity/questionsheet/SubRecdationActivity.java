/*
 * Shows a chapter tree fetched from the server in an expandable list and, when a chapter is
 * tapped, builds that chapter's question list merged with the user's earlier answers before
 * opening QuestionSetChildListActivity. The steps run in a fixed order: getQuestionList fills the
 * list, a tap calls getQuestionData, which decodes the question set into mRecdQuestionBean and
 * then calls getAnsWerData, which writes answer state into those same objects and navigates. The
 * series extra decides whether groups or children are the tappable chapters. Every request's
 * Disposable goes into mDisposables, which onDestroy clears.
 */
package com.telnenix.legal.activity.questionsheet;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.adapter.RecdAdapter;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.bean.ChapterNewBean;
import com.telnenix.legal.bean.QuestionAnswerBean;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.bean.QuestionDataStaticSetListBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.StatusBarUtil;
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
import org.json.JSONObject;

/**
 * Expects intent extras title, collection_id, type and series; series is read with equals() in the
 * click and answer paths, so it must be present whenever those run.
 */
public class SubRecdationActivity extends BaseActivity {
    private ExpandableListView elv_tiku_question;
    private ImageView backview;
    private TextView title;
    private ChapterNewBean mChapterNewBean;
    private RecdAdapter mRecdAdapter;
    /**
     * Replaced by the server's chapter list on a 200 response; the click listeners index into it
     * by group and child position, so it must be the same list the adapter was built with.
     */
    private List<ChapterNewBean.DataBean> data = new ArrayList<>();
    /**
     * Written by getQuestionData and then mutated and serialized by getAnsWerData, so it only ever
     * holds the most recently tapped chapter's questions.
     */
    private QuestionBean mRecdQuestionBean;
    /**
     * Collects the subscriptions of all three requests so onDestroy can dispose any that are still
     * pending.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            StatusBarUtil.setColorForSwipeBack(this,mContext.getResources().getColor(R.color.toolbar_start_color),0);
        }
    }

    @Override
    public void initView() {
        elv_tiku_question = findViewById(R.id.elv_tiku_question);

        backview = findViewById(R.id.backview);
        title = findViewById(R.id.title);
        // The title extra is read from the extras bundle, so a missing bundle fails here before
        // any request is made.
        title.setText(getIntent().getExtras().getString("title"));
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_recdation;
    }

    @Override
    public void initData() {
        getQuestionList();
    }


    List<QuestionDataStaticSetListBean.DataBean> dataBeans = new ArrayList<>();
    private QuestionDataStaticSetListBean mStatics;
    //获取章节
    public void getQuestionList() {
        HttpParams map = new HttpParams();
        // Concatenating with "" turns an absent extra into the literal text null instead of
        // dropping the parameter.
        map.put("collection_id", "" + getIntent().getStringExtra("collection_id"));
        map.put("type", "" + getIntent().getStringExtra("type"));
        // The request runs on the io scheduler, and results are observed on the main thread
        // because onNext builds the adapter and sets listeners on views; showLoading runs when
        // subscribed.
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.mListchapterUrl, ChapterNewBean.class, map).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChapterNewBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ChapterNewBean mChapterBean) {
                        mChapterNewBean = mChapterBean;
                        // Any code other than "200" leaves the list empty, and the indicator is
                        // still dismissed in onComplete.
                        if (mChapterNewBean.getCode().equals("200")) {
                            data = mChapterNewBean.getData();
                            // The adapter also gets the type and series extras, which it uses for
                            // its own display decisions.
                            mRecdAdapter = new RecdAdapter(getApplicationContext(), data, getIntent().getStringExtra("type"), getIntent().getExtras().getString("series"));
                            elv_tiku_question.setAdapter(mRecdAdapter);
                            elv_tiku_question.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    // Loads the child chapter's questions, passing the parent
                                    // group bean and the child index so the next screen can be
                                    // given both titles; returning true consumes the click.
                                    getQuestionData(data.get(groupPosition).getChildren().get(childPosition).getChapter_id(), dataBeans, data.get(groupPosition), childPosition);
                                    return true;
                                }
                            });

                            elv_tiku_question.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // With series "1" groups act as chapters themselves: a tap
                                    // loads the group's own chapter with child index 0 and
                                    // returning true stops expansion. Any other series returns
                                    // false, so the list expands or collapses the group normally.
                                    if (getIntent().getExtras().getString("series").equals("1")) {
                                        getQuestionData(data.get(groupPosition).getChapter_id(), dataBeans, data.get(groupPosition), 0);
                                        return true;
                                    } else {
                                        return false;
                                    }

                                }
                            });

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors and completion both hide the indicator shown in doOnSubscribe.
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }


    /**
     * Loads the question set for one chapter. The response's "data" field is decoded with DesUtil
     * and then parsed as a JSON array of QuestionBean.DataBean. Only a non-empty list goes on to
     * fetch the user's answers. A non-200 code, an empty list or any parse failure stops here and
     * opens no screen. Once the answers are requested, the indicator is dismissed by getAnsWerData's callbacks.
     */
    public void getQuestionData(String chapter_id, List<QuestionDataStaticSetListBean.DataBean> dataBeans, ChapterNewBean.DataBean mDataBean, int childPosition) {
        HttpParams params = new HttpParams();
        params.put("collection_id", "" + getIntent().getStringExtra("collection_id"));
        params.put("chapter_id", "" + chapter_id);
        params.put("type", "" + getIntent().getStringExtra("type"));
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.mQuestionSetUrl, String.class, params).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String mQuestionDataBean) {
                        // The try covers JSON parsing, decoding and Gson; any exception is printed
                        // and control falls through to dismissLoading with no screen opened.
                        try {
                            if (new JSONObject(mQuestionDataBean).optString("code").equals("200")) {

                                // The data field arrives as an encoded string and is decoded with
                                // DesUtil using a fixed key before being read as JSON.
                                String mData = DesUtil.decode("DES_KEY_PLACEHOLDER", new JSONObject(mQuestionDataBean).optString("data"));
                                mRecdQuestionBean = new QuestionBean();
                                List<QuestionBean.DataBean> dataBeans = new ArrayList<>();
                                // A TypeToken is required because the generic list type is erased
                                // at runtime; Gson returns null for empty input, which the size
                                // check below treats like an empty list.
                                dataBeans = new Gson().fromJson(mData, new TypeToken<List<QuestionBean.DataBean>>() {
                                }.getType());
                                if (dataBeans != null && dataBeans.size() > 0) {
                                    mRecdQuestionBean.setData(dataBeans);
                                    for (int i = 0; i < mRecdQuestionBean.getData().size(); i++) {
                                        // Every question in the set is flagged with isNotAll set
                                        // to 1 before the answers are merged.
                                        mRecdQuestionBean.getData().get(i).setIsNotAll(1);
                                    }

                                    getAnsWerData(chapter_id, mDataBean, childPosition);
                                    return;
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    // Left empty, so this request completing does not hide the indicator while
                    // getAnsWerData's request is still running.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Must only run after getQuestionData has stored a non-empty list in mRecdQuestionBean, since
     * both the merge and the navigation read it. It opens the next screen whether the answers
     * request succeeds or fails. On failure the questions keep their unmerged state.
     */
    public void getAnsWerData(String chapterId, ChapterNewBean.DataBean mDataBean, int childPosition) {
        HttpParams map = new HttpParams();
        // module_type is always sent as "1".
        map.put("module_type", "1");
        map.put("collection_id", "" + getIntent().getStringExtra("collection_id"));
        map.put("chapter_id", "" + chapterId);
        map.put("type", "" + getIntent().getStringExtra("type"));
        // No loading call here; the indicator shown by getQuestionData stays visible until this
        // request's onComplete or onError.
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.example/index.php/question/sets/getUserAnswer", QuestionAnswerBean.class, map).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionAnswerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(QuestionAnswerBean questionSetBean) {


                        //解析用户的选项
                        if (questionSetBean.getCode().equals("200") && questionSetBean.getData() != null && questionSetBean.getData().size() > 0) {
                            // Each answer is compared against every question by question_id, so
                            // the cost is answers × questions. Only answers whose re_do equals "0"
                            // are applied.
                            for (int i = 0; i < questionSetBean.getData().size(); i++) {

                                for (int j = 0; j < mRecdQuestionBean.getData().size(); j++) {

                                    if (mRecdQuestionBean.getData().get(j).getQuestion_id().equals(questionSetBean.getData().get(i).getQuestion_id()) && questionSetBean.getData().get(i).getRe_do().equals("0")) {

                                        if (mRecdQuestionBean.getData().get(j).getType().equals("3") || mRecdQuestionBean.getData().get(j).getType().equals("4")) {
                                            // types 3 and 4: answer holds the right flag, sub-topics carry their own answers
                                            mRecdQuestionBean.getData().get(j).setOwnerAnswer(questionSetBean.getData().get(i).getAnswer());
                                            try {
                                                // For types 3 and 4 the answer string itself is the
                                                // right flag: "1" gives isRight 1, and a non-numeric
                                                // value such as "" or "A" makes parseInt throw, so
                                                // the catch sets 0.
                                                mRecdQuestionBean.getData().get(j).setIsRight(Integer.parseInt(questionSetBean.getData().get(i).getAnswer()));
                                            } catch (Exception e) {
                                                mRecdQuestionBean.getData().get(j).setIsRight(0);
                                            }

                                            // Sub-topic answers are matched to the question's
                                            // minor topics by topic_id against the minor topic id.
                                            // The content, images, right flag and answered flag
                                            // are copied onto each match, and unmatched minor
                                            // topics are left as they were.
                                            if (questionSetBean.getData().get(i).getTopics() != null && questionSetBean.getData().get(i).getTopics().size() > 0) {
                                                for (int h = 0; h < questionSetBean.getData().get(i).getTopics().size(); h++) {
                                                    for (int k = 0; k < mRecdQuestionBean.getData().get(j).getMinor_topic().size(); k++) {
                                                        if (mRecdQuestionBean.getData().get(j).getMinor_topic().get(k).getId().equals(questionSetBean.getData().get(i).getTopics().get(h).getTopic_id())) {
                                                            mRecdQuestionBean.getData().get(j).getMinor_topic().get(k).setContent(questionSetBean.getData().get(i).getTopics().get(h).getAnswer());
                                                            mRecdQuestionBean.getData().get(j).getMinor_topic().get(k).setImgs(questionSetBean.getData().get(i).getTopics().get(h).getAnswer_img());
                                                            mRecdQuestionBean.getData().get(j).getMinor_topic().get(k).setIsRight(questionSetBean.getData().get(i).getTopics().get(h).getIs_right());
                                                            mRecdQuestionBean.getData().get(j).getMinor_topic().get(k).setIs_answer(questionSetBean.getData().get(i).getTopics().get(h).getIs_answer());
                                                        }
                                                    }
                                                }
                                            }

                                        } else {
                                            // other types: compare the answers with commas removed
                                            mRecdQuestionBean.getData().get(j).setOwnerAnswer(questionSetBean.getData().get(i).getAnswer());

                                            // Commas are stripped from both sides before
                                            // comparing, so a stored "A,B" matches a user "AB" and
                                            // sets 1; order still matters, so "B,A" becomes "BA"
                                            // and sets 0.
                                            if (mRecdQuestionBean.getData().get(j).getAnswer().replaceAll(",", "").equals(questionSetBean.getData().get(i).getAnswer().replaceAll(",", ""))) {
                                                mRecdQuestionBean.getData().get(j).setIsRight(1);
                                            } else {
                                                mRecdQuestionBean.getData().get(j).setIsRight(0);
                                            }
                                        }
                                    }
                                }

                            }

                        }

                        // With series "1" the tapped group is itself the chapter, so its own title
                        // and id are passed and chapter_name is empty. Otherwise childPosition
                        // selects the child, whose title and id are passed instead.
                        if (getIntent().getExtras().getString("series").equals("1")) {
                            // The merged question list goes to the next screen through the static
                            // App.mUpDataSource as a JSON string, not as an intent extra.
                            App.mUpDataSource = new Gson().toJson(mRecdQuestionBean.getData()).toString();
                            Intent mItent = new Intent(SubRecdationActivity.this, QuestionSetChildListActivity.class);
                            mItent.putExtra("subject_name", mDataBean.getTitle());
                            mItent.putExtra("chapter_name", "");
                            mItent.putExtra("chapter_id", mDataBean.getChapter_id());
                            mItent.putExtra("collection_id", "" + getIntent().getStringExtra("collection_id"));
                            mItent.putExtra("type", "" + getIntent().getStringExtra("type"));
                            mItent.putExtra("series", "" + getIntent().getExtras().getString("series"));
                            startActivity(mItent);
                        } else {
                            App.mUpDataSource = new Gson().toJson(mRecdQuestionBean.getData()).toString();
                            Intent mItent = new Intent(SubRecdationActivity.this, QuestionSetChildListActivity.class);
                            mItent.putExtra("subject_name", mDataBean.getTitle());
                            mItent.putExtra("chapter_name", mDataBean.getChildren().get(childPosition).getTitle());
                            mItent.putExtra("chapter_id", mDataBean.getChildren().get(childPosition).getChapter_id());
                            mItent.putExtra("collection_id", "" + getIntent().getStringExtra("collection_id"));
                            mItent.putExtra("type", "" + getIntent().getStringExtra("type"));
                            mItent.putExtra("series", "" + getIntent().getExtras().getString("series"));
                            startActivity(mItent);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed answers request still opens the screen, using the question list
                        // as getQuestionData left it, with no user answers merged in.
                        dismissLoading();
                        if (getIntent().getExtras().getString("series").equals("1")) {
                            App.mUpDataSource = new Gson().toJson(mRecdQuestionBean.getData()).toString();
                            Intent mItent = new Intent(SubRecdationActivity.this, QuestionSetChildListActivity.class);
                            mItent.putExtra("subject_name", mDataBean.getTitle());
                            mItent.putExtra("chapter_name", "");
                            mItent.putExtra("chapter_id", mDataBean.getChapter_id());
                            mItent.putExtra("collection_id", "" + getIntent().getStringExtra("collection_id"));
                            mItent.putExtra("type", "" + getIntent().getStringExtra("type"));
                            mItent.putExtra("series", "" + getIntent().getExtras().getString("series"));
                            startActivity(mItent);
                        } else {
                            App.mUpDataSource = new Gson().toJson(mRecdQuestionBean.getData()).toString();
                            Intent mItent = new Intent(SubRecdationActivity.this, QuestionSetChildListActivity.class);
                            mItent.putExtra("subject_name", mDataBean.getTitle());
                            mItent.putExtra("chapter_name", mDataBean.getChildren().get(childPosition).getTitle());
                            mItent.putExtra("chapter_id", mDataBean.getChildren().get(childPosition).getChapter_id());
                            mItent.putExtra("collection_id", "" + getIntent().getStringExtra("collection_id"));
                            mItent.putExtra("type", "" + getIntent().getStringExtra("type"));
                            mItent.putExtra("series", "" + getIntent().getExtras().getString("series"));
                            startActivity(mItent);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Ends the loading indicator started in getQuestionData on the success
                        // path.
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every pending request, so no callback runs against this finished
        // activity; the container stays usable afterwards.
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Receives String events on the main thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String mString) {

    }

}
