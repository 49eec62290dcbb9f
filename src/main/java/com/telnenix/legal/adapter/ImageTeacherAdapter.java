/*
 * Shows a row of teachers, one cell each with the teacher's name and a portrait that Glide loads
 * from the teacher's image value. The adapter keeps the given list itself rather than a copy, so
 * changes to it appear after a notify call.
 */
package com.telnenix.legal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.LiveListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The teachers of a course row, side by side: portrait and name. type "0" is the course list's row.
 */
public class ImageTeacherAdapter extends RecyclerView.Adapter<ImageTeacherAdapter.Holder> {
    private final List<LiveListBean.DataBean.TeacherBean> teachers;
    private final String type;

    public ImageTeacherAdapter(List<LiveListBean.DataBean.TeacherBean> teachers, String type) {
        // A null list becomes an empty one, so the count is 0 and nothing is bound.
        this.teachers = teachers == null ? new ArrayList<>() : teachers;
        this.type = type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to its parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_teacher_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LiveListBean.DataBean.TeacherBean teacher = teachers.get(position);
        holder.name.setText(teacher.getName());
        // Loading into the same ImageView replaces the request left from the cell's earlier
        // binding, so a recycled cell does not keep showing the previous teacher's picture.
        Glide.with(holder.itemView.getContext()).load(teacher.getImg()).into(holder.header);
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView header;
        final TextView name;

        Holder(View view) {
            super(view);
            header = view.findViewById(R.id.teacher_img);
            name = view.findViewById(R.id.teacher_name);
        }
    }
}
