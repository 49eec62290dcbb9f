/*
 * Binds the activity's title text, fragment container and back icon to views looked up under a
 * root view. Back clicks go through a debouncing listener to onViewClicked. unbind clears those
 * fields and removes the listener.
 */
package com.telnenix.legal.activity.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class CircleOtherUserActivity_ViewBinding implements Unbinder {
  private CircleOtherUserActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back icon.
   */
  private View view7f0902d7;

  public CircleOtherUserActivity_ViewBinding(CircleOtherUserActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CircleOtherUserActivity_ViewBinding(final CircleOtherUserActivity target, View source) {
    this.target = target;

    View view;
    // The string names the binding in the error raised when the id is missing or has the wrong
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.fragmentCircle = Utils.findRequiredViewAsType(source, R.id.fragment_circle, "field 'fragmentCircle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0902d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CircleOtherUserActivity target = this.target;
    // Clearing target marks this binding as used up, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.fragmentCircle = null;

    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
  }
}
