/*
 * Binds a DataBean as the rank list header. It shows the signed-in user's avatar from SPUtils,
 * description_1 as the name line and description_2 with the own-rank digits highlighted by
 * CharacterParser.getSpannable. Tapping the name line opens a "my score" popup with the grade info
 * and tip. Tapping the second line opens a "my rank" popup that also receives own_rank and
 * participants as strings. Null data binds nothing, and an exception anywhere in the block is
 * printed and swallowed, which can leave the header only partly bound.
 */
package com.telnenix.legal.activity.rank.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.telnenix.legal.activity.rank.bean.RankEntranceBean;
import com.telnenix.legal.activity.rank.pop.ToastPopWindow;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.CharacterParser;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.CircleImageView;

public class RankHeaderProvider extends BaseViewProvider<RankEntranceBean.DataBean> {

    public RankHeaderProvider(@NonNull Context context) {
        super(context, R.layout.layout_rankheader_provider);
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, RankEntranceBean.DataBean data, int position) {

    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final RankEntranceBean.DataBean data, int position) {
        if (data != null) {
            try {
                CircleImageView imgheader = (CircleImageView) holder.get(R.id.mycenter_icon);
                // The avatar comes from stored preferences under ConfigUtils.avatar, not from
                // data, and falls back to "" when nothing is stored.
                Glide.with(mContext).load(SPUtils.get(mContext, ConfigUtils.avatar, "")).into(imgheader);

                TextView tv_username = (TextView) holder.get(R.id.tv_username);
                // Concatenating with "" turns a null description into the text "null" instead of
                // throwing.
                tv_username.setText(""+data.getDescription_1());

                TextView tv_school = (TextView) holder.get(R.id.school);
                tv_school.setText(""+data.getDescription_2());

                // A null or empty description skips the highlight.
                if (!TextUtils.isEmpty(data.getDescription_2())) {
                    try {
                        // highlight the own rank, which sits before "/participants" and one more character at the end
                        int start = data.getDescription_2().length() - (data.getParticipants() + "").length() - 1 - (data.getOwn_rank() + "").length();
                        int end = start + (data.getOwn_rank() + "").length();
                        // The plain text was already set above, so if getSpannable throws here,
                        // the inner catch leaves that unhighlighted text on screen.
                        tv_school.setText(CharacterParser.getSpannable(data.getDescription_2() + "", start, end));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                tv_username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastPopWindow toastPopWindow = new ToastPopWindow(mContext, "我的成绩", data.getOwn_grade_info(), data.getOwn_grade_tip(),data.getAuthentication());
                        new XPopup.Builder(mContext).moveUpToKeyboard(false).asCustom(toastPopWindow).show();
                    }
                });

                tv_school.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the score popup, this one passes an empty tip and uses the longer
                        // constructor, which also takes own_rank and participants as strings.
                        ToastPopWindow toastPopWindow = new ToastPopWindow(mContext, "我的排名", data.getOwn_rank_info(), "", data.getAuthentication(),data.getOwn_rank()+"",data.getParticipants()+"");
                        new XPopup.Builder(mContext).moveUpToKeyboard(false).asCustom(toastPopWindow).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
