/*
 * Binds one teacher card of a live course: Glide loads the teacher's image into a circular header,
 * and name, identity and description fill three text views.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.LiveNewBean;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.CircleImageView;

public class LiveTeacherProvider extends BaseViewProvider<LiveNewBean.DataBeanX.TeachersBean> {
    public LiveTeacherProvider( Context context) {
        super(context, R.layout.layout_teacher_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, LiveNewBean.DataBeanX.TeachersBean bean, int position) {
        CircleImageView mHeader = holder.get(R.id.header);
        TextView name = holder.get(R.id.name);
        TextView school = holder.get(R.id.school);
        TextView detail = holder.get(R.id.detail);
        Glide.with(mContext).load(bean.getImg()).into(mHeader);
        name.setText(bean.getName());
        // The identity value is shown in the view whose id is school.
        school.setText(bean.getIdentity());
        detail.setText(bean.getDescription());
    }

    /**
     * Refresh binds leave the card unchanged; all content is set in onBindView.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, LiveNewBean.DataBeanX.TeachersBean bean, int position) {

    }
}
