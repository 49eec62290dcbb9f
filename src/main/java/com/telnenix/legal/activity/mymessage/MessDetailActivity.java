/*
 * Shows one message whose title and body arrive as the "title" and "content" intent extras, with a
 * back icon that closes the screen. onCreate also tints the status bar white for swipe-back on API
 * 19 and later.
 */
package com.telnenix.legal.activity.mymessage;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessDetailActivity extends BaseActivity {

    ImageView backview;
    TextView title;
    TextView content;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mess_detail;
    }

    @Override
    public void initView() {
        title=(TextView)findViewById(R.id.title);
        content=(TextView)findViewById(R.id.content);
        backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Expects the launching intent to carry extras, because getExtras() is dereferenced
        // directly.
        title.setText(getIntent().getExtras().getString("title"));
        content.setText(getIntent().getExtras().getString("content"));

    }



    @Override
    public void initData() {



    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // Status bar tinting is skipped below API 19 (KitKat).
        if (sdkInt >= 19) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.white), 0);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }


}
