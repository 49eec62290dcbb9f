/*
 * Connects CirclePushSelectColumnActivity to its layout by looking up its five views by id and
 * assigning them to the activity's fields. The back and push views get debounced click listeners
 * that both call onViewClicked, which switches on the view id. unbind clears those fields and
 * listeners, and it can be called only once.
 */
package com.telnenix.legal.activity.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class CirclePushSelectColumnActivity_ViewBinding implements Unbinder {
  private CirclePushSelectColumnActivity target;

  private View backviewView;
  private View tvPushView;

  public CirclePushSelectColumnActivity_ViewBinding(CirclePushSelectColumnActivity target) {
    // Uses the window's decor view as the root for finding views.
    this(target, target.getWindow().getDecorView());
  }

  public CirclePushSelectColumnActivity_ViewBinding(final CirclePushSelectColumnActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the given message if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
    target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
    backviewView = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_push, "field 'tvPush' and method 'onViewClicked'");
    target.tvPush = Utils.castView(view, R.id.tv_push, "field 'tvPush'", TextView.class);
    tvPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvName = Utils.findRequiredViewAsType(source, R.id.rv_name, "field 'rvName'", RecyclerView.class);
    target.blocktv = Utils.findRequiredViewAsType(source, R.id.blocktv, "field 'blocktv'", TextView.class);
  }

  @Override
  public void unbind() {
    CirclePushSelectColumnActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backview = null;
    target.title = null;
    target.tvPush = null;
    target.rvName = null;
    target.blocktv = null;

    // Detaches the listeners so the views no longer reference the activity.
    backviewView.setOnClickListener(null);
    backviewView = null;
    tvPushView.setOnClickListener(null);
    tvPushView = null;
  }
}
