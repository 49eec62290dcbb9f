/*
 * Hosts two nested lists inside an outer RecyclerView. The row at adapter position 0 gets a
 * vertical list of listDrag items that can be reordered by dragging, and every other row gets a
 * single-column list of listSelect items. Both backing lists are public fields shared with the
 * caller. Each bind also stores the newly built inner adapter on this adapter, so callers reach
 * the current inner adapter through those fields only after a row has bound.
 */
package com.telnenix.legal.activity.circle.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.ArrayList;
import java.util.List;

public class CircleColumnMainAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    OnItemDragListener onItemDragListener;
    /**
     * The same ArrayList instance is handed to every new draggable inner adapter, so the caller's
     * edits to it feed that list directly.
     */
    public ArrayList<T>  listDrag=new ArrayList<>();
    public ArrayList<T>  listSelect=new ArrayList<>();
    public CircleMyColumnDraggableAdapter recyclerViewDraggableAdapter;
    public CircleSeleteColumnAdapter recyclerViewChildAdapter;

    public CircleColumnMainAdapter(@Nullable List<T> data) {
        super(R.layout.item_main_recyclerview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        RecyclerView rv_item = helper.getView(R.id.rv_item);
        RecyclerView rvTansItem = helper.getView(R.id.rv_tans_item);
        rvTansItem.setHasFixedSize(false);
        rvTansItem.setNestedScrollingEnabled(false);
        // The branch depends on adapter position, not on the item, so whichever item sits first
        // always gets the draggable list.
        if(helper.getAdapterPosition()==0){
            rvTansItem.setVisibility(View.VISIBLE);
            rvTansItem.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_item.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerViewDraggableAdapter = new CircleMyColumnDraggableAdapter(listDrag );
            // The callback drives the inner adapter's draggable module, and drags are limited to
            // up and down moves.
            DragAndSwipeCallback dragAndSwipeCallback = new DragAndSwipeCallback(recyclerViewDraggableAdapter.getDraggableModule());
            dragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            dragAndSwipeCallback.setMoveThreshold(-0.5f);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(rv_item);
            rv_item.setAdapter(recyclerViewDraggableAdapter);
            recyclerViewDraggableAdapter.setList(listDrag);
            recyclerViewDraggableAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // A long press starts dragging the pressed row through its view holder; the
                    // method then returns false.
                    itemTouchHelper.startDrag(rv_item.getChildViewHolder(view));
                    return false;
                }
            });
        }else{
            rvTansItem.setVisibility(View.GONE);
            rv_item.setLayoutManager(new GridLayoutManager(getContext(),1));
            // A new child adapter replaces the stored one on every bind of a non-first row, so
            // with several such rows the field refers to the last one bound.
            recyclerViewChildAdapter = new CircleSeleteColumnAdapter(listSelect);
            rv_item.setAdapter(recyclerViewChildAdapter);
        }

    }
}
