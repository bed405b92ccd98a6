/*
 * Wraps one non-cancelable ProgressDialog that starts with a wait message. show and dismiss check
 * isShowing first, so repeated calls, such as those driven by a view model's progress flag, do
 * nothing extra.
 */
package com.sl.zjz.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.sl.zjz.R;

/**
 * One progress dialog of an activity, with a message that can change while it shows.
 */
public class ProgressDialogHelper {

    private final ProgressDialog dialog;

    public ProgressDialogHelper(Activity activity) {
        dialog = new ProgressDialog(activity);
        // Back and outside taps can't close it, so only dismiss() does.
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.zjz_string_wait));
    }

    public void setContent(CharSequence content) {
        dialog.setMessage(content);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
