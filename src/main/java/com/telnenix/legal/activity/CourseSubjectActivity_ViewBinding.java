/*
 * Connects CourseSubjectActivity's annotated fields and back handler to its views. The constructor
 * looks up each required view under the given root, which defaults to the window's decor view, and
 * assigns it, failing if a view is missing or of the wrong type. unbind clears those fields and
 * the back listener once; a second call throws.
 */
package com.telnenix.legal.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;

public class CourseSubjectActivity_ViewBinding implements Unbinder {
  private CourseSubjectActivity target;

  /**
   * Keeps the back view so unbind can detach its listener.
   */
  private View view7f0900b7;

  public CourseSubjectActivity_ViewBinding(CourseSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseSubjectActivity_ViewBinding(final CourseSubjectActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", TextView.class);
    view7f0900b7 = view;
    // Ignores taps that follow another too closely, so onViewClicked runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CourseSubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.name1 = null;
    target.name2 = null;
    target.backView = null;

    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
  }
}
