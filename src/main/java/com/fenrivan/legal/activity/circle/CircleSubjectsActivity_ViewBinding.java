/*
 * Binds CircleSubjectsActivity's title, list and back view from a root view, and sends back clicks
 * to its onViewClicked, which takes no arguments. The one-argument constructor uses the window's
 * decor view as the root. unbind clears the three fields and the listener, and calling it twice
 * throws IllegalStateException.
 */
package com.fenrivan.legal.activity.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class CircleSubjectsActivity_ViewBinding implements Unbinder {
  private CircleSubjectsActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's field has been nulled.
   */
  private View backViewView;

  @UiThread
  public CircleSubjectsActivity_ViewBinding(CircleSubjectsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleSubjectsActivity_ViewBinding(final CircleSubjectsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", TextView.class);
    backViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSubjectsActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.backView = null;

    backViewView.setOnClickListener(null);
    backViewView = null;
  }
}
