/*
 * Hosts the ranking screen. onCreate loads RankEntranceFragment into layout_main, initView builds
 * the title from the current year, and initData sends the user to LoginActivity and closes this
 * screen when no user id is stored. Taps on fximg are forwarded to an OnClickListener that other
 * code registers through setmOnClickListener.
 */
package com.telnenix.legal.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.LoginActivity;
import com.telnenix.legal.activity.rank.fragment.RankEntranceFragment;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;

public class RankEntranceActivity extends BaseActivity {

    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fximg)
    ImageView fximg;
    private OnClickListener mOnClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_entrance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTranslucent(this, false);
        // A new fragment is loaded only when findFragment finds none already attached.
        RankEntranceFragment mMainFragment = findFragment(RankEntranceFragment.class);
        if (mMainFragment == null) {
            loadRootFragment(R.id.layout_main, RankEntranceFragment.newInstance());
        }
    }

    @Override
    public void initView() {
        String year = CommonUtil.getYear() + "";
        // Keeps the last two characters of the year, e.g. 2020 gives "2020", then substring(2, 4)
        // gives "20", and the title reads 20考研志愿排名.
        String year1 = year.substring(year.length() - 2, year.length());
        title.setText(year1 + "考研志愿排名");
    }

    @Override
    public void initData() {
        // A user id that is missing or empty after conversion to a String counts as logged out.
        if (TextUtils.isEmpty(SPUtils.get(mContext, ConfigUtils.user_id, "") + "")) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }

    @OnClick({R.id.backview, R.id.fximg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.fximg:
                // A listener must have been registered through setmOnClickListener before fximg is
                // tapped.
                mOnClickListener.onClickListener();
                break;
        }
    }

    public OnClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Callback that receives fximg taps.
     */
    public interface OnClickListener {
        void onClickListener();
    }
}
