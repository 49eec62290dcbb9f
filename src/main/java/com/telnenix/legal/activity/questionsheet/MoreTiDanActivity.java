package com.telnenix.legal.activity.questionsheet;

import android.os.Bundle;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.fragment.QuestionSetListFragment;

/**
 * "More sets": the question sets of one category (extra c_id), or, with an empty c_id and a
 * keyvalue, the sets found by a search; the bar shows titleLabel.
 */
public class MoreTiDanActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_tidan;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.questionList_tv_title)).setText(getIntent().getStringExtra("titleLabel"));
        findViewById(R.id.backview).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        if (findFragment(QuestionSetListFragment.class) == null) {
            QuestionSetListFragment fragment = QuestionSetListFragment.newInstance("" + getIntent().getStringExtra("c_id"));
            fragment.getArguments().putString("keyvalue", getIntent().getStringExtra("keyvalue"));
            loadRootFragment(R.id.fragmentid, fragment);
        }
    }
}
