/*
 * Hosts a CircleListNewFragment in the fragment_circle container and passes it the "toUserId"
 * string from the launching intent. initView binds the views with ButterKnife, initData builds and
 * adds the fragment, and tapping the back icon finishes the screen.
 */
package com.telnenix.legal.activity.circle;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.fragment.CircleListNewFragment;

public class CircleOtherUserActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fragment_circle)
    FrameLayout fragmentCircle;

    private String toUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_other_user;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);



    }

    @Override
    public void initData() {
        // Null if the launching intent has no such extra; the value goes to the fragment
        // unchanged.
        toUserId = getIntent().getStringExtra("toUserId");
        // After recreation the fragment manager has already restored the fragment here, so adding
        // another would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_circle) != null) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("toUserId", toUserId);
        CircleListNewFragment fragment = CircleListNewFragment.newInstance(bundle);
        transaction.add(R.id.fragment_circle,fragment).commit();
    }



    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
