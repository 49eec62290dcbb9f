/*
 * Shows a question's analysis passed in by intent and lets the user send a change for it.
 * `initData` takes the serializable "mAnalySisBean" extra and places an `AnasislyCommentHeader`
 * built from it into the frame. Tapping `textchilcl` sends `putPowerMethod` with parameters taken
 * from the "keyName", "sid" and "question_id" extras. On success, the screen signals other screens
 * through `LiveEventBus` and finishes.
 */
package com.telnenix.legal.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.widget.AnasislyCommentHeader;
import com.lzy.okgo.model.HttpParams;

/**
 * 私有解析
 */
public class AnalysisPrivateActivity extends BaseMvpActivity<QuestionbankPresenter> implements QuestionbankContract.QuestionbankView<String> {


    private ImageView backview;
    private TextView title;

    private FrameLayout fragid;

    /**
     * The same instance returned from `createPresenter`, kept here for the click handler.
     */
    private QuestionbankPresenter mQuestionbankPresenter;

    private TextView textchilcl;


    @Override
    protected QuestionbankPresenter createPresenter() {
        mQuestionbankPresenter = new QuestionbankPresenter();
        return mQuestionbankPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_analysis_private_item;
    }

    @Override
    public void initView() {
        backview = findViewById(R.id.backview);
        title = findViewById(R.id.title);
        fragid = findViewById(R.id.fragid);
        textchilcl = findViewById(R.id.textchilcl);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textchilcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams commonParams = new HttpParams();
                // The parameter name comes from the "keyName" extra and its value from "sid", so
                // the caller chooses which id field is sent; "is_hide" is always sent as "0".
                commonParams.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
                commonParams.put("question_id", getIntent().getExtras().getString("question_id"));

                commonParams.put("is_hide", "0");
                mQuestionbankPresenter.putPowerMethod(commonParams);
            }
        });
    }

    @Override
    public void initData() {
        AnalySisBean.DataBean mDataBean = (AnalySisBean.DataBean) getIntent().getSerializableExtra("mAnalySisBean");
        AnasislyCommentHeader mAnasislyCommentHeader = new AnasislyCommentHeader(this, mDataBean);
        // Clearing first ensures the frame holds exactly one header.
        fragid.removeAllViews();
        fragid.addView(mAnasislyCommentHeader);
    }

    /**
     * Failures are ignored, so the screen stays open with no message.
     */
    @Override
    public void onError(String msg) {

    }

    @Override
    public void onQuestionbankSuccess(String value) {
        //刷新数据
        LiveEventBus.get(LiveDataConfiguration.QuestionAnalysisPrivateKey + getIntent().getExtras().getString("question_id")).post("");
        LiveEventBus.get(LiveDataConfiguration.MyAnalysisKey).post("");
        // Finishes only after both events are posted.
        finish();

    }
}
