/*
 * Shows a centered popup that lists the names of EntransImatBean.DataBean entries in a ListView.
 * Tapping a name reports its position to OnClickItem and closes the popup. The list and callback
 * come from the constructor and are read when onCreate builds the adapter.
 */
package com.telnenix.legal.activity.rank.pop;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.rank.bean.EntransImatBean;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class SelectPopWindow extends CenterPopupView {
    /**
     * The empty default is replaced by the list passed to the constructor.
     */
    public List<EntransImatBean.DataBean> dataBeans = new ArrayList<>();
    public OnClickItem onClickItem;

    public SelectPopWindow(Context context, List<EntransImatBean.DataBean> dataBeans, OnClickItem onClickItem) {
        super(context);
        this.dataBeans = dataBeans;
        this.onClickItem = onClickItem;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_select_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(new CommAdapter<EntransImatBean.DataBean>(dataBeans, getContext(), R.layout.layout_register_item) {
            @Override
            protected void convert(ViewHolder holder, EntransImatBean.DataBean data, int position) {
                TextView tv_register_select = (TextView) holder.getView(R.id.tv_register_select);
                tv_register_select.setText(data.getName());
                tv_register_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is an index into the list given to the constructor, so the
                        // caller maps it back to its own entry; the callback runs before the popup
                        // closes.
                        SelectPopWindow.this.onClickItem.onClickItem(position);
                        SelectPopWindow.this.dismiss();
                    }
                });
            }
        });
    }

    public OnClickItem getOnClickItem() {
        return onClickItem;
    }

    /**
     * The click handler reads this field when the name is tapped, so a new callback set here
     * applies to later clicks.
     */
    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * The callback receives only the index, not the entry itself.
     */
    public interface OnClickItem {
        void onClickItem(int position);
    }
}
