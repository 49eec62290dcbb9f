/*
 * Bottom popup that shows an analysis question: a fixed type label, a count, the numbered title,
 * an optional title image scaled to the screen width, and a list of minor topics, each with its
 * title and an optional picture. The constructor only stores the data; onCreate binds the views
 * and fills them. Dragging on abbr resizes bottom_sheet1 and copies its new height onto view1, so
 * both change together.
 */
package com.telnenix.legal.popwondow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * 弹窗展示原题
 */
public class OriginalQuestionPopWindow extends BottomPopupView implements View.OnTouchListener {

    /**
     * Fields are filled by the constructor and bound to views in onCreate. downY and moveY hold
     * the press and current Y of a drag on abbr.
     */
    private Context context;
    private TextView questiontype;
    private String title;
    private List<QuestionBean.DataBean.MinorTopic> sMinorTopic;
    private ListView listview;
    private String counts;
    private TextView currenttxt;
    private ImageView closes;
    private CommAdapter<QuestionBean.DataBean.MinorTopic> adapter;
    private ImageView abbr;
    private String titleimg;
    private ImageView titleimgs;
    private TextView questiondetails_tv_childTitle;
    private LinearLayout bottom_sheet1;
    private View view1;
    private int downY;
    private int moveY;
    private String tihao;

    /**
     * Only stores the arguments, since the views do not exist until onCreate; tihao and title are
     * joined later as "tihao.title".
     */
    public OriginalQuestionPopWindow(@NonNull Context context, String title, String titleimg, String tihao, String counts, List<QuestionBean.DataBean.MinorTopic> sMinorTopic) {
        super(context);
        this.sMinorTopic = sMinorTopic;
        this.title = title;
        this.counts = counts;
        this.context = context;
        this.titleimg = titleimg;
        this.tihao = tihao;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        questiontype = findViewById(R.id.questiontype);
        currenttxt = findViewById(R.id.currenttxt);
        titleimgs = findViewById(R.id.titleimg);
        questiondetails_tv_childTitle = findViewById(R.id.questiondetails_tv_childTitle);
        bottom_sheet1 = findViewById(R.id.bottom_sheet1);
        closes = findViewById(R.id.closes);
        view1=findViewById(R.id.view1);
        abbr = findViewById(R.id.abbr);
        listview = findViewById(R.id.listview);
        // The label is fixed text and does not depend on any argument.
        questiontype.setText("分析题");
        currenttxt.setText(counts + "");
        questiondetails_tv_childTitle.setText(tihao + "." + title);
        closes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A null or empty titleimg hides the image view; any other value starts a load and makes
        // the image clickable.
        if (titleimg == null || titleimg.equals("")) {
            titleimgs.setVisibility(View.GONE);
        } else {
            titleimgs.setVisibility(View.VISIBLE);
            // The first load decodes a bitmap only to learn the image's real size; a second load
            // then draws it at the computed size.
            Glide.with(context).asBitmap().load(titleimg).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // MaxW is the screen width minus the view's horizontal padding, and MaxH keeps
                    // the aspect ratio, e.g. a 1080 px screen with 30 px padding on each side
                    // gives MaxW 1020, and a 500x1000 image gives MaxH 1000*1020/500 = 2040.
                    int MaxW = CommonUtil.getScreenWidth(context) - titleimgs.getPaddingLeft() - titleimgs.getPaddingRight();
                    int w = resource.getWidth();
                    int h = resource.getHeight();
                    int MaxH = h * MaxW / w;
                    // A height above 4096 is cut to 4090 while MaxW stays the same, so in that
                    // case the aspect ratio is not kept.
                    if (MaxH > 4096) {
                        MaxH = 4090;
                    }

                    // The extension is compared in upper case, so ".gif" also matches; GIFs are
                    // reloaded from the URL so that they animate, while other images reuse the
                    // decoded bitmap with a center crop.
                    if (titleimg.toUpperCase().endsWith(".GIF")) {
                        Glide.with(context).asGif().load(titleimg).override(MaxW, MaxH).into(titleimgs);
                    } else {
                        Glide.with(context).load(resource).override(MaxW, MaxH).optionalCenterCrop().into(titleimgs);
                    }
                }
            });
            titleimgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is cast to Activity, so this popup must be built with an
                    // Activity context or a tap throws ClassCastException.
                    CommonUtil.showImag((Activity) context, titleimgs, titleimg);
                }
            });
        }
        abbr.setOnTouchListener(this);
        // Each row of item_ans shows one MinorTopic from sMinorTopic.
        adapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(sMinorTopic, context, R.layout.item_ans) {
            @Override
            protected void convert(ViewHolder holder, QuestionBean.DataBean.MinorTopic s, int position) {
                EditText ansid = holder.getView(R.id.ansid);
                ImageView img = holder.getView(R.id.img);
                ansid.setText(s.getTitle());
                // The image is set to GONE when there is no title_img, so a recycled row does not
                // keep a picture from an earlier item visible.
                if (s != null && s.getTitle_img() != null && !s.getTitle_img().equals("")) {
                    img.setVisibility(View.VISIBLE);
                    Glide.with(OriginalQuestionPopWindow.this.context).load(s.getTitle_img()).into(img);
                } else {
                    img.setVisibility(View.GONE);
                }
            }
        };

        listview.setAdapter(adapter);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_oriquestion_pop;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast assumes that view1 sits in a LinearLayout.
        LinearLayout.LayoutParams   layoutParams1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        float RawX = event.getRawX();// 触屏点的屏幕坐标
        float RawY = event.getRawY();
        // ACTION_MASK removes the pointer index bits, so down and move events from multi-touch
        // still match these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // 按下
            case MotionEvent.ACTION_DOWN:
                // getY is relative to abbr, so downY and moveY share one coordinate space.
                downY = (int) event.getY();
                break;

            // 移动
            case MotionEvent.ACTION_MOVE:
                moveY = (int) event.getY();
                RelativeLayout.LayoutParams layout_p = (RelativeLayout.LayoutParams) bottom_sheet1.getLayoutParams();
                // A drag shorter than 50 px either way leaves the height unchanged. Dragging down
                // shrinks the sheet by the distance, with 100 as the floor: height 800 with a 120
                // px drag gives 680, and height 150 with the same drag gives 100.
                if ((moveY-downY)>50) {

                    if ((layout_p.height - (moveY - downY)) > 100) {
                        layout_p.height = layout_p.height - (moveY - downY);
                        bottom_sheet1.setLayoutParams(layout_p);
                    } else {
                        layout_p.height = 100;
                        bottom_sheet1.setLayoutParams(layout_p);
                    }


                } else if ((downY - moveY)>50){
                    layout_p.height = layout_p.height + (downY - moveY);
                    bottom_sheet1.setLayoutParams(layout_p);
                }
                // view1 takes the sheet's height on every move event, even when the sheet did not
                // change.
                layoutParams1.height=layout_p.height;
                view1.setLayoutParams(layoutParams1);
                break;
        }
        // Returning true consumes every event, so abbr keeps receiving the gesture after
        // ACTION_DOWN.
        return true;
    }


}
