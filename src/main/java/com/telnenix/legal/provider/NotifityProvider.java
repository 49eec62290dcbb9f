/*
 * Binds one notification card and turns a tap on it into navigation. The card shows the title,
 * creation date, content, sender text and an optional cover. A tap copies the title and content
 * into the bean's target params, serializes them with Gson, and hands the JSON plus the push type
 * to App.instance.gotoPushActivity.
 */
package com.telnenix.legal.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.notifityBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class NotifityProvider extends BaseViewProvider<notifityBean.DataBean> {
    public NotifityProvider(Context context) {
        super(context, R.layout.layout_notifity_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final notifityBean.DataBean dataBean, int position) {
        TextView textView = holder.get(R.id.title);
        TextView mTime = holder.get(R.id.ctime);
        TextView mDecription = holder.get(R.id.description);
        TextView mFrom = holder.get(R.id.tofrom);
        ImageView mImg = holder.get(R.id.img);
        CardView mCardView = holder.get(R.id.cardviewid);
        textView.setText(dataBean.getTitle());
        mTime.setText(CommonUtil.getDate(dataBean.getCreated_at()));
        mDecription.setText(dataBean.getContent());
        mFrom.setText(dataBean.getJpush());
        // A null or empty cover hides the image; otherwise it is shown and center-cropped. Both
        // branches set visibility, so recycled cards stay correct.
        if (TextUtils.isEmpty(dataBean.getCover())) {
            mImg.setVisibility(View.GONE);
        } else {
            mImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(dataBean.getCover()).centerCrop().into(mImg);
        }
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPutIntentData(dataBean);
            }
        });
    }
    /**
     * Mutates the bound bean: the target params get the notification's title and content before
     * serialization. The target params must be non-null, or this throws a NullPointerException.
     */
    public void mPutIntentData(notifityBean.DataBean dataBean){
        dataBean.getTarget_params().setTitle(dataBean.getTitle());
        dataBean.getTarget_params().setContent(dataBean.getContent());
        App.instance.gotoPushActivity(mContext, new Gson().toJson(dataBean.getTarget_params()), dataBean.getJpush_type());
        // Only push type 7 also finishes the host after navigating, and the cast needs mContext to
        // be an Activity.
        if(7==dataBean.getJpush_type()){
            ((Activity)mContext).finish();
        }
    }
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, notifityBean.DataBean bean, int position) {

    }
}
