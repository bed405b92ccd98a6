/*
 * Binds HomeFragment's four view fields, requiring each id to exist with the expected type. It
 * also attaches debouncing click listeners: the make button calls onViewClicked and the help row
 * calls onHelpViewClicked. The two clickable views are kept in their own fields so unbind can
 * detach their listeners after nulling the fragment's fields. unbind works only once; a second
 * call throws because target is already null.
 */
package com.sl.zjz.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sl.zjz.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View btnMakeView;

  private View llHelpView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // This local is reused for both clickable lookups, and each view is cast separately so that a
    // type mismatch error names the right field.
    View view;
    target.tvRoll = Utils.findRequiredViewAsType(source, R.id.tv_roll, "field 'tvRoll'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_make, "field 'btnMake' and method 'onViewClicked'");
    target.btnMake = Utils.castView(view, R.id.btn_make, "field 'btnMake'", Button.class);
    btnMakeView = view;
    // The debouncing listener suppresses rapid repeated taps, so a double tap does not open the
    // next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onHelpViewClicked'");
    target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoll = null;
    target.recycle = null;
    target.btnMake = null;
    target.llHelp = null;

    // Detaching both listeners releases the anonymous listeners and, with them, their references
    // to the fragment.
    btnMakeView.setOnClickListener(null);
    btnMakeView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
  }
}
