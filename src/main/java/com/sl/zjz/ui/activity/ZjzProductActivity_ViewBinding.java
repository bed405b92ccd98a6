/*
 * Binds ZjzProductActivity's recycle field to the RecyclerView with id recycle under a source
 * view, and clears it on unbind.
 */
package com.sl.zjz.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sl.zjz.R;

public class ZjzProductActivity_ViewBinding implements Unbinder {
  private ZjzProductActivity target;

  @UiThread
  public ZjzProductActivity_ViewBinding(ZjzProductActivity target) {
    // This uses the window's decor view as the source, so the content view must already be set
    // when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZjzProductActivity_ViewBinding(ZjzProductActivity target, View source) {
    this.target = target;

    // This is a required lookup: a missing view or a view of the wrong type makes it throw instead
    // of leaving the field null.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZjzProductActivity target = this.target;
    // Unbinding can happen only once, and a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
  }
}
