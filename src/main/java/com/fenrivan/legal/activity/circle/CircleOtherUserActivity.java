/*
 * Shows another user's circle post list on this screen. initData reads the "toUserId" extra from
 * the launching intent and passes it in a Bundle to a CircleListNewFragment placed in the
 * fragment_circle container. The back button closes the activity.
 */
package com.fenrivan.legal.activity.circle;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.legal.R;
import com.fenrivan.legal.base.BaseActivity;
import com.fenrivan.legal.fragment.CircleListNewFragment;

public class CircleOtherUserActivity extends BaseActivity {

    //声明变量


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fragment_circle)
    FrameLayout fragmentCircle;
    private String userId;


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        userId = getIntent().getStringExtra("toUserId");
        // If a fragment already fills the container, for example one restored after the activity
        // is recreated, stop here so a second list is not added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_circle) != null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
         /*往frame layout里添加fragment碎片*/
        Bundle bundle = new Bundle();
        // The fragment's arguments use the same key as the incoming extra, and a missing extra is
        // passed on as null.
        bundle.putString("toUserId", userId);
        CircleListNewFragment commentFragment =  CircleListNewFragment.newInstance(bundle);
        ft.add(R.id.fragment_circle, commentFragment).commit();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_other_user_law;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


}
