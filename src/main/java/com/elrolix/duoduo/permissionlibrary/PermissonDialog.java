package com.elrolix.duoduo.permissionlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Shown when a permission was denied for good: it tells why the permission is needed and opens
 * the app's system settings page, where the user can grant it.
 */
public class PermissonDialog {

    public interface OnPermissonCancelListener {
        void onPositive();
    }

    /**
     * Not cancelable, so back or an outside tap does nothing; the settings button is the only way
     * out and also dismisses the dialog. listener may be null.
     */
    public static AlertDialog showPermissonDialog(final Context context, String message, final OnPermissonCancelListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    // Lets a non-Activity context, such as the application, start the settings
                    // screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Runs right after the settings screen is asked for, not when the user comes
                    // back.
                    if (listener != null) {
                        listener.onPositive();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
