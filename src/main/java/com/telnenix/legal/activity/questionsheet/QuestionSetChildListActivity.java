/*
 * Shows one question set as a grid of numbered cells, opens any question on tap, and offers a
 * set-wide redo and a hand-in that ends in a score summary. With series "0" the list comes from
 * two chained requests: getQuestionData fetches and decodes the questions, then getAnsWerData
 * merges the user's saved answers into them. With any other series the list is parsed from the
 * JSON string in App.mUpDataSource. mDataList is the shared state: the grid adapter draws it, a
 * tap writes it back to App.mUpDataSource before opening SubQuestionMainActivity, an event-bus
 * list replaces its contents, and the redo and hand-in paths read and reset its per-question
 * fields. Pressing back asks to hand in when the type is "all", the SPUtils flag isceshitidan is
 * set and some item still has isdoType 0.
 */
package com.telnenix.legal.activity.questionsheet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;
import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.bean.HandinhandBean;
import com.telnenix.legal.bean.QuestionAnswerBean;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.CenterPopWindow;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.interfaceIml.DialogListener;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class QuestionSetChildListActivity extends BaseActivity {


    private ImageView mBtnActionbarBack;
    private TextView mBtnActionbarRight;
    private GridView gridView;
    /**
     * Built by whichever load path fills the grid. Redo, hand-in and the list event call
     * notifyDataSetChanged on it, so one of those paths must have run first.
     */
    private CommAdapter<QuestionBean.DataBean> mAdapter;
    /**
     * Holds the decoded server list between getQuestionData and getAnsWerData. The answer merge
     * writes into its DataBean objects, and that same list then becomes mDataList.
     */
    private QuestionBean mRecdQuestionBean;
    private TextView title;
    private TextView questionList_tv_title;
    /**
     * Replaced as a whole by each load path. onEventMainThread(List) clears and refills it in
     * place instead, so the list object given to the adapter is kept.
     */
    private List<QuestionBean.DataBean> mDataList=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_set_child_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the redo button for the "comment" and "praise" types. init sets this button
        // VISIBLE, so hiding it here only lasts if init has already run.
        if (getIntent().getExtras().getString("type").equals("comment") || getIntent().getExtras().getString("type").equals("praise")) {
            mBtnActionbarRight.setVisibility(View.INVISIBLE);
        }
        // Tints the status bar with the toolbar start colour, only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.toolbar_start_color), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {

    }

    /**
     * Delegates to init, which binds the views, wires the listeners and starts loading the list.
     */
    @Override
    public void initView() {
        init();
    }


    /**
     * 初始化
     */
    public void init() {
        title = (TextView) findViewById(R.id.title);
        mBtnActionbarBack = (ImageView) findViewById(R.id.backview);
        mBtnActionbarRight = (TextView) findViewById(R.id.redoTxt);
        gridView = (GridView) findViewById(R.id.questionList_GridView);

        questionList_tv_title = (TextView) findViewById(R.id.questionList_tv_title);
        // The chapter name is filled in every time, but the view is removed below unless series is
        // "2".
        questionList_tv_title.setText(getIntent().getStringExtra("chapter_name"));
        title.setText(getIntent().getExtras().getString("subject_name"));
        mBtnActionbarRight.setVisibility(View.VISIBLE);
        // Labels the right action button as "redo"; its click opens clearnDialog.
        mBtnActionbarRight.setText("重做");
        if (!getIntent().getExtras().getString("series").equals("2")) {
            questionList_tv_title.setVisibility(View.GONE);
        }
        // The back arrow follows the same rule as onKeyDown. It leaves at once unless the type is
        // "all" and the test-sheet flag is set; in that case it asks to hand in while any item is
        // not yet handed in.
        mBtnActionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getExtras().getString("type").equals("all")){
                    // The flag is read with default false. Here "unanswered" means isdoType 0 (not
                    // yet handed in), not an empty ownerAnswer. So an answered item that was never
                    // handed in still opens the dialog, even though the dialog's own count
                    // excludes it.
                    if ((Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
                        int unansweredCount = 0;
                        if (mDataList!=null&&mDataList.size()>0){
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (mDataList.get(i).getIsdoType() == 0) {
                                    unansweredCount++;
                                }
                            }
                        }
                        if (unansweredCount > 0) {
                            handInDialog(0);
                        } else {
                            finish();
                        }
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }

            }
        });

        // Series "0" loads from the server. Any other value parses the JSON a previous screen, or
        // this screen's item tap, stored in App.mUpDataSource.
        if (getIntent().getExtras().getString("series").equals("0")) {
            getQuestionData();
        } else {
            mDataList = new Gson().fromJson(App.mUpDataSource, new TypeToken<List<QuestionBean.DataBean>>() {
            }.getType());
            mAdapter = new CommAdapter<QuestionBean.DataBean>(mDataList, mContext, R.layout.layout_questionlist_item) {
                @Override
                protected void convert(ViewHolder viewHolder, QuestionBean.DataBean item, int position) {
                    TextView item_tv = (TextView) viewHolder.getView(R.id.questionList_item_tv);
                    // The cell text is the question's sort number, not its list position.
                    item_tv.setText(item.getSort_num() + "");
                    // An empty ownerAnswer gives a gray cell. With the test-sheet flag set, an
                    // answered cell is yellow when isNotAll or isdoType is 1, and black with white
                    // text otherwise. Without the flag, every answered cell is yellow.
                    if (TextUtils.isEmpty(item.getOwnerAnswer())) {
                        item_tv.setBackgroundResource(R.drawable.question_gray);
                        item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    } else {
                        if (((Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false))) {
                            if (item.getIsNotAll() == 1 || item.getIsdoType() == 1) {
                                if (item.getIsRight() == 1) {
                                    item_tv.setBackgroundResource(R.drawable.quest_yellow);
                                    item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                } else {
                                    item_tv.setBackgroundResource(R.drawable.quest_yellow);
                                    item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                }
                            } else {
                                item_tv.setBackgroundResource(R.drawable.shape_rond_question_black);
                                item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                            }
                        } else {
                            if (item.getIsRight() == 1) {
                                item_tv.setBackgroundResource(R.drawable.quest_yellow);
                                item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            } else {
                                item_tv.setBackgroundResource(R.drawable.quest_yellow);
                                item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            }
                        }

                    }
                    // Makes each cell a square one eighth of the screen width; for example, a 1080
                    // px wide screen gives 135 × 135 px.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext) / 8, UIUtil.getScreenWidth(mContext) / 8);
                    item_tv.setLayoutParams(layoutParams);
                }
            };
            gridView.setAdapter(mAdapter);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Serializes the current list, including any local answer changes, into
                // App.mUpDataSource for the next screen to read. The position tells that screen
                // which question to open first.
                App.mUpDataSource = new Gson().toJson(mDataList).toString();
                Intent intent = new Intent(QuestionSetChildListActivity.this, SubQuestionMainActivity.class);
                // Each extra is prefixed with "" so it is always a String; a missing extra is
                // forwarded as the text "null".
                intent.putExtra("subject_name", "" + getIntent().getStringExtra("subject_name"));
                intent.putExtra("chapter_name", "" + getIntent().getStringExtra("chapter_name"));
                intent.putExtra("position", position);
                intent.putExtra("series", "" + getIntent().getExtras().getString("series"));
                intent.putExtra("type", "" + getIntent().getExtras().getString("type"));
                intent.putExtra("collection_id", "" + getIntent().getExtras().getString("collection_id"));
                startActivity(intent);
            }
        });
        mBtnActionbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearnDialog();
            }
        });

    }

    /**
     * Sends collection_id and type, and shows the loading view as the request subscribes. The
     * response's data field is decoded and parsed into the question list. A non-empty list chains
     * into getAnsWerData and returns without dismissing the loading view, so the spinner stays up
     * until the second request ends. Any other outcome dismisses it and leaves the grid without an
     * adapter.
     */
    public void getQuestionData() {
        final HttpParams mParams = new HttpParams();
        mParams.put("collection_id", "" + getIntent().getStringExtra("collection_id"));
        mParams.put("type", "" + getIntent().getStringExtra("type"));
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.mQuestionSetUrl, String.class, mParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoading();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String result) {
                try {
                    // Success is the string "200" in the code field; any other code falls through
                    // to dismissLoading.
                    if (new JSONObject(result).optString("code").equals("200")) {
                        String json = new JSONObject(result).optString("data");
                        // DesUtil.decode turns the encrypted data field into the JSON text of the
                        // question list, using a fixed key.
                        String desStr = DesUtil.decode("DES_KEY_PLACEHOLDER", json);
                        mRecdQuestionBean = new QuestionBean();
                        List<QuestionBean.DataBean> mLists = new ArrayList<QuestionBean.DataBean>();
                        mLists = new Gson().fromJson(desStr, new TypeToken<List<QuestionBean.DataBean>>() {
                        }.getType());
                        if (mLists != null && mLists.size() > 0) {
                            mRecdQuestionBean.setData(mLists);
                            for (int i = 0; i < mRecdQuestionBean.getData().size(); i++) {
                                // Sets isNotAll to 1 on every question from the server. The grid
                                // renderer uses this to show answered items yellow when the
                                // test-sheet flag is set.
                                mRecdQuestionBean.getData().get(i).setIsNotAll(1);
                            }
                            getAnsWerData();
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

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Fetches the user's saved answers for the same collection and type, with module_type "1", and
     * merges them into mRecdQuestionBean. It then builds a new adapter over the merged list, even
     * if the code is not "200", so the grid still shows without answers. Either end of the stream
     * dismisses the loading view begun in getQuestionData.
     */
    public void getAnsWerData() {
        final HttpParams mParams = new HttpParams();
        mParams.put("module_type", "1");
        mParams.put("collection_id", "" + getIntent().getStringExtra("collection_id"));
        mParams.put("type", "" + getIntent().getStringExtra("type"));
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.questionbank.example/index.php/question/sets/getUserAnswer", QuestionAnswerBean.class, mParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QuestionAnswerBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(QuestionAnswerBean mData) {
                try {
                    if (mData.getCode().equals("200")) {
                        if (mData.getData() != null && mData.getData().size() > 0) {
                            for (int i = 0; i < mData.getData().size(); i++) {
                                // The nested scan pairs each answer with questions by question_id.
                                // The cost is answers × questions, and every matching question is
                                // updated.
                                for (int j = 0; j < mRecdQuestionBean.getData().size(); j++) {
                                    if (mRecdQuestionBean.getData().get(j).getQuestion_id().equals(mData.getData().get(i).getQuestion_id())) {
                                        // Only entries whose re_do is "0" are applied; other
                                        // entries leave the question unanswered locally.
                                        if (mData.getData().get(i).getRe_do().equals("0")) {
                                            // For types "3" and "4", the answer string is stored
                                            // and also parsed as an int to give isRight. For
                                            // example, "1" gives 1, and a non-numeric answer fails
                                            // to parse and gives 0.
                                            if (mRecdQuestionBean.getData().get(j).getType().equals("3") || mRecdQuestionBean.getData().get(j).getType().equals("4")) {
                                                mRecdQuestionBean.getData().get(j).setOwnerAnswer(mData.getData().get(i).getAnswer());
                                                try {
                                                    mRecdQuestionBean.getData().get(j).setIsRight(Integer.parseInt(mData.getData().get(i).getAnswer()));
                                                } catch (Exception e) {
                                                    mRecdQuestionBean.getData().get(j).setIsRight(0);
                                                }


                                                // Copies each sub-answer onto the minor topic whose
                                                // id equals its topic_id: text, images, right flag
                                                // and answered flag. Topics with no match stay as
                                                // they are.
                                                if (mData.getData().get(i).getTopics() != null && mData.getData().get(i).getTopics().size() > 0) {
                                                    for (int i1 = 0; i1 < mData.getData().get(i).getTopics().size(); i1++) {
                                                        for (int i2 = 0; i2 < mRecdQuestionBean.getData().get(j).getMinor_topic().size(); i2++) {
                                                            if (mRecdQuestionBean.getData().get(j).getMinor_topic().get(i2).getId().equals(mData.getData().get(i).getTopics().get(i1).getTopic_id())) {
                                                                mRecdQuestionBean.getData().get(j).getMinor_topic().get(i2).setContent(mData.getData().get(i).getTopics().get(i1).getAnswer());
                                                                mRecdQuestionBean.getData().get(j).getMinor_topic().get(i2).setImgs(mData.getData().get(i).getTopics().get(i1).getAnswer_img());
                                                                mRecdQuestionBean.getData().get(j).getMinor_topic().get(i2).setIsRight(mData.getData().get(i).getTopics().get(i1).getIs_right());
                                                                mRecdQuestionBean.getData().get(j).getMinor_topic().get(i2).setIs_answer(mData.getData().get(i).getTopics().get(i1).getIs_answer());
                                                            }
                                                        }
                                                    }
                                                }


                                            } else {
                                                // Other types are marked right when the correct
                                                // answer and the user's answer match with commas
                                                // removed. For example, correct "A,C" against the
                                                // user's "AC" gives isRight 1, while "A,B" against
                                                // "AC" gives 0.
                                                mRecdQuestionBean.getData().get(j).setOwnerAnswer(mData.getData().get(i).getAnswer());
                                                if (mRecdQuestionBean.getData().get(j).getAnswer().replaceAll(",", "").equals(mData.getData().get(i).getAnswer().replaceAll(",", ""))) {
                                                    mRecdQuestionBean.getData().get(j).setIsRight(1);
                                                } else {
                                                    mRecdQuestionBean.getData().get(j).setIsRight(0);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }

                    }
                    // mDataList now points at the merged server list, so later taps, redo and
                    // hand-in all work on these objects.
                    mDataList = mRecdQuestionBean.getData();
                    mAdapter = new CommAdapter<QuestionBean.DataBean>(mDataList, mContext, R.layout.layout_questionlist_item) {
                        @Override
                        protected void convert(ViewHolder viewHolder, QuestionBean.DataBean item, int position) {
                            TextView item_tv = (TextView) viewHolder.getView(R.id.questionList_item_tv);
                            item_tv.setText(item.getSort_num() + "");
                            if (TextUtils.isEmpty(item.getOwnerAnswer())) {
                                item_tv.setBackgroundResource(R.drawable.question_gray);
                                item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            } else {
                                if (((Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false))) {
                                    if (item.getIsNotAll() == 1 || item.getIsdoType() == 1) {
                                        if (item.getIsRight() == 1) {
                                            item_tv.setBackgroundResource(R.drawable.quest_yellow);
                                            item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                        } else {
                                            item_tv.setBackgroundResource(R.drawable.quest_yellow);
                                            item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                        }
                                    } else {
                                        item_tv.setBackgroundResource(R.drawable.shape_rond_question_black);
                                        item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                                    }
                                } else {
                                    if (item.getIsRight() == 1) {
                                        item_tv.setBackgroundResource(R.drawable.quest_yellow);
                                        item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                    } else {
                                        item_tv.setBackgroundResource(R.drawable.quest_yellow);
                                        item_tv.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                    }
                                }

                            }
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext) / 8, UIUtil.getScreenWidth(mContext) / 8);
                            item_tv.setLayoutParams(layoutParams);
                        }
                    };
                    // Each load installs a new adapter rather than refreshing an old one.
                    gridView.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Ends the loading view started in getQuestionData when the answer request fails.
                dismissLoading();
            }

            @Override
            public void onComplete() {
                // Ends the loading view after a successful answer stream.
                dismissLoading();
            }
        });

    }


    //清除本地答案后，更新视图
    public void clearnDialog() {
        // Picks the confirmation text by type: note, collect/collection, error, or the generic one
        // for every other type.
        String mTitleTxt = "";
        if (getIntent().getExtras().getString("type").equals("note")) {
            mTitleTxt = "是否确定重做本章节下所有的题目";
        } else if (getIntent().getExtras().getString("type").equals("collect") || getIntent().getExtras().getString("type").equals("collection")) {
            mTitleTxt = "是否确定重做本章节下所有收藏的题目";
        } else if (getIntent().getExtras().getString("type").equals("error")) {
            mTitleTxt = "是否确定重做本章节下所有的错题";
        } else {
            mTitleTxt = "是否确定重做章节下所有题";
        }
        // The popup is shown before its listener is attached. The listener is only needed once the
        // user taps a button.
        CenterPopWindow mPopWonsRight = new CenterPopWindow(QuestionSetChildListActivity.this, mTitleTxt);
        new XPopup.Builder(QuestionSetChildListActivity.this).moveUpToKeyboard(false)
                .asCustom(mPopWonsRight)
                .show();
        mPopWonsRight.setmDialogListener(new DialogListener() {
            @Override
            public void okClick() {
                // Chooses the server-side reset. "error", "collection"/"collect" and "note" go to
                // the redo request with a normalised type; "collect" is sent as "collection".
                // Every other type goes to cleanBatch.
                if (getIntent().getStringExtra("type").equals("error")) {
                    clearAnsweredRedo("error");
                } else if (getIntent().getStringExtra("type").equals("collection") || getIntent().getStringExtra("type").equals("collect")) {
                    clearAnsweredRedo("collection");
                } else if (getIntent().getStringExtra("type").equals("note")) {
                    clearAnsweredRedo("note");
                } else {
                    clearAnswered();
                }
                // Resets the local list at once without waiting for the server, since both
                // requests ignore their results. Each item gets an empty answer, isRight 2 and
                // isdoType 0, and every option's type becomes "0". The grid then turns fully gray.
                if (mDataList!=null&&mDataList.size()>0){
                    for (int i = 0; i < mDataList.size(); i++) {
                        mDataList.get(i).setOwnerAnswer("");
                        mDataList.get(i).setIsRight(2);
                        mDataList.get(i).setIsdoType(0);
                        if (mDataList.get(i).getOption() != null && mDataList.get(i).getOption().size() > 0) {
                            for (int j = 0; j < mDataList.get(i).getOption().size(); j++) {
                                mDataList.get(i).getOption().get(j).setType("0");
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void cancleClick() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells subscribers in this activity's event-bus scope that the screen is closing, by
        // posting "mResultSuccessful" after the super call.
        EventBusActivityScope.getDefault(QuestionSetChildListActivity.this).post("mResultSuccessful");
    }

    //清除已经做过的题的答案
    protected void clearAnsweredRedo(String mType) {
        // Posts the set-wide redo with module_type "1" and the given type. chapter_id is added
        // only when the extra is non-empty. Every callback is empty, so neither success nor
        // failure changes anything on screen.
        final HttpParams mParams = new HttpParams();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("chapter_id"))) {
            mParams.put("chapter_id", getIntent().getStringExtra("chapter_id"));
        }
        mParams.put("collection_id", "" + getIntent().getStringExtra("collection_id"));
        mParams.put("module_type", "1");
        mParams.put("type", mType);
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.questionbank.example/index.php/question/sets/redo", String.class, mParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String mData) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

    }

    //清除已经做过的题的答案
    protected void clearAnswered() {
        // Same request shape as clearAnsweredRedo but without a type, sent to the cleanBatch
        // endpoint. Its result is also ignored.
        final HttpParams mParams = new HttpParams();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("chapter_id"))) {
            mParams.put("chapter_id", getIntent().getStringExtra("chapter_id"));
        }
        mParams.put("collection_id", "" + getIntent().getStringExtra("collection_id"));
        mParams.put("module_type", "1");
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.questionbank.example/index.php/question/sets/cleanBatch", String.class, mParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String mData) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

    }


    //接收答题结果，并显示结果弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // "doFinishPost" hands in straight away through handInDialog(1), without a confirmation
        // dialog; other strings are ignored.
        if (msg.equals("doFinishPost")) {
            handInDialog(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> msg) {
        // A null or empty list is ignored. Otherwise the contents are swapped in place and the
        // grid is refreshed, so later taps serialize the updated answers.
        if (msg!=null&&msg.size()>0){
            mDataList.clear();
            mDataList.addAll(msg);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Acts only on the first back event, not auto-repeats, using the same hand-in rule as the
        // back arrow.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (getIntent().getExtras().getString("type").equals("all")){
                if ((Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
                    int unansweredCount = 0;
                    if (mDataList!=null&&mDataList.size()>0){
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (mDataList.get(i).getIsdoType() == 0) {
                                unansweredCount++;
                            }
                        }
                    }
                    if (unansweredCount > 0) {
                        handInDialog(0);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }else{
                finish();
            }
        }
        // For back the expression is already true, so super is skipped and the default finish
        // never runs; only the branches above close the screen. Other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    /**
     * Counts unanswered items as those with an empty ownerAnswer. type 1 marks every answered item
     * as handed in and scores at once. Any other type first asks for confirmation, with text that
     * names the unanswered count; for example, 3 empty answers put "3" into the prompt.
     */
    public void handInDialog(final int type) {
        int unansweredCount = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.isEmpty(mDataList.get(i).getOwnerAnswer())) {
                unansweredCount++;
            }
        }
        if (type == 1) {
            if (mDataList!=null&&mDataList.size()>0){
                for (int i = 0; i < mDataList.size(); i++) {
                    if (!TextUtils.isEmpty(mDataList.get(i).getOwnerAnswer())){
                        // Sets isdoType 1 so that, with the test-sheet flag on, these cells switch
                        // from black to yellow, and the back rule no longer counts them.
                        mDataList.get(i).setIsdoType(1);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            mHandinScoreData();
        } else {
            String mTitleTxt = "";
            // With the flag set the prompt asks to hand in the paper; without it, it asks to
            // tally. Each form also has a shorter variant for when nothing is unanswered.
            if ((Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
                if (unansweredCount == 0) {
                    mTitleTxt = "确定要交卷吗";
                } else {
                    mTitleTxt = "您还有" + unansweredCount + "题没做，确定要交卷吗？";
                }
            } else {
                if (unansweredCount == 0) {
                    mTitleTxt = "确定要统计吗";
                } else {
                    mTitleTxt = "您还有" + unansweredCount + "题没做，确定要统计吗？";
                }
            }
            CenterPopWindow mPopWonsRight = new CenterPopWindow(QuestionSetChildListActivity.this, mTitleTxt);
            new XPopup.Builder(QuestionSetChildListActivity.this).moveUpToKeyboard(false)
                    .asCustom(mPopWonsRight)
                    .show();
            mPopWonsRight.setmDialogListener(new DialogListener() {
                @Override
                public void okClick() {
                    // A confirmed hand-in from this path scores without setting isdoType, so the
                    // cells keep their current style.
                    mHandinScoreData();
                }

                @Override
                public void cancleClick() {

                }
            });
        }

    }

    /**
     * Builds the summary from mDataList. The total is the list size, "done" counts non-empty
     * answers, and done answers split into right (isRight 1) and wrong (everything else, including
     * 2 after a redo). It then shows the result popup.
     */
    public void mHandinScoreData() {
        HandinhandBean mHandinhandBean = new HandinhandBean();
        mHandinhandBean.setSubName("" + getIntent().getExtras().getString("subject_name"));
        mHandinhandBean.setChildName("" + getIntent().getExtras().getString("chapter_name"));
        mHandinhandBean.setTotal("" + mDataList.size());
        int doNow = 0;
        // Kept as a double, equal to doRight, so the rate below uses floating-point division.
        double total = 0;
        int doRight = 0;
        int doWrong = 0;
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (!mDataList.get(i).getOwnerAnswer().isEmpty()) {
                    doNow++;
                    if (mDataList.get(i).getIsRight() == 1) {
                        total += 1;
                        doRight++;
                    } else {
                        doWrong++;
                    }
                }
            }
        }
        mHandinhandBean.setDone("" + doNow);
        mHandinhandBean.setRightCount("" + doRight);
        mHandinhandBean.setWrongCount("" + doWrong);

        // With nothing answered, no rate or type is set, and the division by zero is avoided.
        if (doNow != 0) {
            double mRightRate = (total / (double) doNow);
            double mWrongRate = (double) doWrong / (double) doNow;

            // Shows whichever rate is larger, and a tie goes to the error rate. For example, 7
            // right of 10 done gives 0.7 > 0.3, so a 70 correct rate with type 0; 5 right and 5
            // wrong tie, giving a 50 error rate with type 1.
            if (mRightRate > mWrongRate) {
                // The rate is scaled to a percentage and formatted by CommonUtil.getNumber before
                // being stored as text.
                mHandinhandBean.setErroRate("" + CommonUtil.getNumber(mRightRate * 100));
                mHandinhandBean.setType(0);
            } else {
                mHandinhandBean.setErroRate("" + CommonUtil.getNumber(mWrongRate * 100));
                mHandinhandBean.setType(1);
            }

        }
        showSelectPop(mHandinhandBean);

    }

    public void showSelectPop(HandinhandBean mData) {
        // Uses the MyDialog style. Tapping outside dismisses the dialog, and nothing is kept after
        // it closes.
        final AlertDialog dialogs = new AlertDialog.Builder(QuestionSetChildListActivity.this, R.style.MyDialog).create();
        dialogs.show();
        WindowManager.LayoutParams lp = dialogs.getWindow().getAttributes();
        // Stretches the dialog to the full window width; the attributes are applied after show.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogs.getWindow().setAttributes(lp);
        Window window = dialogs.getWindow();  //得到对话框
        dialogs.setCanceledOnTouchOutside(true);
        // Replaces the window content with the score layout. The lookups below must come after
        // this, because those views belong to this layout.
        window.setContentView(R.layout.layout_score_item2);
        window.setGravity(Gravity.CENTER);  //设置对话框的位置
        TextView mTitle = (TextView) dialogs.findViewById(R.id.subtitle);
        TextView subtitle_child = (TextView) dialogs.findViewById(R.id.childtitle);
        TextView score_txt = (TextView) dialogs.findViewById(R.id.scoretxt);
        TextView score = (TextView) dialogs.findViewById(R.id.score);
        TextView total = (TextView) dialogs.findViewById(R.id.total);
        TextView done = (TextView) dialogs.findViewById(R.id.done);
        TextView rightcount = (TextView) dialogs.findViewById(R.id.rightcount);
        TextView wrongcount = (TextView) dialogs.findViewById(R.id.wrongcount);
        mTitle.setText(mData.getSubName());
        subtitle_child.setText(mData.getChildName());
        // Type 0 labels the number as the correct rate, and any other type labels it as the error
        // rate, matching the choice made in mHandinScoreData.
        if (mData.getType() == 0) {
            score_txt.setText("正确率");
        } else {
            score_txt.setText("错误率");
        }
        // Shows the formatted rate. When nothing was answered, no rate was ever set on the bean.
        score.setText(mData.getErroRate());
        total.setText("共计 " + mData.getTotal() + " 题");
        done.setText("已答 " + mData.getDone() + " 题");
        rightcount.setText("答对 " + mData.getRightCount() + " 题");
        wrongcount.setText("答错 " + mData.getWrongCount() + " 题");
    }

}
