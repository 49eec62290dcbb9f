/*
 * Centered notice about a course's state, where the flag picks the title, subtitle and image
 * shown. A not-yet-started course shows its live time, and a not-yet-uploaded course shows an
 * editing notice. The acknowledge text dismisses the popup.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 根据不同状态，弹出不同的弹框
 */
public class CourePopWindow extends CenterPopupView {
    // no_start 课程尚未开始，展示直播时间；no_edit 课程尚未上传
    public static final String FLAG_LIVE_NO_START = "no_start";
    public static final String FLAG_LIVE_NO_EDIT = "no_edit";

    /**
     * Expected to be one of the two FLAG_ constants; it is read only in onCreate.
     */
    private String flag;
    private String liveTime;

    public CourePopWindow(Context context, String flag, String liveTime) {
        super(context);
        this.flag = flag;
        this.liveTime = liveTime;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTittle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        TextView tvKnow = findViewById(R.id.tv_know);
        ImageView imgs = findViewById(R.id.iv_imgs);
        // A switch on a String throws NullPointerException for a null flag, and any other value
        // leaves the layout's default texts and image.
        switch (flag){
            case FLAG_LIVE_NO_START:
                tvTittle.setText("课程尚未开始");
                // liveTime is inserted verbatim, so it must already be formatted for display.
                tvSubTitle.setText("课程将在"+liveTime+"开始直播");
                imgs.setImageResource(R.drawable.zbwksimg);
                break;
            case FLAG_LIVE_NO_EDIT:
                tvTittle.setText("课程尚未上传");
                tvSubTitle.setText("课程正在剪辑中，请等待上传");
                imgs.setImageResource(R.drawable.icon_course_no_edit);
                break;
        }
        // The only control, and it simply dismisses the popup.
        tvKnow.setOnClickListener(v -> {
            dismiss();
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.item_course_pop;
    }
}
