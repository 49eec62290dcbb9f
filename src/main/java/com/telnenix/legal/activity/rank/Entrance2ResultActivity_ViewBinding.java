/*
 * Connects Entrance2ResultActivity's view fields to the views in its layout and sends clicks on
 * six of them to onViewClicked. The constructor looks up each id under the given root view, casts
 * it and stores it on the activity, keeping its own reference to every clickable view so unbind
 * can detach the listener later. unbind undoes all of this once: it nulls every activity field,
 * removes the six listeners and drops its reference to the activity, so a second call throws.
 */
package com.telnenix.legal.activity.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class Entrance2ResultActivity_ViewBinding implements Unbinder {
  private Entrance2ResultActivity target;

  private View backviewView;

  private View kyyxviewView;

  private View kyzyviewView;

  private View relzhuanyeView;

  private View relfangxiangView;

  private View catviewView;

  public Entrance2ResultActivity_ViewBinding(Entrance2ResultActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public Entrance2ResultActivity_ViewBinding(final Entrance2ResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method from this string;
    // castView throws if the view found is not an ImageView.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
    target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
    backviewView = view;
    // The debouncing listener drops clicks that follow too quickly on earlier ones before passing
    // the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are found and typed in one call, and no reference is kept here
    // since there is no listener to remove.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.relView = Utils.findRequiredViewAsType(source, R.id.relView, "field 'relView'", RelativeLayout.class);
    target.nktxt = Utils.findRequiredViewAsType(source, R.id.nktxt, "field 'nktxt'", TextView.class);
    target.niview = Utils.findRequiredViewAsType(source, R.id.niview, "field 'niview'", RelativeLayout.class);
    target.stxt = Utils.findRequiredViewAsType(source, R.id.stxt, "field 'stxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyyxview, "field 'kyyxview' and method 'onViewClicked'");
    target.kyyxview = Utils.castView(view, R.id.kyyxview, "field 'kyyxview'", RelativeLayout.class);
    kyyxviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.kytxt = Utils.findRequiredViewAsType(source, R.id.kytxt, "field 'kytxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyzyview, "field 'kyzyview' and method 'onViewClicked'");
    target.kyzyview = Utils.castView(view, R.id.kyzyview, "field 'kyzyview'", RelativeLayout.class);
    kyzyviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvzhuanye = Utils.findRequiredViewAsType(source, R.id.tvzhuanye, "field 'tvzhuanye'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relzhuanye, "field 'relzhuanye' and method 'onViewClicked'");
    target.relzhuanye = Utils.castView(view, R.id.relzhuanye, "field 'relzhuanye'", RelativeLayout.class);
    relzhuanyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvfangxiang = Utils.findRequiredViewAsType(source, R.id.tvfangxiang, "field 'tvfangxiang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relfangxiang, "field 'relfangxiang' and method 'onViewClicked'");
    target.relfangxiang = Utils.castView(view, R.id.relfangxiang, "field 'relfangxiang'", RelativeLayout.class);
    relfangxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.catview, "field 'catview' and method 'onViewClicked'");
    // catview is cast to TextView yet wired to the same handler as the rows above.
    target.catview = Utils.castView(view, R.id.catview, "field 'catview'", TextView.class);
    catviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing the field lets the rest of the method run while
    // the binding already counts as cleared.
    Entrance2ResultActivity target = this.target;
    // A second unbind finds target null and throws at once rather than failing later on the nulled
    // views.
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

    // The anonymous listeners hold the activity, so removing them stops views that outlive it from
    // keeping it reachable.
    backviewView.setOnClickListener(null);
    backviewView = null;
    kyyxviewView.setOnClickListener(null);
    kyyxviewView = null;
    kyzyviewView.setOnClickListener(null);
    kyzyviewView = null;
    relzhuanyeView.setOnClickListener(null);
    relzhuanyeView = null;
    relfangxiangView.setOnClickListener(null);
    relfangxiangView = null;
    catviewView.setOnClickListener(null);
    catviewView = null;
  }
}
