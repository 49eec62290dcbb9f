package com.fenrivan.legal.activity.rank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.lxj.xpopup.b.b_2;
import com.fenrivan.legal.activity.rank.bean.RankEntranceBean;
import com.fenrivan.legal.activity.rank.pop.ToastPopWindow;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.StringUtils;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;
import com.fenrivan.legal.view.CircleImageView;

/**
 * Renders the header with the current user's avatar, score line and rank line. Each line opens its
 * own popup when tapped.
 */
public class RankHeaderAdapter extends ItemProvider<RankEntranceBean.DataBean> {

    public RankHeaderAdapter(@NonNull Context context) {
        super(context, R.layout.layout_rankheader_provider_law);
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, RankEntranceBean.DataBean data, int position) {

    }

    @Override
    public void convert(RecyclerViewHolder holder, final RankEntranceBean.DataBean data, int position) {
        // A null item leaves the header views as they were.
        if (data != null) {
            try {
                CircleImageView imgheader = (CircleImageView) holder.getView(R.id.mycenter_icon);
                // The avatar comes from stored preferences (default ""), not from the ranking
                // data.
                Glide.with(context).i(SpUtils.get(context, Constants.avatar, "")).into(imgheader);

                TextView tv_username = (TextView) holder.getView(R.id.tv_username);
                // Concatenating with "" shows a null description as the text "null" instead of
                // failing.
                tv_username.setText(""+data.getDescription_1());

                TextView tv_school = (TextView) holder.getView(R.id.school);
                tv_school.setText(""+data.getDescription_2());

                // Because "" is appended, a null description counts as non-empty here, so only an
                // empty string skips the highlight.
                if (!TextUtils.isEmpty(data.getDescription_2() + "")) {
                    // highlight the own rank, which sits before "/participants" and one more character at the end
                    int start = data.getDescription_2().length() - (data.getParticipants() + "").length() - 1 - (data.getOwn_rank() + "").length();
                    int end = start + (data.getOwn_rank() + "").length();
                    tv_school.setText(StringUtils.highlight(data.getDescription_2() + "", start, end));
                }

                tv_username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastPopWindow toastPopWindow = new ToastPopWindow(context, "我的成绩", data.getOwn_grade_info(), data.getOwn_grade_tip(),data.getAuthentication());
                        new b_2(context).R(Boolean.FALSE).t(toastPopWindow).M();
                    }
                });

                tv_school.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rank popup gets an empty tip, and it also gets own rank and
                        // participants as strings.
                        ToastPopWindow toastPopWindow = new ToastPopWindow(context, "我的排名", data.getOwn_rank_info(), "", data.getAuthentication(),data.getOwn_rank()+"",data.getParticipants()+"");
                        new b_2(context).R(Boolean.FALSE).t(toastPopWindow).M();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
