package com.telnenix.legal.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.CommonUtil;

public class TabNavNewButtomView extends LinearLayout {
    private Context mContext;
    private OnHomeNavButtomiml mOnHomeNavButtom;
    private int preOldPosition = 0;
    private LinearLayout home_tab1_nav, home_tab2_nav, home_tab3_nav;
    private RelativeLayout home_tab5_nav;
    private boolean isNotRead = false;
    private int type = 0;
    private TextView iv_message_new;

    public TabNavNewButtomView(Context context) {
        this(context, null);
    }

    public TabNavNewButtomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabNavNewButtomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initial();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        setSelectView(type);
        this.preOldPosition = type;
    }

    public boolean isNotRead() {
        return isNotRead;
    }

    public void setNotRead(boolean notRead) {
        isNotRead = notRead;
        showUnreadBadge(notRead);
    }

    public void showUnreadBadge(boolean unread) {
        if (unread) {
            iv_message_new.setVisibility(View.VISIBLE);
        } else {
            iv_message_new.setVisibility(View.INVISIBLE);
        }
    }

    public void initial() {
        inflate(mContext, R.layout.activity_tabnav_new, this);
        home_tab1_nav = findViewById(R.id.home_tab1_nav);
        home_tab2_nav = findViewById(R.id.home_tab2_nav);
        home_tab3_nav = findViewById(R.id.home_tab3_nav);
        home_tab5_nav = findViewById(R.id.home_tab5_nav);
        iv_message_new = findViewById(R.id.iv_message_new);
        home_tab1_nav.setOnClickListener(mOnclick);
        home_tab2_nav.setOnClickListener(mOnclick);
        home_tab3_nav.setOnClickListener(mOnclick);
        home_tab5_nav.setOnClickListener(mOnclick);
        setSelectView(type);
    }

    public interface OnHomeNavButtomiml {
        void mHomeTab1Method(int position, int preOldPosition);
    }

    public OnHomeNavButtomiml getmOnHomeNavButtom() {
        return mOnHomeNavButtom;
    }

    public void setmOnHomeNavButtom(OnHomeNavButtomiml mOnHomeNavButtom) {
        this.mOnHomeNavButtom = mOnHomeNavButtom;
    }

    private View.OnClickListener mOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_tab1_nav:
                    if (preOldPosition == 0) {
                        return;
                    }
                    mOnHomeNavButtom.mHomeTab1Method(0, preOldPosition);
                    setSelectView(0);
                    break;
                case R.id.home_tab2_nav:
                    if (preOldPosition == 1) {
                        return;
                    }
                    if (!CommonUtil.isLoginUser((Activity) mContext)) {
                        return;
                    }
                    mOnHomeNavButtom.mHomeTab1Method(1, preOldPosition);
                    setSelectView(1);
                    break;
                case R.id.home_tab3_nav:
                    if (preOldPosition == 2) {
                        return;
                    }
                    if (!CommonUtil.isLoginUser((Activity) mContext)) {
                        return;
                    }
                    mOnHomeNavButtom.mHomeTab1Method(2, preOldPosition);
                    setSelectView(2);
                    break;
                case R.id.home_tab5_nav:
                    if (preOldPosition == 3) {
                        return;
                    }
                    mOnHomeNavButtom.mHomeTab1Method(3, preOldPosition);
                    setSelectView(3);
                    break;
            }

        }
    };

    public void setSelectView(int position) {
        preOldPosition = position;
        if (getChildAt(0) instanceof LinearLayout) {
            for (int j = 0; j < ((LinearLayout) getChildAt(0)).getChildCount(); j++) {
                if (((LinearLayout) getChildAt(0)).getChildAt(j) instanceof LinearLayout) {
                    for (int i = 0; i < ((LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(j)).getChildCount(); i++) {
                        if (((LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(j)).getChildAt(i).getVisibility() != GONE) {
                            if (i == position) {
                                if (!((LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(j)).getChildAt(i).isSelected()) {
                                    ((LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(j)).getChildAt(i).setSelected(true);
                                    scaleAnimator(((LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(j)).getChildAt(i));
                                }
                            } else {
                                if (((LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(j)).getChildAt(i).isSelected()) {
                                    ((LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(j)).getChildAt(i).setSelected(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 为选中项中的 ImageView 播放缩放动画
     */
    public void scaleAnimator(View view) {
        int i = 0;
        if (view instanceof LinearLayout) {
            while (i < ((LinearLayout) view).getChildCount()) {
                if (((LinearLayout) view).getChildAt(i) instanceof ImageView) {
                    putAnimor(((LinearLayout) view).getChildAt(i));
                }
                i++;
            }
        } else if (view instanceof RelativeLayout) {
            for (int j = 0; j < ((RelativeLayout) view).getChildCount(); j++) {
                if (((RelativeLayout) view).getChildAt(j) instanceof LinearLayout) {
                    for (int k = 0; k < ((LinearLayout) ((RelativeLayout) view).getChildAt(j)).getChildCount(); k++) {
                        if (((LinearLayout) ((RelativeLayout) view).getChildAt(j)).getChildAt(k) instanceof ImageView) {
                            putAnimor(((LinearLayout) ((RelativeLayout) view).getChildAt(j)).getChildAt(k));
                        }
                    }
                }
            }
        }
    }

    public void putAnimor(View view) {//代表要更新ui的View
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
        view.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                // 更新ui操作
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("ScaleX", 0.8f, 1.2f, 0.9f, 1f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("ScaleY", 0.8f, 1.2f, 0.9f, 1.0f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
                objectAnimator.setDuration(500);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.start();
            }
        });
    }
}
