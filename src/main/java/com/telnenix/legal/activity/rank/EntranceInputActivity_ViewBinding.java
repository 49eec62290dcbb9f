/*
 * Finds each view of the activity layout, assigns it to the activity's fields, and routes clicks
 * on the back, submit, close and image views to onViewClicked. unbind reverses this by clearing
 * the fields and removing the listeners, and it can run only once.
 */
package com.telnenix.legal.activity.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class EntranceInputActivity_ViewBinding implements Unbinder {
  private EntranceInputActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity
   * fields are cleared.
   */
  private View backviewView;

  private View catviewView;

  private View closeView;

  private View addimgView;

  public EntranceInputActivity_ViewBinding(EntranceInputActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public EntranceInputActivity_ViewBinding(final EntranceInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
    target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
    backviewView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.relView = Utils.findRequiredViewAsType(source, R.id.relView, "field 'relView'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.catview, "field 'catview' and method 'onViewClicked'");
    target.catview = Utils.castView(view, R.id.catview, "field 'catview'", TextView.class);
    catviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addimg, "field 'addimg' and method 'onViewClicked'");
    target.addimg = Utils.castView(view, R.id.addimg, "field 'addimg'", ImageView.class);
    addimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EntranceInputActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backview = null;
    target.title = null;
    target.relView = null;
    target.view = null;
    target.listview = null;
    target.catview = null;
    target.close = null;
    target.addimg = null;

    // Removing the listeners drops their references to the activity through target.
    backviewView.setOnClickListener(null);
    backviewView = null;
    catviewView.setOnClickListener(null);
    catviewView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    addimgView.setOnClickListener(null);
    addimgView = null;
  }
}
