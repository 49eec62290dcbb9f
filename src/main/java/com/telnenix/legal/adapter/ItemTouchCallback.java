package com.telnenix.legal.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Lets the images of a GridImageAdapter be reordered by dragging (after a long press, which
 * ItemTouchHelper.startDrag begins): the list is reordered with them. A dragged image grows while
 * it is held and shrinks back when let go, when the caller asks for it (setNeedScaleBig,
 * setNeedScaleSmall); the DragListener hears when dragging starts and ends.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private static final float SCALE = 1.1f;

    private final List<String> list;
    private final GridImageAdapter adapter;
    private final DragListener dragListener;
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;

    public ItemTouchCallback(List<String> list, GridImageAdapter adapter, DragListener dragListener) {
        this.list = list;
        this.adapter = adapter;
        this.dragListener = dragListener;
    }

    public void setNeedScaleBig(boolean needScaleBig) {
        this.needScaleBig = needScaleBig;
    }

    public void setNeedScaleSmall(boolean needScaleSmall) {
        this.needScaleSmall = needScaleSmall;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // the add cell (past the images) does not move
        if (viewHolder.getBindingAdapterPosition() >= list.size()) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        int a = from.getBindingAdapterPosition();
        int b = to.getBindingAdapterPosition();
        if (a < 0 || b < 0 || a >= list.size() || b >= list.size()) {
            return false;
        }
        Collections.swap(list, a, b);
        adapter.notifyItemMoved(a, b);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            if (needScaleBig) {
                viewHolder.itemView.setScaleX(SCALE);
                viewHolder.itemView.setScaleY(SCALE);
                needScaleBig = false;
            }
            if (dragListener != null) {
                dragListener.dragState(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (needScaleSmall) {
            viewHolder.itemView.setScaleX(1f);
            viewHolder.itemView.setScaleY(1f);
            needScaleSmall = false;
        }
        if (dragListener != null) {
            dragListener.dragState(false);
        }
        super.clearView(recyclerView, viewHolder);
    }
}
