/*
 * Binds one user row in a follow list: avatar, nickname, follow counts, a VIP badge and a follow
 * button whose icon reflects is_follow. Tapping the button sends only the target user's id to
 * FollowPresenter.follow. Neither the row's icon nor the item's follow flag is changed here, so
 * the shown state changes only when the row is bound again with new data.
 */
package com.fenrivan.legal.http.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.bean.FollowUserBean;
import com.fenrivan.legal.http.presenter.FollowPresenter;
import com.fenrivan.legal.utils.glideUtil.progress.ImageLoader;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;
import com.fenrivan.legal.view.CircleImageView;

public class FollowUserProvider extends ItemProvider<FollowUserBean.DataBean> {

    private FollowPresenter followListener;

    public FollowUserProvider(@NonNull Context context, FollowPresenter followListener) {
        super(context, R.layout.layout_follow_item_law);
        this.followListener = followListener;
    }

    @Override
    public void convert(RecyclerViewHolder holder, FollowUserBean.DataBean item, int position) {
        CircleImageView imageViews = (CircleImageView) holder.getView(R.id.iv_header_img);
        TextView titles = (TextView) holder.getView(R.id.tv_ranking_name);
        TextView points = (TextView) holder.getView(R.id.tv_ranking_grade);
        ImageView circleimg = (ImageView) holder.getView(R.id.circleimg);

        ImageView vipimg = (ImageView) holder.getView(R.id.vipimg);
        ImageLoader.with(context).load(item.getAvatar()).into(imageViews);
        titles.setText(item.getNickname());

        // Shows the following and follower counts on one line; for example, 3 and 5 give
        // "3关注，5被关注".
        points.setText(item.getFollow_user() + "关注，"
                + item.getTo_follow_user() + "被关注");

        // is_follow == 1 shows the followed icon; any other value shows the follow icon. Both are
        // set on every bind, so a recycled row never keeps a stale icon.
        if (item.getIs_follow() == 1) {
            ImageLoader.with(context).load(R.drawable.yiguanzhuimg_law).into(circleimg);
        } else {
            ImageLoader.with(context).load(R.drawable.guanzhuimg_law).into(circleimg);
        }

        circleimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries just to_user_id as a string, and the same params are sent
                // whether or not the user is already followed.
                HttpParams params = new HttpParams();
                params.put("to_user_id", "" + item.getUser_id());
                followListener.follow(params);
            }
        });

        // The badge shows only for is_vip == 1 and is hidden otherwise, which also clears it on
        // recycled rows.
        if (item.getIs_vip() == 1) {
            vipimg.setVisibility(View.VISIBLE);
        } else {
            vipimg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, FollowUserBean.DataBean t, int position) {

    }
}
