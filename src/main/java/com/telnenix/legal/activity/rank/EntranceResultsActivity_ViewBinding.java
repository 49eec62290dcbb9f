/*
 * Links EntranceResultsActivity's annotated fields and its click handler to views found under a
 * root view, and undoes that link in unbind. Each of the four clickable views is looked up, cast,
 * stored in its field, kept in a ClickView field, and given a debouncing listener that forwards to
 * onViewClicked. The text and input views are only looked up and assigned. unbind nulls every
 * field and removes the four listeners, and a second call throws.
 */
package com.telnenix.legal.activity.rank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class EntranceResultsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private EntranceResultsActivity target;

    /**
     * The clickable views are kept here so unbind can still remove their listeners after the
     * target's fields are nulled.
     */
    private View backviewClickView;
    private View kyyxviewClickView;
    private View kyzyviewClickView;
    private View catviewClickView;

    /**
     * Uses the window's decor view as the root in which every id is looked up.
     */
    public EntranceResultsActivity_ViewBinding(EntranceResultsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EntranceResultsActivity_ViewBinding(final EntranceResultsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the message names
        // the field and the method that needed it.
        view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
        target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
        backviewClickView = view;
        // The debouncing listener filters clicks that come in immediate succession before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are found and cast in a single call.
        target.nktxt = Utils.findRequiredViewAsType(source, R.id.nktxt, "field 'nktxt'", TextView.class);
        target.stxt = Utils.findRequiredViewAsType(source, R.id.stxt, "field 'stxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.kyyxview, "field 'kyyxview' and method 'onViewClicked'");
        target.kyyxview = Utils.castView(view, R.id.kyyxview, "field 'kyyxview'", RelativeLayout.class);
        kyyxviewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.kytxt = Utils.findRequiredViewAsType(source, R.id.kytxt, "field 'kytxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.kyzyview, "field 'kyzyview' and method 'onViewClicked'");
        target.kyzyview = Utils.castView(view, R.id.kyzyview, "field 'kyzyview'", RelativeLayout.class);
        kyzyviewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.catview, "field 'catview' and method 'onViewClicked'");
        target.catview = Utils.castView(view, R.id.catview, "field 'catview'", TextView.class);
        catviewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edzz = Utils.findRequiredViewAsType(source, R.id.edzz, "field 'edzz'", EditText.class);
        target.edwy = Utils.findRequiredViewAsType(source, R.id.edwy, "field 'edwy'", EditText.class);
        target.edzyy = Utils.findRequiredViewAsType(source, R.id.edzyy, "field 'edzyy'", EditText.class);
        target.edzye = Utils.findRequiredViewAsType(source, R.id.edzye, "field 'edzye'", EditText.class);
    }

    @Override
    public void unbind() {
        EntranceResultsActivity target = this.target;
        // Calling unbind twice fails here instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backview = null;
        target.nktxt = null;
        target.stxt = null;
        target.kyyxview = null;
        target.kytxt = null;
        target.kyzyview = null;
        target.catview = null;
        target.edzz = null;
        target.edwy = null;
        target.edzyy = null;
        target.edzye = null;

        // Listeners are removed through the saved views because the target's fields are already
        // null at this point.
        backviewClickView.setOnClickListener(null);
        backviewClickView = null;
        kyyxviewClickView.setOnClickListener(null);
        kyyxviewClickView = null;
        kyzyviewClickView.setOnClickListener(null);
        kyzyviewClickView = null;
        catviewClickView.setOnClickListener(null);
        catviewClickView = null;
    }
}
