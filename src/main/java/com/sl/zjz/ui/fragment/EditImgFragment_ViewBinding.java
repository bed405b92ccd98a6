/*
 * Assigns EditImgFragment's palette field from the inflated layout, throwing if pv_palette is
 * absent or is not a PaletteView. unbind clears the field and can run only once; a second call
 * throws IllegalStateException.
 */
package com.sl.zjz.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sl.zjz.R;
import com.sl.zjz.view.PaletteView;

public class EditImgFragment_ViewBinding implements Unbinder {
  private EditImgFragment target;

  @UiThread
  public EditImgFragment_ViewBinding(EditImgFragment target, View source) {
    this.target = target;

    target.pvPalette = Utils.findRequiredViewAsType(source, R.id.pv_palette, "field 'pvPalette'", PaletteView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditImgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this is null, the null checks in undo, clear, setPaintSize and save turn those calls
    // into no-ops.
    target.pvPalette = null;
  }
}
