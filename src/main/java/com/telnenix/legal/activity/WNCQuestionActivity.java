/*
 * Hosts a question list for one category chosen by the type extra (error, collection, comment,
 * praise or note) and lets the user clear that category's answers. onCreate puts a fragment built
 * from the intent's extras into layout_main. initView titles the page by type and wires the redo
 * button to a confirmation popup. Confirming sends the clear request through the presenter, and a
 * success reply named clearQuestionList is broadcast on LiveEventBus so subscribers to that key
 * learn which type was cleared.
 */
package com.telnenix.legal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.QuestionbankActionContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.fragment.SubjectAssignFragment;
import com.telnenix.legal.fragment.WNCSubjectAssignFragment;
import com.telnenix.legal.popwondow.CenterPopWindow;
import com.telnenix.legal.presenter.QuestionbankActionPresenter;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.DialogListener;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

public class WNCQuestionActivity extends BaseMvpActivity<QuestionbankActionPresenter> implements QuestionbankActionContract.QuestionActionView<String> {

    private QuestionbankActionPresenter mQuestionbankActionPresenter;
    private ImageView backview;
    private TextView redoTxt, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In queSet mode the fragment gets modeltype, sid, type and the int series. Otherwise it
        // gets type, sid and the intent's is_year value under the key is_years. The "" + prefix
        // turns a missing string extra into the text "null" rather than null.
        if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
            Bundle bundle = new Bundle();
            bundle.putString("modeltype", getIntent().getExtras().getString("modeltype"));
            bundle.putString("sid", "" + getIntent().getExtras().getString("sid"));
            bundle.putString("type", "" + getIntent().getExtras().getString("type"));
            bundle.putInt("series", getIntent().getExtras().getInt("series"));
            // comment and praise use WNCSubjectAssignFragment; every other type uses
            // SubjectAssignFragment.
            if ("comment".equals(getIntent().getExtras().getString("type")) || "praise".equals(getIntent().getExtras().getString("type"))) {
                // A fragment is loaded only when findFragment finds none of that class, so an
                // existing one isn't added a second time.
                if (findFragment(WNCSubjectAssignFragment.class) == null) {
                    WNCSubjectAssignFragment subjectAssignFragment = new WNCSubjectAssignFragment();
                    subjectAssignFragment.setArguments(bundle);
                    loadRootFragment(R.id.layout_main, subjectAssignFragment);
                }
            } else {
                if (findFragment(SubjectAssignFragment.class) == null) {
                    SubjectAssignFragment subjectAssignFragment = new SubjectAssignFragment();
                    subjectAssignFragment.setArguments(bundle);
                    loadRootFragment(R.id.layout_main, subjectAssignFragment);
                }
            }
        } else {
            if ("comment".equals(getIntent().getExtras().getString("type")) || "praise".equals(getIntent().getExtras().getString("type"))) {
                if (findFragment(WNCSubjectAssignFragment.class) == null) {
                    WNCSubjectAssignFragment subjectAssignFragment = new WNCSubjectAssignFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "" + getIntent().getExtras().getString("type"));
                    bundle.putString("sid", "" + getIntent().getExtras().getString("sid"));
                    bundle.putString("is_years", "" + getIntent().getExtras().getString("is_year"));
                    subjectAssignFragment.setArguments(bundle);
                    loadRootFragment(R.id.layout_main, subjectAssignFragment);
                }
            } else {
                if (findFragment(SubjectAssignFragment.class) == null) {
                    SubjectAssignFragment subjectAssignFragment = new SubjectAssignFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "" + getIntent().getExtras().getString("type"));
                    bundle.putString("sid", "" + getIntent().getExtras().getString("sid"));
                    bundle.putString("is_years", "" + getIntent().getExtras().getString("is_year"));
                    subjectAssignFragment.setArguments(bundle);
                    loadRootFragment(R.id.layout_main, subjectAssignFragment);
                }
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wncquestion;
    }

    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        backview = (ImageView) findViewById(R.id.backview);
        redoTxt = (TextView) findViewById(R.id.redoTxt);
        title = (TextView) findViewById(R.id.title);
        // Sets the header text for the five known type values; any other type keeps the layout's
        // own title.
        if (getIntent().getExtras().getString("type").equals("error")) {
            title.setText("我的错题");
        } else if (getIntent().getExtras().getString("type").equals("collection")) {
            title.setText("我的收藏");
        } else if (getIntent().getExtras().getString("type").equals("comment")) {
            title.setText("我的评解");
        } else if (getIntent().getExtras().getString("type").equals("praise")) {
            title.setText("我的点赞");
        } else if (getIntent().getExtras().getString("type").equals("note")) {
            title.setText("我的笔记");
        }


        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        redoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearnDialog();
            }
        });
    }

    /**
     * Picks the confirmation text by type, with one general message for comment, praise and any
     * other value, and shows it in a CenterPopWindow. Only okClick acts; cancel leaves everything
     * unchanged.
     */
    public void clearnDialog() {

        String con;
        if (getIntent().getExtras().getString("type").equals("note")) {
            con = "是否确定重做本章节下所有的题目";
        } else if (getIntent().getExtras().getString("type").equals("collection")) {
            con = "是否确定重做本章节下所有收藏的题目";

        } else if (getIntent().getExtras().getString("type").equals("error")) {
            con = "是否确定重做本章节下所有的错题";

        } else {
            con = "是否确定重做章节下所有题";

        }
        CenterPopWindow centerPopWindow = new CenterPopWindow(WNCQuestionActivity.this, con);
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(centerPopWindow).show();
        // The listener is set in the same main-thread call as show(), before any tap on the popup
        // can be handled.
        centerPopWindow.setmDialogListener(new DialogListener() {
            @Override
            public void okClick() {
                clearAnswered();
            }

            @Override
            public void cancleClick() {

            }
        });

    }


    /**
     * Clears answers for one unit: the intent's sid is sent as unit_id together with the type, and
     * the reply arrives in onQuestionActionSuccess or onError.
     */
    public void clearAnswered() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", getIntent().getExtras().getString("sid"), new boolean[0]);
        httpParams.put("type", "" + getIntent().getExtras().getString("type"), new boolean[0]);
        mQuestionbankActionPresenter.clearAnswered(httpParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * clearAnswered relies on this field, which is assigned only here.
     */
    @Override
    protected QuestionbankActionPresenter createPresenter() {
        mQuestionbankActionPresenter = new QuestionbankActionPresenter();
        return mQuestionbankActionPresenter;
    }

    @Override
    public void onError(String msg) {
        // Errors from the presenter are shown as a short toast only.
        ToastUtil.toastShortMessage(msg);

    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    /**
     * Parses the reply as JSON and acts only when its name field is clearQuestionList, posting
     * this screen's type on subListQuestionListKey. For example, after a clear with type error the
     * posted value is "error". A reply that can't be parsed lands in the catch and is only
     * printed.
     */
    @Override
    public void onQuestionActionSuccess(String response) {
        try {
            if ("clearQuestionList".equals(JSONObject.parseObject(response).getString("name"))) {
                LiveEventBus
                        .get(LiveDataConfiguration.subListQuestionListKey)
                        .post(getIntent().getExtras().getString("type"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
