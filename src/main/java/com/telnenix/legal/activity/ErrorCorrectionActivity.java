/*
 * Collects a correction report for one question from three text fields and submits it through
 * QuestionbankPresenter. initView wires the views and one shared TextWatcher that keeps the submit
 * button disabled until at least one field has text. A click runs putData, which builds HttpParams
 * from the non-empty fields plus identifiers read from the launching Intent's extras, then calls
 * putErrorData on the presenter field that createPresenter assigns. The presenter answers through
 * onQuestionbankSuccess, which closes the screen, or onError, which shows the message as a toast.
 */
package com.telnenix.legal.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//纠错
public class ErrorCorrectionActivity extends BaseMvpActivity<QuestionbankPresenter> implements QuestionbankContract.QuestionbankView<String>, View.OnClickListener {

    private ImageView backview;
    private EditText tigan;
    private EditText kaodian;
    private EditText daanjiexi;
    private Button commitbtn;
    private QuestionbankPresenter mQuestionbankPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android4.4共同使用沉浸式
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar colour is set to white only on KITKAT and later; older versions keep
            // the default bar.
            StatusBarUtil.setColorForSwipeBack(ErrorCorrectionActivity.this, mContext.getResources().getColor(R.color.white), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_correction;
    }

    @Override
    public void initView() {
        backview = findViewById(R.id.backview);
        tigan = findViewById(R.id.tigan);
        kaodian = findViewById(R.id.kaodian);
        daanjiexi = findViewById(R.id.daanjiexi);
        commitbtn = findViewById(R.id.commitbtn);
        commitbtn.setOnClickListener(this);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // The button starts disabled with the hint background because all three fields are empty
        // when the view is built; the watcher below switches it from then on.
        commitbtn.setClickable(false);
        commitbtn.setBackgroundResource(R.drawable.shape_round_login_hint);
        tigan.addTextChangedListener(mTextWatcher);
        kaodian.addTextChangedListener(mTextWatcher);
        daanjiexi.addTextChangedListener(mTextWatcher);

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One watcher serves all three fields, so it rereads every field instead of using s;
            // text in any single field is enough, e.g. only kaodian holding "x" enables the
            // button.
            if (tigan.getText().toString().isEmpty() && kaodian.getText().toString().isEmpty() && daanjiexi.getText().toString().isEmpty()) {
                commitbtn.setClickable(false);
                commitbtn.setBackgroundResource(R.drawable.shape_round_login_hint);
            } else {
                commitbtn.setClickable(true);
                commitbtn.setBackgroundResource(R.drawable.shape_round_login);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    @Override
    public void initData() {

    }

    public void putData() {
        // The same empty check is repeated here so that a click with all fields empty shows a
        // toast instead of sending an empty report.
        if (tigan.getText().toString().isEmpty() && kaodian.getText().toString().isEmpty() && daanjiexi.getText().toString().isEmpty()) {
            ToastUtil.toastShortMessage("纠错内容不能为空!");
            return;
        }
        HttpParams params = new HttpParams();
        // Only non-empty fields are added, so a blank field is left out of the request rather than
        // sent as an empty value.
        if (!tigan.getText().toString().isEmpty()) {
            params.put("title", "" + tigan.getText().toString());
        }
        if (!kaodian.getText().toString().isEmpty()) {
            params.put("restore", "" + kaodian.getText().toString());

        }
        if (!daanjiexi.getText().toString().isEmpty()) {
            params.put("explain", "" + daanjiexi.getText().toString());

        }
        // The parameter name itself comes from the "keyName" extra and its value from "sid", so
        // the launching screen decides which id key is sent; the string concatenation turns an
        // absent extra into the text "null".
        params.put("" + getIntent().getExtras().getString("keyName"), "" + getIntent().getExtras().getString("sid"));
        params.put("question_id", "" + getIntent().getExtras().getString("question_id"));
        mQuestionbankPresenter.putErrorData(params);
    }


    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; the back view has its own listener.
        switch (v.getId()) {
            case R.id.commitbtn:
                putData();
                break;
        }
    }

    /**
     * 通过订阅的方式来处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected QuestionbankPresenter createPresenter() {
        mQuestionbankPresenter = new QuestionbankPresenter();
        return mQuestionbankPresenter;
    }

    @Override
    public void onQuestionbankSuccess(String object) {
        // Any successful reply closes the screen; the returned string is not inspected.
        finish();
    }

    @Override
    public void onError(String msg) {
        // Request errors are only shown as a toast; the entered text stays so the user can retry.
        ToastUtil.toastShortMessage(msg);

    }
}
