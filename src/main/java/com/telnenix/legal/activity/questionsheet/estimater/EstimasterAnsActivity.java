/*
 * Screen inflated from the activity_estimaster_ans layout returned by getLayoutId; its only own
 * work is looking up the ViewPagerCompat by id in initView and keeping it in a field.
 */
package com.telnenix.legal.activity.questionsheet.estimater;

import android.os.Bundle;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.widget.ViewPagerCompat;

/**
 *  点题师答案详情
 */
public class EstimasterAnsActivity extends BaseActivity {

    private ViewPagerCompat viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        viewPager=findViewById(R.id.questiondetails_viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_estimaster_ans;
    }

    @Override
    public void initData() {

    }
}
