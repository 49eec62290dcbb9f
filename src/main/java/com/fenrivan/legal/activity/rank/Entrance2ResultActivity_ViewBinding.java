/*
 * Connects the views of an Entrance2ResultActivity layout to that activity's fields. Each view is
 * found by id under a root view, cast to the field's type and assigned. The six clickable views
 * also get a debouncing listener that forwards to onViewClicked, and are kept here so unbind can
 * detach those listeners. unbind nulls every field and throws if called a second time.
 */
package com.fenrivan.legal.activity.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class Entrance2ResultActivity_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind. A null value marks the bindings as already cleared.
     */
    private Entrance2ResultActivity target;

    /**
     * These are kept apart from the target's fields because unbind nulls those fields first but
     * still needs these views to remove their listeners.
     */
    private View backviewClick;
    private View kyyxviewClick;
    private View kyzyviewClick;
    private View relzhuanyeClick;
    private View relfangxiangClick;
    private View catviewClick;

    @UiThread
    public Entrance2ResultActivity_ViewBinding(Entrance2ResultActivity target) {
        // The window's decor view is used as the root, so the lookups search the whole activity
        // layout. The content view must already be set, or a required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Entrance2ResultActivity_ViewBinding(final Entrance2ResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView is followed by castView here, not findRequiredViewAsType, because the
        // plain View is also needed to attach the click listener. The text names the field and
        // method for the error message.
        view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
        target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
        backviewClick = view;
        // The debouncing listener drops a second click that comes before the first has been let
        // through again, so a double tap does not open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same method, which chooses what to do by switching on
                // the view's id.
                target.onViewClicked(v);
            }
        });
        // Views without a click handler only need a typed lookup.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.relView = Utils.findRequiredViewAsType(source, R.id.relView, "field 'relView'", RelativeLayout.class);
        target.nktxt = Utils.findRequiredViewAsType(source, R.id.nktxt, "field 'nktxt'", TextView.class);
        target.niview = Utils.findRequiredViewAsType(source, R.id.niview, "field 'niview'", RelativeLayout.class);
        target.stxt = Utils.findRequiredViewAsType(source, R.id.stxt, "field 'stxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.kyyxview, "field 'kyyxview' and method 'onViewClicked'");
        target.kyyxview = Utils.castView(view, R.id.kyyxview, "field 'kyyxview'", RelativeLayout.class);
        kyyxviewClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.kytxt = Utils.findRequiredViewAsType(source, R.id.kytxt, "field 'kytxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.kyzyview, "field 'kyzyview' and method 'onViewClicked'");
        target.kyzyview = Utils.castView(view, R.id.kyzyview, "field 'kyzyview'", RelativeLayout.class);
        kyzyviewClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvzhuanye = Utils.findRequiredViewAsType(source, R.id.tvzhuanye, "field 'tvzhuanye'", TextView.class);
        view = Utils.findRequiredView(source, R.id.relzhuanye, "field 'relzhuanye' and method 'onViewClicked'");
        target.relzhuanye = Utils.castView(view, R.id.relzhuanye, "field 'relzhuanye'", RelativeLayout.class);
        relzhuanyeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvfangxiang = Utils.findRequiredViewAsType(source, R.id.tvfangxiang, "field 'tvfangxiang'", TextView.class);
        view = Utils.findRequiredView(source, R.id.relfangxiang, "field 'relfangxiang' and method 'onViewClicked'");
        target.relfangxiang = Utils.castView(view, R.id.relfangxiang, "field 'relfangxiang'", RelativeLayout.class);
        relfangxiangClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.catview, "field 'catview' and method 'onViewClicked'");
        // catview is bound as a TextView, though it acts as a button.
        target.catview = Utils.castView(view, R.id.catview, "field 'catview'", TextView.class);
        catviewClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Entrance2ResultActivity target = this.target;
        // A second call fails loudly rather than silently nulling fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backview = null;
        target.title = null;
        target.relView = null;
        target.nktxt = null;
        target.niview = null;
        target.stxt = null;
        target.kyyxview = null;
        target.kytxt = null;
        target.kyzyview = null;
        target.tvzhuanye = null;
        target.relzhuanye = null;
        target.tvfangxiang = null;
        target.relfangxiang = null;
        target.catview = null;

        // The anonymous listeners capture the target activity, so detaching them stops the views
        // from keeping the activity alive after unbind.
        backviewClick.setOnClickListener(null);
        backviewClick = null;
        kyyxviewClick.setOnClickListener(null);
        kyyxviewClick = null;
        kyzyviewClick.setOnClickListener(null);
        kyzyviewClick = null;
        relzhuanyeClick.setOnClickListener(null);
        relzhuanyeClick = null;
        relfangxiangClick.setOnClickListener(null);
        relfangxiangClick = null;
        catviewClick.setOnClickListener(null);
        catviewClick = null;
    }
}
