/*
 * Binds the activity's recyclerView field to the R.id.recycler_view view, found in the window's
 * decor view or in a given root, and sets it back to null on unbind. Between the two calls, target
 * holds the activity; unbind may run only once.
 */
package com.sl.zjz.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sl.zjz.R;

public class ZjzChooseSizeActivity_ViewBinding implements Unbinder {
  private ZjzChooseSizeActivity target;

  @UiThread
  public ZjzChooseSizeActivity_ViewBinding(ZjzChooseSizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZjzChooseSizeActivity_ViewBinding(ZjzChooseSizeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZjzChooseSizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail the null check above.
    this.target = null;

    target.recyclerView = null;
  }
}
