/*
 * Fills CircleSubjectsActivity's annotated view fields. The constructor finds the title, list and
 * back views in the source view, casts each to its field type, and routes back-view clicks through
 * a debouncing listener to onViewClicked. unbind clears those fields and the click listener, and
 * can succeed only once per binding.
 */
package com.telnenix.legal.activity.circle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class CircleSubjectsActivity_ViewBinding implements Unbinder {
    private CircleSubjectsActivity target;

    private View backViewClickView;

    public CircleSubjectsActivity_ViewBinding(CircleSubjectsActivity target) {
        // Uses the window's decor view as the source, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public CircleSubjectsActivity_ViewBinding(final CircleSubjectsActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the backView field and the click handler. The view is kept so
        // unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
        target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", TextView.class);
        backViewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CircleSubjectsActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.backView = null;

        backViewClickView.setOnClickListener(null);
        backViewClickView = null;
    }
}
