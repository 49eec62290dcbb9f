/*
 * A generic list adapter whose row binding is delegated entirely to a caller-supplied
 * DraggInterIml, while implementing DraggableModule lets the quick-adapter library attach drag
 * support. The callback must be set before any row binds, because convert calls it without a null
 * check.
 */
package com.telnenix.legal.activity.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.ArrayList;

public class CircleMyColumnDraggableAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements DraggableModule {
    public DraggInterIml<T> draggInterIml;
    public CircleMyColumnDraggableAdapter(ArrayList<T> data) {
        super(R.layout.item_my_column, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        draggInterIml.convert(helper,item);
   }

    public DraggInterIml<T> getDraggInterIml() {
        return draggInterIml;
    }

    public void setDraggInterIml(DraggInterIml<T> draggInterIml) {
        this.draggInterIml = draggInterIml;
    }

    public interface DraggInterIml<T>{
        public void convert(BaseViewHolder helper, T item);
    }
}
