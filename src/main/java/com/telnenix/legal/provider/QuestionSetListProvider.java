/*
 * Binds one question-set category row: an optional title bar with a "more" link, above a
 * three-column grid of the category's units. isShow is fixed at construction and decides whether
 * the title bar appears at all; is_more then decides the link. Tapping a unit needs a logged-in
 * user. A locked unit (permission 0) is reported to QuestionSetListener with the outer row and
 * inner cell positions. An unlocked unit opens RecdationActivity when its type is 0, and
 * EstimateExplainActivity otherwise.
 */
package com.telnenix.legal.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.MoreTiDanActivity;
import com.telnenix.legal.activity.questionsheet.RecdationActivity;
import com.telnenix.legal.bean.QuestionSetListBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.GridRecyclerView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

public class QuestionSetListProvider extends BaseViewProvider<QuestionSetListBean.DataBean> {
    private QuestionSetListener mQuestionSetListener;
    /**
     * When false, every row hides its title bar and "more" link, leaving only the grid.
     */
    private boolean isShow = false;

    public QuestionSetListProvider(Context contexts, boolean isShow) {
        super(contexts, R.layout.layout_questionsetlist_provider);
        this.isShow = isShow;
    }


    @Override
    public void onBindView(RecyclerViewHolder holder, QuestionSetListBean.DataBean value, int position) {
        RelativeLayout relview = (RelativeLayout) holder.get(R.id.relview);
        final TextView titleTex = (TextView) holder.get(R.id.uploadtext);
        TextView moreTxt = (TextView) holder.get(R.id.uploadjumtxt);
        GridRecyclerView mGwRecyclerView = (GridRecyclerView) holder.get(R.id.greluist);
        mGwRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        // The adapter is only null on this holder's first bind, because one is set below on every
        // bind. Adding the spacing decoration just once stops spacing from stacking up each time
        // the holder is reused.
        if (mGwRecyclerView.getAdapter() == null) {
            mGwRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, mContext.getResources().getDimensionPixelSize(R.dimen.gridspac), true));
        }
        mGwRecyclerView.setHasFixedSize(true);
        titleTex.setText(value.getTitle());
        if (isShow) {//显示还是更多标题
            relview.setVisibility(View.VISIBLE);
            // The "more" link shows only when is_more is 1 and the title bar is visible.
            if (value.getIs_more() == 1) {
                moreTxt.setVisibility(View.VISIBLE);
            } else {
                moreTxt.setVisibility(View.GONE);
            }
        } else {
            moreTxt.setVisibility(View.GONE);
            relview.setVisibility(View.GONE);//隐藏
        }
        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list for this category, passing its id and title as strings.
                Intent i = new Intent(mContext, MoreTiDanActivity.class);
                i.putExtra("c_id", "" + value.getId());
                i.putExtra("titleLabel", "" + value.getTitle());
                mContext.startActivity(i);
            }
        });


        // A new adapter is set on every bind, over this category's unit list.
        mGwRecyclerView.setAdapter(new BaseQuickAdapter<QuestionSetListBean.DataBean.UnitBean, BaseViewHolder>(R.layout.layout_setchilditem, value.getUnit()) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final QuestionSetListBean.DataBean.UnitBean bean) {
                TextView titleView = (TextView) baseViewHolder.getView(R.id.titleTv);
                ImageView imgView = (ImageView) baseViewHolder.getView(R.id.img);
                LinearLayout relciew = (LinearLayout) baseViewHolder.getView(R.id.relciew);
                ImageView laybelimg = (ImageView) baseViewHolder.getView(R.id.laybelimg);
                // Permission 0 marks a locked unit, which shows the lock badge.
                if (bean.getPermission() == 0) {//锁住
                    laybelimg.setVisibility(View.VISIBLE);
                } else {
                    laybelimg.setVisibility(View.GONE);//隐藏
                }
                relciew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isLoginUser((Activity) mContext)) {
                            if (bean.getPermission() == 0) {//Unlock
                                // Both positions are read at tap time. The host must have set the
                                // listener through setmQuestionSetListener before a locked unit is
                                // tapped.
                                mQuestionSetListener.mQuestionSetMethods(holder.getAdapterPosition(), baseViewHolder.getAdapterPosition(), bean.getActivity_id(), bean.getId() + "");
                            } else {
                                // Type 0 opens the recommendation screen with the unit's id,
                                // cover, title and series; any other type opens the estimate
                                // screen with the exam id and the unit id as collection_id.
                                if (bean.getType() == 0) {
                                    Intent mIntent = new Intent(mContext, RecdationActivity.class);
                                    mIntent.putExtra("unit_id", bean.getId() + "");
                                    mIntent.putExtra("imgurl", bean.getCover_img() + "");
                                    mIntent.putExtra("title", bean.getTitle() + "");
                                    mIntent.putExtra("series", bean.getSeries());
                                    mContext.startActivity(mIntent);
                                } else {
                                    Intent intent = new Intent(mContext, com.telnenix.legal.activity.questionsheet.estimater.EstimateExplainActivity.class);
                                    intent.putExtra("exam_id", bean.getExam_id() + "");
                                    intent.putExtra("collection_id", bean.getId() + "");
                                    mContext.startActivity(intent);
                                }
                            }

                        }
                    }
                });
                titleView.setText(bean.getTitle());
                // The default cover shows while the image loads and when it fails; SIZE_ORIGINAL
                // loads the image at its source size.
                GlideApp.with(mContext)
                        .load(bean.getCover_img())
                        .error(R.drawable.qsetdefault)
                        .placeholder(R.drawable.qsetdefault)
                        .override(Target.SIZE_ORIGINAL)
                        .into(imgView);
            }
        });
        // Replays the grid's layout animation on each bind, so cells animate in again whenever a
        // row is rebound.
        mGwRecyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, QuestionSetListBean.DataBean dataBean, int position) {

    }

    public QuestionSetListener getmQuestionSetListener() {
        return mQuestionSetListener;
    }

    public QuestionSetListProvider setmQuestionSetListener(QuestionSetListener mQuestionSetListener) {
        this.mQuestionSetListener = mQuestionSetListener;
        return this;
    }


    public interface QuestionSetListener {
        /**
         * Receives the outer row position, the inner cell position, the unit's activity id and the
         * unit id as a string.
         */
        void mQuestionSetMethods(int fPosition, int cPosition, String taid, String unitID);//解锁
    }
}
