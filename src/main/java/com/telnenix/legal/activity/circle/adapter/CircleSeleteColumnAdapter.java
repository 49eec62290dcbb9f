/*
 * A generic adapter for the single-column selectable list, whose per-row binding comes entirely
 * from a SelectInterIml supplied by the caller. convert calls that callback with no null check, so
 * setSelectInterIml must run before the list is shown or the first bind fails.
 */
package com.telnenix.legal.activity.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.ArrayList;

public class CircleSeleteColumnAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public SelectInterIml<T> selectInterIml;

    public CircleSeleteColumnAdapter(ArrayList<T> data) {
        super(R.layout.item_select_column, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        selectInterIml.convert(helper,item);
    }

    public SelectInterIml<T> getSelectInterIml() {
        return selectInterIml;
    }

    public void setSelectInterIml(SelectInterIml<T> selectInterIml) {
        this.selectInterIml = selectInterIml;
    }

    public interface SelectInterIml<T>{
        public void convert(BaseViewHolder helper, T item);
    }
}
