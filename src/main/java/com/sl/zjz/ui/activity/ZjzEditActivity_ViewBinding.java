/*
 * Connects ZjzEditActivity's view fields to the views in its layout, looked up by id, and links
 * the click listeners on the undo, clear and export views to their handler methods. unbind
 * reverses this once: it clears the fields and removes those three listeners.
 */
package com.sl.zjz.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.sl.zjz.R;

public class ZjzEditActivity_ViewBinding implements Unbinder {
  private ZjzEditActivity target;

  private View llUndoView;

  private View llClearView;

  private View btnExportView;

  @UiThread
  public ZjzEditActivity_ViewBinding(ZjzEditActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view has to be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZjzEditActivity_ViewBinding(final ZjzEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // field and method in that error. castView then checks that the view is the right type.
    view = Utils.findRequiredView(source, R.id.ll_undo, "field 'llUndo' and method 'onLlUndoClicked'");
    target.llUndo = Utils.castView(view, R.id.ll_undo, "field 'llUndo'", LinearLayout.class);
    // The view is kept here so that unbind can remove its listener even after the activity's field
    // has been set to null.
    llUndoView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click before it reaches the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlUndoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'llClear' and method 'onLlClearClicked'");
    target.llClear = Utils.castView(view, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    llClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlClearClicked();
      }
    });
    // These four views only need binding, with a type check and no click handler.
    target.tvSeekMin = Utils.findRequiredViewAsType(source, R.id.tv_seek_min, "field 'tvSeekMin'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    target.tvSeekMax = Utils.findRequiredViewAsType(source, R.id.tv_seek_max, "field 'tvSeekMax'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_export, "field 'btnExport' and method 'onViewClicked'");
    target.btnExport = Utils.castView(view, R.id.btn_export, "field 'btnExport'", Button.class);
    btnExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZjzEditActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUndo = null;
    target.llClear = null;
    target.tvSeekMin = null;
    target.seekBar = null;
    target.tvSeekMax = null;
    target.tabs = null;
    target.viewPager = null;
    target.btnExport = null;

    // Removing the listeners stops the views from holding a reference to the activity after
    // unbind.
    llUndoView.setOnClickListener(null);
    llUndoView = null;
    llClearView.setOnClickListener(null);
    llClearView = null;
    btnExportView.setOnClickListener(null);
    btnExportView = null;
  }
}
