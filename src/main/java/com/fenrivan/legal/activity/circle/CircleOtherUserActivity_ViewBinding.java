/*
 * Binds the activity's views and its click handler by hand. The constructor looks up the title
 * text, fragment container and back button in a root view, stores the first two in the activity's
 * fields, and sends back-button clicks to onViewClicked. unbind undoes all of this and works only
 * once.
 */
package com.fenrivan.legal.activity.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class CircleOtherUserActivity_ViewBinding implements Unbinder {
  private CircleOtherUserActivity target;

  private View backView;

  @UiThread
  public CircleOtherUserActivity_ViewBinding(CircleOtherUserActivity target) {
    // With no root view given, the window's decor view is searched, so the activity's layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleOtherUserActivity_ViewBinding(final CircleOtherUserActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.fragmentCircle = Utils.findRequiredViewAsType(source, R.id.fragment_circle, "field 'fragmentCircle'", FrameLayout.class);
    // The back button is kept only in this binding, not on the activity, so that unbind can detach
    // its listener later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleOtherUserActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.fragmentCircle = null;

    // Removing the listener drops the anonymous class's hidden reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
