/*
 * Draws the top-level, expandable rows of a node list with view type 1: each row shows its title,
 * a count of its child nodes as "收藏N个", and an arrow whose rotation reflects the expanded state. A
 * tap calls the adapter's expandOrCollapse with payload 110, and the payload overload of convert
 * answers that value by animating the arrow instead of rebinding the whole row.
 */
package com.telnenix.legal.activity.english.adapter;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class FirstProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_english_question_collect;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode node) {
        FirstNode entity = (FirstNode) node;
        helper.setText(R.id.tv_title, entity.getTitle());
        helper.setText(R.id.tv_number, "收藏"+entity.getChildNode().size()+"个");

        // The arrow resource is reset first, then rotated without animation, so a freshly bound or
        // recycled row shows the arrow for its current state at once.
        helper.setImageResource(R.id.iv_arrow, R.drawable.icon_indicator_top);
        setArrowSpin(helper, node, false);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode node, @NotNull List<?> payloads) {
        for (Object payload : payloads) {
            // Only the Integer 110 sent from onClick is handled; any other payload leaves the row
            // unchanged.
            if (payload instanceof Integer && (int) payload == 110) {
                //刷新箭头
                setArrowSpin(helper, node, true);
            }
        }
    }

    private void setArrowSpin(BaseViewHolder helper, BaseNode data, boolean isAnimate) {
        FirstNode entity = (FirstNode) data;
        ImageView imageView = helper.getView(R.id.iv_arrow);
        // Expanded rows sit at 0 degrees and collapsed rows at 180; the animated path turns over
        // 200 ms with deceleration.
        if (entity.isExpanded()) {
            if (isAnimate) {
                ViewCompat.animate(imageView)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(0f)
                        .start();
            } else {
                imageView.setRotation(0f);
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(180f)
                        .start();
            } else {
                imageView.setRotation(180f);
            }
        }
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, View view, BaseNode data, int position) {
        getAdapter().expandOrCollapse(position, true, true, 110);
    }
}
