/*
 * Shared base for the fragments. It stores the host context at attach for the helpers, and keeps
 * one lazily created progress dialog that later calls reuse and that onDestroy closes. It also
 * serves as the fragments' click listener with an empty handler that subclasses override.
 */
package com.elnorex.phonelocation.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * Base of the locator fragments: the host context, a progress dialog, a two-button alert and a
 * click handler for the fragment's views.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void showProgress() {
        showProgress(false);
    }

    /**
     * @param cancelable whether back dismisses the progress dialog
     */
    protected void showProgress(boolean cancelable) {
        // Before onAttach there is no context to build a dialog with, so the call does nothing.
        if (context == null) {
            return;
        }
        // Created once and reused; later calls only update cancelability and show it if hidden, so
        // repeated calls never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener onOk,
                                   DialogInterface.OnClickListener onCancel) {
        // Needs the attached context. setCancelable(false) means back cannot close it, so the user
        // must press one of the buttons; either listener may be null.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .setNegativeButton("取消", onCancel)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy so a visible progress dialog does not stay up after the
        // fragment is gone.
        hideProgress();
        super.onDestroy();
    }
}
