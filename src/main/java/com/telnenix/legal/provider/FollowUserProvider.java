/*
 * Binds one followed-user row in a BaseViewProvider list: avatar, nickname, follow counts, a
 * follow-state icon and a VIP badge, all read from a FollowUserBean.DataBean. The presenter passed
 * to the constructor is kept for the provider's lifetime and receives a follow request when the
 * icon is tapped, so whoever owns that presenter handles the response.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.bean.FollowUserBean;
import com.telnenix.legal.presenter.UserActionPresenter;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.CircleImageView;
import com.lzy.okgo.model.HttpParams;

public class FollowUserProvider extends BaseViewProvider<FollowUserBean.DataBean> {
    //关注接口
    private UserActionPresenter mUserActionPresenter;
    public FollowUserProvider(Context context,UserActionPresenter presenter) {
        super(context, R.layout.layout_follow_item);
        // The presenter is used only from the click listener, so a null one would fail only when
        // the icon is tapped.
        mUserActionPresenter = presenter;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final FollowUserBean.DataBean dataBean, int position) {
        CircleImageView imageView = holder.get(R.id.iv_header_img);
        TextView textTitle = holder.get(R.id.tv_ranking_name);
        TextView textGrade = holder.get(R.id.tv_ranking_grade);
        ImageView followImg=holder.get(R.id.circleimg);
        ImageView mVipImg=holder.get(R.id.vipimg);
        GlideApp.with(mContext).load(dataBean.getAvatar()).into(imageView);
        textTitle.setText(dataBean.getNickname());
        // The counts are joined straight into the label, so follow_user 3 and to_follow_user 5
        // give "3关注，5被关注".
        textGrade.setText(dataBean.getFollow_user() + "关注，" + dataBean.getTo_follow_user() + "被关注");
        // Only an is_follow of exactly 1 picks yiguanzhuimg; any other value, including 0, shows
        // guanzhuimg.
        if(dataBean.getIs_follow()==1){
            GlideApp.with(mContext).load(R.drawable.yiguanzhuimg).into(followImg);
        }else{
            GlideApp.with(mContext).load(R.drawable.guanzhuimg).into(followImg);
        }
        followImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams httpParams = new HttpParams();
                // The user id is turned into a string before it is sent as to_user_id, and the
                // bean used is the one captured when this row was bound.
                httpParams.put("to_user_id", ""+dataBean.getUser_id(),true);
                mUserActionPresenter.getFollow(httpParams);
            }
        });
        // Both branches set visibility, so a recycled row never keeps a badge left over from the
        // previous bean.
        if(dataBean.getIs_vip()==1){
            mVipImg.setVisibility(View.VISIBLE);
        }else{
            mVipImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, FollowUserBean.DataBean bean, int position) {

    }
}
