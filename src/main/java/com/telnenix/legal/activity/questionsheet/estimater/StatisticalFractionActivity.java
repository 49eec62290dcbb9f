/*
 * Statistics screen that hosts one of three fragments, chosen by the intent's flag extra, and
 * forwards taps on its share icon to a listener. onCreate adds the fragment only if none of the
 * three is present yet, passing exam_id, sid and title as string arguments. initView sets the
 * title, the back button and the status bar offset. The share icon calls whatever OnClickListener
 * was registered through setmOnClickListener, so that listener must be set before the icon is
 * tapped.
 */
package com.telnenix.legal.activity.questionsheet.estimater;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.fragment.AnalysisDataFragment;
import com.telnenix.legal.activity.questionsheet.fragment.AnalysisFragment;
import com.telnenix.legal.activity.questionsheet.fragment.StatisticalFractionFragment;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.fragment.WNCSubjectAssignFragment;
import com.telnenix.legal.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统计Activity
 */
public class StatisticalFractionActivity extends BaseActivity {

    private RelativeLayout relView;
    private ImageView backview;
    private ImageView fximg;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTranslucent(this, false);

        // Skips adding when any of the three fragments is already found, as when the activity is
        // re-created with its fragments restored, so a second root fragment is not stacked on top.
        if (findFragment(AnalysisFragment.class) == null && findFragment(StatisticalFractionFragment.class) == null
                && findFragment(AnalysisDataFragment.class) == null) {
            // flag defaults to 1: a value of 1 or an absent flag gives AnalysisFragment, 0 gives
            // StatisticalFractionFragment, and any other value gives AnalysisDataFragment.
            if (getIntent().getExtras().getInt("flag", 1) == 1) {
                AnalysisFragment fragment = AnalysisFragment.newInstance();
                Bundle bundle = new Bundle();
                // Each extra is prefixed with "" so a missing one reaches the fragment as the text
                // "null" instead of a null argument.
                bundle.putString("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                bundle.putString("sid", "" + getIntent().getExtras().getString("sid"));
                bundle.putString("title", "" + getIntent().getExtras().getString("title"));
                fragment.setArguments(bundle);
                loadRootFragment(R.id.layout_main, fragment);
            } else if (getIntent().getExtras().getInt("flag", 1) == 0) {
                StatisticalFractionFragment fragment = StatisticalFractionFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                bundle.putString("sid", "" + getIntent().getExtras().getString("sid"));
                bundle.putString("title", "" + getIntent().getExtras().getString("title"));
                fragment.setArguments(bundle);
                loadRootFragment(R.id.layout_main, fragment);
            } else {
                AnalysisDataFragment fragment = AnalysisDataFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                bundle.putString("sid", "" + getIntent().getExtras().getString("sid"));
                bundle.putString("title", "" + getIntent().getExtras().getString("title"));
                fragment.setArguments(bundle);
                loadRootFragment(R.id.layout_main, fragment);
            }
        }
    }

    @Override
    public void initView() {
        relView = (RelativeLayout) findViewById(R.id.relView);
        backview = (ImageView) findViewById(R.id.backview);
        fximg = (ImageView) findViewById(R.id.fximg);
        title = (TextView) findViewById(R.id.title);
        title.setText("统计");
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fximg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the registered listener; with none set, a tap throws
                // NullPointerException.
                mOnClickListener.onClickListener();
            }
        });


        // Above KITKAT the title bar gets a top margin equal to the status bar height, offsetting
        // the translucent status bar set in onCreate; the new params copy the current size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(relView.getLayoutParams());
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            relView.setLayoutParams(layoutParams);
        }

    }


    /**
     * Callback the share icon invokes; this screen has no sharing behaviour of its own beyond
     * calling it.
     */
    public interface OnClickListener {
        void onClickListener();
    }

    private OnClickListener mOnClickListener;

    public OnClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistical_fraction;
    }

    @Override
    public void initData() {

    }

    /**
     * Receives String events on the main thread with an empty body, so they have no effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final String str) {
    }
}
