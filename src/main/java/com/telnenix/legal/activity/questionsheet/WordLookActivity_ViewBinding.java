/*
 * The two-argument constructor finds each required view in source, stores it in the target's
 * fields, and keeps the two clickable views so unbind can detach their listeners. The one-argument
 * form uses the activity's decor view as the source. unbind clears the fields and the listeners.
 */
package com.telnenix.legal.activity.questionsheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.legal.R;
import com.telnenix.legal.widget.FileTbsFragment;

/**
 * Binds WordLookActivity's views by id (its @BindView fields) and wires its @OnClick clicks, in
 * the form of the project's other _ViewBinding classes. unbind undoes both.
 */
public class WordLookActivity_ViewBinding implements Unbinder {
  private WordLookActivity target;

  private View viewBack;

  private View viewDownload;

  public WordLookActivity_ViewBinding(WordLookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WordLookActivity_ViewBinding(final WordLookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onClick'");
    target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_download_word, "field 'tvDownloadWord' and method 'onClick'");
    target.tvDownloadWord = Utils.castView(view, R.id.tv_download_word, "field 'tvDownloadWord'", TextView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fileview = Utils.findRequiredViewAsType(source, R.id.fileview, "field 'fileview'", FileTbsFragment.class);
  }

  @Override
  public void unbind() {
    WordLookActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backview = null;
    target.title = null;
    target.tvDownloadWord = null;
    target.fileview = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
  }
}
