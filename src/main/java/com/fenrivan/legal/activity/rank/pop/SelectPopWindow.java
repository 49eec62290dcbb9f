/*
 * Centred popup that lists EntransImatBean entries by name and reports the tapped position to an
 * ItemSelectListener. Rows are built when the popup sets up its content, and each row's text view
 * gets a click handler that passes its position to the listener. The listener can be replaced
 * after construction through setOnClickItem.
 */
package com.fenrivan.legal.activity.rank.pop;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenrivan.legal.activity.rank.bean.EntransImatBean;
import com.fenrivan.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.fenrivan.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectPopWindow extends CenterPopupView {
    public List<EntransImatBean.DataBean> items = new ArrayList<>();
    public ItemSelectListener listener;

    public SelectPopWindow(@NonNull Context context, List<EntransImatBean.DataBean> items, ItemSelectListener listener) {
        super(context);
        // Keeps the caller's list itself rather than a copy, so a reported position indexes
        // directly into the caller's list.
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_select_pop_law;
    }

    @Override
    protected void E() {
        super.E();
        final ListView listView = findViewById(R.id.listview);

        listView.setAdapter(new CommAdapter<EntransImatBean.DataBean>(items, getContext(), R.layout.layout_register_item_law) {

            @Override
            protected void convert(ViewHolder vh, EntransImatBean.DataBean item, final int position) {
                TextView tv = (TextView) vh.getView(R.id.tv_register_select);
                tv.setText(item.getName());
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the row index in items; the listener must be non-null by
                        // the time a row is tapped.
                        listener.onItemSelected(position);
                        q();
                    }
                });
            }
        });
    }

    public interface ItemSelectListener {
        void onItemSelected(int pos);
    }

    public ItemSelectListener getOnClickItem() {
        return listener;
    }

    public void setOnClickItem(ItemSelectListener onClickItem) {
        this.listener = onClickItem;
    }
}
