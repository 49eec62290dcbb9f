/*
 * Supplies a single placeholder row for a PinnedSectionListView, inflating the empty-state layout
 * at full screen width and one third of screen height. It holds no data, so getItem returns null
 * and every item id is 0, and it reports no view type as pinned.
 */
package com.telnenix.legal.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.widget.PinnedSectionListView;

public class EmptyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and any recycled view is ignored. The app-wide
        // instance serves as the context for both inflation and screen measurement, so a
        // 1920-pixel-tall screen gives a 640-pixel row.
        convertView = LayoutInflater.from(App.instance).inflate(R.layout.layout_empty_view, null);
        convertView.setLayoutParams(new AbsListView.LayoutParams(CommonUtil.getScreenWidth(App.instance), CommonUtil.getScreenHeight(App.instance) / 3));
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }
}
