/*
 * Connects MineFragment's BindView fields and OnClick methods to the views under a given root.
 * Each view is looked up by id and cast to its field type, and the two clickable views get
 * debounced listeners that call the fragment's handlers. unbind reverses all of this and may run
 * only once.
 */
package com.sl.zjz.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sl.zjz.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the bindings as already cleared.
   */
  private MineFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the listener after the
   * target's fields are nulled.
   */
  private View btnCopyKefuView;

  private View llHelpView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field if the id is missing or the view has the
    // wrong type.
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.tvKefuDesc = Utils.findRequiredViewAsType(source, R.id.tv_kefu_desc, "field 'tvKefuDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_copy_kefu, "field 'btnCopyKefu' and method 'onBtnCopyKefuClicked'");
    target.btnCopyKefu = Utils.castView(view, R.id.btn_copy_kefu, "field 'btnCopyKefu'", Button.class);
    btnCopyKefuView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap copies the text only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCopyKefuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onLlHelpClicked'");
    target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlHelpClicked();
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVip = null;
    target.tvUid = null;
    target.tvKefuDesc = null;
    target.btnCopyKefu = null;
    target.llHelp = null;
    target.tvVersion = null;

    // Removing the listeners stops the views from holding closures that still reference the
    // fragment.
    btnCopyKefuView.setOnClickListener(null);
    btnCopyKefuView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
  }
}
