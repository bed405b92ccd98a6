/*
 * Finds the camera view by id and assigns it to the activity's jcameraview field, searching the
 * window's decor view when no root is given. unbind clears that field and the stored target, and a
 * second unbind throws IllegalStateException.
 */
package com.sl.zjz.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.sl.zjz.R;

public class ZjzCameraActivity_ViewBinding implements Unbinder {
  private ZjzCameraActivity target;

  @UiThread
  public ZjzCameraActivity_ViewBinding(ZjzCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZjzCameraActivity_ViewBinding(ZjzCameraActivity target, View source) {
    this.target = target;

    target.jcameraview = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jcameraview'", JCameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZjzCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jcameraview = null;
  }
}
