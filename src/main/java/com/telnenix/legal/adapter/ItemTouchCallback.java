/*
 * Reorders a list of picture paths by drag through ItemTouchHelper. Each move shifts one entry in
 * that list and tells the adapter, and the start and end of a drag are reported to the
 * DragListener. Long-press drag is off, so a drag begins only through ItemTouchHelper.startDrag.
 * The two scale flags work once: each is cleared after its first use and is set again only by its
 * setter.
 */
package com.telnenix.legal.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Drags the pictures of a GridImageAdapter into another order (the list it shows is reordered);
 * the dragged picture is shown larger while it moves. The add cell does not move.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final List<String> list;
    private final RecyclerView.Adapter<?> adapter;
    private final DragListener dragListener;
    /**
     * While this is true, the next picked cell is enlarged. Once it is cleared, later drags keep
     * scale 1 until setNeedScaleBig(true) is called.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;

    public ItemTouchCallback(List<String> list, RecyclerView.Adapter<?> adapter, DragListener dragListener) {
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
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == GridImageAdapter.TYPE_ADD) {
            return 0;
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so onSwiped is never called.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        int fromPosition = from.getBindingAdapterPosition();
        int toPosition = to.getBindingAdapterPosition();
        // A position of NO_POSITION (-1) during a pending layout, or a cell with no entry in the
        // list, leaves everything in place.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= list.size() || toPosition >= list.size()) {
            return false;
        }
        // Rotating the span between the two positions moves one entry. Moving from 1 to 3 in
        // [a,b,c,d] rotates [b,c,d] by -1 to [c,d,b], giving [a,c,d,b]. Moving from 3 to 1 rotates
        // it by 1, giving [a,d,b,c].
        Collections.rotate(list.subList(Math.min(fromPosition, toPosition), Math.max(fromPosition, toPosition) + 1), fromPosition < toPosition ? -1 : 1);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
            if (needScaleBig) {
                holder.itemView.setScaleX(1.2f);
                holder.itemView.setScaleY(1.2f);
                needScaleBig = false;
            }
            dragListener.dragState(true);
        }
        super.onSelectedChanged(holder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        if (needScaleSmall) {
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
            needScaleSmall = false;
        }
        // Every drop or cancel clears both states, even when the scale reset was skipped.
        dragListener.deleteState(false);
        dragListener.dragState(false);
        super.clearView(recyclerView, holder);
    }
}
