/*
 * Binds a CirclePushSelectColumnActivity's views and click handlers to its layout, and later
 * undoes that binding. The two-argument constructor looks up the back image, title, push text and
 * name list under the given root view and stores them in the activity's fields. It sends clicks on
 * the back image and on the push text to the activity's onViewClicked, passing the clicked view.
 * The one-argument form uses the window's decor view as the root. unbind clears the fields and
 * both listeners, and a second call throws IllegalStateException.
 */
package com.fenrivan.legal.activity.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class CirclePushSelectColumnActivity_ViewBinding implements Unbinder {
  private CirclePushSelectColumnActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been nulled.
   */
  private View backviewView;

  private View tvPushView;

  @UiThread
  public CirclePushSelectColumnActivity_ViewBinding(CirclePushSelectColumnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CirclePushSelectColumnActivity_ViewBinding(final CirclePushSelectColumnActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
    target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
    backviewView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first one is handled,
    // so onViewClicked is not run twice.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclePushSelectColumnActivity target = this.target;
    // unbind may run only once per binding; the null target marks an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backview = null;
    target.title = null;
    target.tvPush = null;
    target.rvName = null;

    backviewView.setOnClickListener(null);
    backviewView = null;
    tvPushView.setOnClickListener(null);
    tvPushView = null;
  }
}
