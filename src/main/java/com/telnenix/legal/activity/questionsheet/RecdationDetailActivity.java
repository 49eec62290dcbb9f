/*
 * initView fills the text views straight from the intent extras. initData then loads the cover
 * with Glide and appends one full-width image view per URL in the imglist extra, in list order.
 */
package com.telnenix.legal.activity.questionsheet;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;

import java.util.ArrayList;

/**
 * Written from its caller (RecdationActivity's description tap): the question set's description
 * page, showing the extras it is opened with: title, times, description, cover_img and the
 * description's pictures (imglist).
 */
public class RecdationDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_recdation_detail;
    }

    @Override
    public void initView() {
        findViewById(R.id.icon_left_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.times)).setText(getIntent().getStringExtra("times"));
        ((TextView) findViewById(R.id.description)).setText(getIntent().getStringExtra("description"));
    }

    @Override
    public void initData() {
        String cover = getIntent().getStringExtra("cover_img");
        // An empty or missing cover URL skips loading, so the cover view keeps whatever its layout
        // gives it.
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(this).load(cover).into((ImageView) findViewById(R.id.cover_img));
        }
        ArrayList<String> images = getIntent().getStringArrayListExtra("imglist");
        LinearLayout imageList = findViewById(R.id.imglist);
        // Without the imglist extra, the container stays empty.
        if (images != null) {
            for (String url : images) {
                ImageView image = new ImageView(this);
                // Adjusting bounds with a wrap_content height lets each picture take the height
                // that its aspect ratio gives at full width.
                image.setAdjustViewBounds(true);
                imageList.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Glide.with(this).load(url).into(image);
            }
        }
    }
}
