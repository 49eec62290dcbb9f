/*
 * Binds one teacher card for a live course: the avatar is loaded with Glide into a circular image
 * view, with the name, identity line and description beside it, and there is no click handling.
 */
package com.fenrivan.legal.http.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.fenrivan.legal.bean.LiveNewBean;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;
import com.fenrivan.legal.view.CircleImageView;

public class TeacherProvider extends ItemProvider<LiveNewBean.DataBeanX.TeachersBean> {

    public TeacherProvider(@NonNull Context context) {
        super(context, R.layout.layout_teacher_provider_law);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, LiveNewBean.DataBeanX.TeachersBean item, int position) {
        CircleImageView header=holder.getView(R.id.header);
        TextView name=holder.getView(R.id.name);
        TextView school=holder.getView(R.id.school);
        TextView detail=holder.getView(R.id.detail);

        // Glide ties the load to this context's lifecycle and cancels any earlier request on the
        // same view, so a reused card shows only its own teacher's avatar.
        Glide.with(context).load(item.getImg()).into(header);
        name.setText(item.getName());
        school.setText(item.getIdentity());
        detail.setText(item.getDescription());
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, LiveNewBean.DataBeanX.TeachersBean item, int position) {

    }

}
