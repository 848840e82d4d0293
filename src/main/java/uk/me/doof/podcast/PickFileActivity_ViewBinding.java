/*
 * Connects PickFileActivity to its views: the constructor finds the list and title views by id and
 * stores them in the activity's fields, then gives the parent control a debounced click listener
 * that calls onUpDirectory. unbind undoes this once. Because the one-argument constructor searches
 * the window's decor view, the activity's content view must already be set.
 */
package uk.me.doof.podcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickFileActivity_ViewBinding implements Unbinder {
  private PickFileActivity target;

  private View upDirectoryView;

  @UiThread
  public PickFileActivity_ViewBinding(PickFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickFileActivity_ViewBinding(final PickFileActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups stop with an exception if a view is missing or has the wrong type,
    // instead of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.file_list_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.file_list_title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.file_list_parent, "method 'onUpDirectory'");
    upDirectoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpDirectory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickFileActivity target = this.target;
    // target is cleared first, so a second unbind throws IllegalStateException rather than
    // repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleView = null;

    upDirectoryView.setOnClickListener(null);
    upDirectoryView = null;
  }
}
