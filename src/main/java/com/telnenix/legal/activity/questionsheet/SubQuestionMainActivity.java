/*
 * Shows a set of questions as swipeable pages, one fragment per question, and collects the user's
 * answers when the sheet is handed in or closed. The list is parsed from a JSON string held on
 * App. The pager is built from it, and the activity then shares that same list with the fragments
 * and the activity-scoped EventBus. A header button counts unanswered items and asks for
 * confirmation. Confirming posts the list and a "doFinishPost" message, then finishes. Every
 * destroy uploads the answered items in one batch and posts the list again.
 */
package com.telnenix.legal.activity.questionsheet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.Subjective.fragment.SubjectiveFragment;
import com.telnenix.legal.activity.questionsheet.fragment.SubQuestionFragment;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.CenterPopWindow;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.DialogListener;
import com.telnenix.legal.utils.interfaceIml.OptimizationSlipIml;
import com.telnenix.legal.widget.ViewPagerCompat;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class SubQuestionMainActivity extends BaseActivity implements OptimizationSlipIml {

    private TextView questionList_tv_title;
    private ImageView backview;
    /**
     * Parsed in init from App.mUpDataSource. The confirm handler, onDestroy and submitAnswered all
     * read this one list, so answers the fragments store on these beans are what get counted and
     * uploaded.
     */
    private List<QuestionBean.DataBean> mDataList = new ArrayList<>();
    private TextView include_btn_right_tv;
    private BaseViewPagerAdapter mAdapter;
    private ViewPagerCompat questiondetails_viewPager;
    private TextView include_title_center;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_question_main;
    }

    /**
     * Index of the page currently shown. It starts from the "position" extra, and onPageSelected
     * keeps it current so that the "mIndex" event can advance from it.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // The intent must carry extras with a "type" string, or this line throws. Any type other
        // than "all" hides the hand-in button while keeping its space in the layout.
        if (!(getIntent().getExtras().getString("type").equals("all"))) {
            include_btn_right_tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        init();
    }

    public void init() {
        mDataList = new Gson().fromJson(App.mUpDataSource, new TypeToken<List<QuestionBean.DataBean>>() {
        }.getType());
        include_btn_right_tv = findViewById(R.id.commit);
        this.questionList_tv_title = findViewById(R.id.questionList_tv_title);
        include_btn_right_tv.setVisibility(View.VISIBLE);
        include_btn_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unanswered means an empty or null owner answer. For example, with 10 questions
                // and 7 answered, the dialog reports 3 left. An empty or missing list shows no
                // dialog at all.
                if (mDataList != null && mDataList.size() > 0) {
                    int unfinishNum = 0;
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (TextUtils.isEmpty(mDataList.get(i).getOwnerAnswer())) {
                            unfinishNum++;
                        }
                    }

                    handInDialog(unfinishNum);
                }
            }
        });

        // The same preference flag picks exam wording ("交卷") or practice wording ("统计"), both here
        // and in handInDialog.
        if ((boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
            include_btn_right_tv.setText("交卷");
        } else {
            include_btn_right_tv.setText("统计");
        }

        include_title_center = findViewById(R.id.title);
        questiondetails_viewPager = findViewById(R.id.viewpager);
        questiondetails_viewPager.setListener(this);
        position = getIntent().getIntExtra("position", 0);
        include_title_center.setText("" + getIntent().getStringExtra("subject_name"));
        questionList_tv_title.setText("" + getIntent().getStringExtra("chapter_name"));
        // Only an empty "chapter_name" hides the subtitle. A missing extra becomes the text "null"
        // through the concatenation, so it stays visible.
        if (TextUtils.isEmpty("" + getIntent().getStringExtra("chapter_name"))) questionList_tv_title.setVisibility(View.GONE);
        backview = findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<BaseViewPagerAdapter.PagerInfo> infos = new ArrayList<>();
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                Bundle bundle = new Bundle();
                // Each page gets its own bean, the collection id, and the total count. The total
                // is the size of the whole list, including items whose type gets no page.
                bundle.putSerializable("questionBean", mDataList.get(i));
                bundle.putString("collection_id", "" + getIntent().getExtras().getString("collection_id"));
                bundle.putString("total", "" + mDataList.size());
                // Type "3" opens the fill-in fragment and types "1" and "2" open the objective
                // fragment. Any other type, "kuangbei" included, adds no page. Pager indices then
                // drift from list indices: if item 0 is skipped, page 0 shows item 1.
                if (mDataList.get(i).getType().equals("3")) {
                    infos.add(new BaseViewPagerAdapter.PagerInfo("填空题", SubjectiveFragment.class, bundle));
                } else if (mDataList.get(i).getType().equals("1") || mDataList.get(i).getType().equals("2")) {
                    infos.add(new BaseViewPagerAdapter.PagerInfo("真题", SubQuestionFragment.class, bundle));
                } else if (mDataList.get(i).getType().equals("kuangbei")) {
                    // kuangbei questions get no page here
                }
            }

            mAdapter = new BaseViewPagerAdapter(mContext, getSupportFragmentManager(), infos);
            questiondetails_viewPager.setAdapter(mAdapter);
            // The starting index comes from the intent. Page changes after this are tracked
            // through the listener below.
            questiondetails_viewPager.setCurrentItem(position);
            questiondetails_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    SubQuestionMainActivity.this.position = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Builds the prompt from the unanswered count and the exam or practice flag, then shows it as
     * a centered popup that stays put when the keyboard opens.
     */
    public void handInDialog(int unfinishNum) {

        String mStr = "";
        if ((boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
            //考试
            if (unfinishNum == 0) {
                mStr = "确定要交卷吗";


            } else {
                mStr = "您还有" + unfinishNum + "题没做，确定要交卷吗？";
            }
        } else {
            //练习
            if (unfinishNum == 0) {
                mStr = "确定要统计吗";


            } else {
                mStr = "您还有" + unfinishNum + "题没做，确定要统计吗？";
            }
        }
        CenterPopWindow centerPopWindow = new CenterPopWindow(this, mStr);
        new XPopup.Builder(this)
                .moveUpToKeyboard(false) //弹窗不随软键盘上移
                .asCustom(centerPopWindow)
                .show();
        centerPopWindow.setmDialogListener(new DialogListener() {
            @Override
            public void okClick() {
                // On confirm, the list is posted first and then "doFinishPost", so subscribers in
                // this activity's scope get the answers before the finish signal. Finishing then
                // triggers onDestroy, which uploads the answers and posts the list a second time.
                EventBusActivityScope.getDefault(SubQuestionMainActivity.this).post(mDataList);
                EventBusActivityScope.getDefault(SubQuestionMainActivity.this).post("doFinishPost");
                SubQuestionMainActivity.this.finish();
            }

            @Override
            public void cancleClick() {

            }
        });


    }


    @Override
    protected void onDestroy() {
        // Runs on every destroy, whether from confirm, the back view or the system. Answered items
        // are uploaded each time the activity is destroyed.
        super.onDestroy();
        submitAnswered();
        EventBusActivityScope.getDefault(this).post(mDataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

        // Only the "mIndex" string is handled; every other message is ignored. If the list was
        // empty, the adapter was never created, so this handler depends on at least one page
        // having been built.
        if (msg.equals("mIndex")) {
            // The last page shows a toast instead of moving on. For example, with 10
            // pages, position 9 stops here.
            if (position == mAdapter.getCount() - 1) {
                ToastUtil.toastShortMessage("已是最后一题，请交卷");
            } else {
                questiondetails_viewPager.setCurrentItem(position + 1);
            }
        }
    }

    @Override
    public void onclickIntBack(int onclickIntBack) {
        // The ViewPagerCompat registered in init calls this back. Code 1 shows the "already the
        // last question" toast, and other codes do nothing.
        switch (onclickIntBack) {
            case 1:
                ToastUtil.toastShortMessage("已经是最后一题！");
                break;
        }
    }

    private void submitAnswered() {
        if (mDataList != null && mDataList.size() > 0) {
            JSONArray mJsonArray = new JSONArray();
            // Only answered items are sent. For example, 5 questions with 2 answered give a
            // two-element array of answer, question_id and a string is_right. A put that throws
            // drops only that item.
            for (int i = 0; i < mDataList.size(); i++) {
                if (!TextUtils.isEmpty(mDataList.get(i).getOwnerAnswer())) {

                    JSONObject mJsonObject = new JSONObject();
                    try {
                        mJsonObject.put("answer", mDataList.get(i).getOwnerAnswer());
                        mJsonObject.put("question_id", mDataList.get(i).getQuestion_id());
                        mJsonObject.put("is_right", mDataList.get(i).getIsRight() + "");
                        mJsonArray.put(mJsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            HttpParams mParams = new HttpParams();
            // A JSONArray's text is at least "[]", so this check does not stop the request when
            // nothing was answered.
            if (TextUtils.isEmpty(mJsonArray.toString())) return;
            mParams.put("answers", mJsonArray.toString(), new boolean[0]);
            // Form parameters are the serialized answer array plus a fixed module_type of "1".
            mParams.put("module_type", "1", new boolean[0]);

            // The POST runs on the IO scheduler and delivers to the main thread. The response and
            // any error are not used, so a failed upload leaves no trace on screen.
            HttpManagerService.request(mContext, HttpMethod.POST, "https://api.app-host.example/index.php/question/main/batchAnswer", String.class, mParams)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

    }

}
