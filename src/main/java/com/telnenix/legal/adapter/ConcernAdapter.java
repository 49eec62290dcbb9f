package com.telnenix.legal.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.sortlist.SortModel;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.widget.CircleImageView;

import java.util.List;

/**
 * The contacts a user follows, grouped by letter: the letter shows above the first of its group;
 * a row opens the contact (ll_content) or stops following (tv_delete, not for service accounts).
 */
public class ConcernAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    public ConcernAdapter(int layoutResId, List<SortModel> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.ll_content, R.id.tv_delete);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SortModel item) {
        int position = getItemPosition(item);
        String letter = item.getSortLetters();
        boolean first = position == getPositionForSection(letter.charAt(0));
        holder.setText(R.id.tv_letter, "↑".equals(letter) ? "客服" : letter);
        holder.setGone(R.id.tv_letter, !first);
        holder.setText(R.id.tv_name, item.getNickname());
        holder.setGone(R.id.tv_delete, "↑".equals(letter));
        GlideApp.with(getContext()).load(item.getAvatar()).into((CircleImageView) holder.getView(R.id.iv_avatar));
    }

    /** The position of the first contact whose letter is section, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
