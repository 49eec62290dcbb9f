/*
 * Renders the header rows of the collected-word list: a title, the count "收藏N个" taken from the
 * size of entity.a(), and an arrow whose rotation follows entity.b(). A click on the row calls
 * e().K1 with 110 as its last argument, and a partial bind whose payloads include 110 turns the
 * arrow with an animation. A full bind sets the arrow without animation.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.e.d.b;
import com.chad.library.adapter.base.provider.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WordCollectGroupProvider extends a {
    @Override
    public int j() {
        return 1;
    }


    /**
     * Rotates the arrow to 0 degrees when entity.b() is true and to 180 when it is false, either
     * at once or over 200 ms with a decelerating animation.
     */
    private void rotateArrow(BaseViewHolder helper, b item, boolean animate) {
        WordCollectGroup entity = (WordCollectGroup) item;
        ImageView ivArrow = helper.getView(R.id.iv_arrow);
        if (entity.b()) {
            if (animate) {
                ViewCompat.animate(ivArrow).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(0f).start();
            } else {
                ivArrow.setRotation(0f);
            }
        } else {
            if (animate) {
                ViewCompat.animate(ivArrow).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(180f).start();
            } else {
                ivArrow.setRotation(180F);
            }
        }

    }

    @Override
    public int k() {
        return R.layout.item_english_question_collect_law;
    }

    @Override
    public void c(@NotNull BaseViewHolder holder, @NotNull b data) {
        // The cast assumes that every node handed to this provider is a WordCollectGroup; any
        // other node type throws ClassCastException.
        WordCollectGroup entity = (WordCollectGroup) data;
        holder.setText(R.id.tv_title, entity.getTitle());
        // Three entries in entity.a() display as "收藏3个".
        holder.setText(R.id.tv_number, "收藏" + String.valueOf(entity.a().size()) + "个");
        holder.setImageResource(R.id.iv_arrow, R.drawable.icon_indicator_top_law);
        // A full bind sets the rotation at once, so a rebound row shows the current state without
        // replaying the animation.
        rotateArrow(holder, data, false);
    }

    @Override
    public void d(@NotNull BaseViewHolder holder, @NotNull b data, @NotNull List<?> payloads) {
        // payload 110 marks an expand/collapse change
        for (Object payload : payloads) {
            if (payload instanceof Integer && (int) payload == 110) {
                rotateArrow(holder, data, true);
            }
        }
    }

    @Override
    public void o(@NotNull BaseViewHolder holder, @NotNull View view, b data, int position) {
        // Passes 110, the same value that d() looks for in its payloads.
        e().K1(position, true, true, 110);
    }
}
