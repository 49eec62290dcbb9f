/*
 * Hosts a ComposeFragment for writing an answer to one question, reading the question and exam
 * keys from the launching intent. initView fills questionBean first, either from a serialized
 * "qdataBean" extra or from a bare "question_id". onCreate then copies its id and analysis bean
 * into the fragment's arguments. The two header buttons forward their clicks to a listener set
 * through setmComPoseClickListenter. The left one also clears the stored user answer and opens a
 * ComposePopWindow in an XPopup.
 */
package com.telnenix.legal.activity.Subjective;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.Subjective.fragment.ComposeFragment;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.popwondow.ComposePopWindow;
import com.lxj.xpopup.XPopup;

public class ComposeAnsActivity extends BaseActivity {
    private TextView iconseach, leftimg;
    public ComPoseClickListenter mComPoseClickListenter;
    public QuestionNewListBean.QuestionBean questionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built only when none is found, so a ComposeFragment already present is
        // not loaded into composeid a second time.
        if (findFragment(ComposeFragment.class) == null) {
            ComposeFragment mComposeFragment = new ComposeFragment();
            Bundle bundle = new Bundle();
            // The subjective pages put the exam's id as "examid" and no keyName: an exam answer.
            bundle.putString("sid", "" + getIntent().getExtras().getString("sid", getIntent().getExtras().getString("examid")));
            // Without a keyName extra the key is "exam_id", which matches the examid fallback used
            // for sid.
            bundle.putString("keyName", getIntent().getExtras().getString("keyName", "exam_id"));
            // questionBean is assigned only in initView, so it must already hold the question
            // here. The "" + prefix turns a null question id into the text "null".
            bundle.putString("question_id", "" + questionBean.getQuestion_id());
            bundle.putSerializable("dataBean", questionBean.getmAnalySisBean());
            mComposeFragment.setArguments(bundle);
            loadRootFragment(R.id.composeid, mComposeFragment);
        }
    }

    @Override
    public void initView() {
        questionBean = (QuestionNewListBean.QuestionBean) getIntent().getSerializableExtra("qdataBean");
        if (questionBean == null) {
            // The subjective pages hand the question on by its id alone.
            questionBean = new QuestionNewListBean.QuestionBean();
            // The question_id extra must then be a decimal integer string, since Integer.parseInt
            // throws on null or on any other text.
            questionBean.setQuestion_id(Integer.parseInt(getIntent().getStringExtra("question_id")));
        }

        iconseach = (TextView) findViewById(R.id.iconseach);
        leftimg = (TextView) findViewById(R.id.leftimg);
        iconseach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before either header button is tapped.
                mComPoseClickListenter.mComPoseClickListenter();
            }
        });
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mComPoseClickListenter.mLeftPoseClickListenter();
                // The user answer on the shared questionBean is replaced by an empty one before
                // the popup receives it, so the popup starts from a blank answer.
                questionBean.setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                ComposePopWindow composePopWindow = new ComposePopWindow(ComposeAnsActivity.this, questionBean);
                new XPopup.Builder(ComposeAnsActivity.this)
                        .asCustom(composePopWindow)
                        .show();
            }
        });
    }

    public ComPoseClickListenter getmComPoseClickListenter() {
        return mComPoseClickListenter;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public ComposeAnsActivity setmComPoseClickListenter(ComPoseClickListenter mComPoseClickListenter) {
        this.mComPoseClickListenter = mComPoseClickListenter;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compose_ans;
    }

    @Override
    public void initData() {

    }

    public interface ComPoseClickListenter {
        void mComPoseClickListenter();

        void mLeftPoseClickListenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
