/*
 * Links RankEntranceActivity's backview, title and fximg fields to views under a root view, and
 * gives the two clickable ones debouncing listeners that call onViewClicked. unbind reverses this
 * once: it nulls the fields, removes the listeners through the saved views, and throws if called
 * again.
 */
package com.telnenix.legal.activity.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class RankEntranceActivity_ViewBinding implements Unbinder {
    private RankEntranceActivity target;

    private View backviewClickView;
    private View fximgClickView;

    /**
     * Uses the window's decor view as the root in which the ids are looked up.
     */
    public RankEntranceActivity_ViewBinding(RankEntranceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RankEntranceActivity_ViewBinding(final RankEntranceActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws, with a message naming the field and the handler.
        view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
        target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
        backviewClickView = view;
        // Quick repeat clicks are filtered before reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fximg, "field 'fximg' and method 'onViewClicked'");
        target.fximg = Utils.castView(view, R.id.fximg, "field 'fximg'", ImageView.class);
        fximgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RankEntranceActivity target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backview = null;
        target.title = null;
        target.fximg = null;

        // The saved views are needed here since the activity's fields were just set to null.
        backviewClickView.setOnClickListener(null);
        backviewClickView = null;
        fximgClickView.setOnClickListener(null);
        fximgClickView = null;
    }
}
