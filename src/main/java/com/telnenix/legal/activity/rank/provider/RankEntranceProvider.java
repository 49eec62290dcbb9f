/*
 * Renders each RanksBean as a leaderboard row: Glide loads the avatar, and the row shows the
 * nickname, the total and a rank marker chosen from the position. Tapping the total opens a
 * ToastPopWindow through XPopup with that user's grade details. Tapping anywhere on the row starts
 * UserCommentInfoActivity for that user. onBindRefreshView is empty, so only full binds update the
 * row.
 */
package com.telnenix.legal.activity.rank.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.telnenix.legal.activity.UserCommentInfoActivity;
import com.telnenix.legal.activity.rank.bean.RankEntranceBean;
import com.telnenix.legal.activity.rank.pop.ToastPopWindow;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.CircleImageView;

public class RankEntranceProvider extends BaseViewProvider<RankEntranceBean.DataBean.RanksBean> {

    public RankEntranceProvider(@NonNull Context context) {
        super(context, R.layout.layout_rankentrance_provider);
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, RankEntranceBean.DataBean.RanksBean data, int position) {

    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final RankEntranceBean.DataBean.RanksBean ranksBean, int position) {

        CircleImageView iv_header_img = (CircleImageView) holder.get(R.id.iv_header_img);
        Glide.with(mContext).load(ranksBean.getAvatar()).into(iv_header_img);
        ((TextView) holder.get(R.id.tv_ranking_name)).setText(ranksBean.getNickname());
        TextView tv_ranking_grade = (TextView) holder.get(R.id.tv_ranking_grade);
        tv_ranking_grade.setText(ranksBean.getTotal());
        CircleImageView circleImageView = (CircleImageView) holder.get(R.id.circleimg);
        // The position itself is used as the rank, with no offset. Position 1 gets the first
        // medal, position 4 shows "4", and position 0 takes the default branch and shows "0".
        TextView tvRankNum = (TextView) holder.get(R.id.tv_ranking_num);
        // the first three places show a medal image instead of the number
        switch (position) {
            case 1:
                circleImageView.setVisibility(View.VISIBLE);
                tvRankNum.setVisibility(View.GONE);
                circleImageView.setImageResource(R.drawable.rankone);
                break;
            case 2:
                circleImageView.setVisibility(View.VISIBLE);
                tvRankNum.setVisibility(View.GONE);
                circleImageView.setImageResource(R.drawable.ranktwo);
                break;
            case 3:
                circleImageView.setVisibility(View.VISIBLE);
                tvRankNum.setVisibility(View.GONE);
                circleImageView.setImageResource(R.drawable.rankthree);
                break;
            // Every branch sets the visibility of both views, because a recycled row may still
            // carry the medal or number state from the row it showed before.
            default:
                circleImageView.setVisibility(View.GONE);
                tvRankNum.setVisibility(View.VISIBLE);
                tvRankNum.setText(position + "");
                break;
        }


        tv_ranking_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup uses the row's total as its title, followed by the grade info, grade
                // tip and authentication texts.
                ToastPopWindow toastPopWindow = new ToastPopWindow(mContext, ranksBean.getTotal(), ranksBean.getGrade_info(), ranksBean.getGrade_tip(),ranksBean.getAuthentication());
                // moveUpToKeyboard(false) keeps the popup in place when a soft keyboard appears.
                new XPopup.Builder(mContext).moveUpToKeyboard(false).asCustom(toastPopWindow).show();
            }
        });
        RelativeLayout itemrel = (RelativeLayout) holder.get(R.id.itemrel);
        itemrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                intent.putExtra("user_id", ranksBean.getUser_id() + "");
                // Only a Context is held here. This flag lets startActivity work even when that
                // Context is not an Activity, where starting an activity without it throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

}
