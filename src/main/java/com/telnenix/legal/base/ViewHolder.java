package com.telnenix.legal.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds the views of a fragment's layout by id, each one once.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View rootView;

    public ViewHolder(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
