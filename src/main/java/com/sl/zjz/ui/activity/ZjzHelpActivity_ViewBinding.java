/*
 * Binds ZjzHelpActivity's recycle field to the view with that id, and clears it once on unbind.
 */
package com.sl.zjz.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sl.zjz.R;

public class ZjzHelpActivity_ViewBinding implements Unbinder {
  private ZjzHelpActivity target;

  @UiThread
  public ZjzHelpActivity_ViewBinding(ZjzHelpActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZjzHelpActivity_ViewBinding(ZjzHelpActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZjzHelpActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
  }
}
