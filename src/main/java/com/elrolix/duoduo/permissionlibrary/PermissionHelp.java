/*
 * Requests Android runtime permissions through RxPermissions and tells a listener whether all of
 * them ended up granted. A single static entry point first checks which permissions are missing,
 * then asks for the whole set with requestEach and counts grants down from the number requested.
 * State lives in static fields shared by every call: the pending count, a denial flag, the
 * settings dialog, and a flag that blocks new requests while that dialog is open.
 */
package com.elrolix.duoduo.permissionlibrary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionHelp {

    public interface OnGrantedListener {

        /**
         * Called with true once every requested permission is granted. During a request it may be
         * called once per result, with false until the last grant arrives.
         */
        void onComplete(boolean hasAllGranted);
    }

    /**
     * -1 means no request has run yet.
     */
    private static int grantCount = -1;
    /**
     * Reset at the start of each request, and set when a permission is refused but the system
     * would still show a rationale.
     */
    private static boolean isHasDenied;
    private static AlertDialog alertDialog;
    /**
     * While true, requestPermissons does nothing and calls no listener. It is cleared only when
     * the user confirms the dialog.
     */
    private static boolean isPermissonDialogShowing;

    @SuppressLint("CheckResult")
    public static void requestPermissons(final FragmentActivity context, final OnGrantedListener onGrantedListener, String... permissons) {

        // Below Android 6.0 permissions are granted at install, so that branch, like a null array,
        // reports true at once.
        if (permissons != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isToRequestPermission = false;

            for (String permisson : permissons) {

                // One missing permission is enough to request the whole set.
                if (context.checkSelfPermission(permisson) != PackageManager.PERMISSION_GRANTED) {
                    isToRequestPermission = true;
                    break;
                }

            }

            if (isToRequestPermission) {

                if (!isPermissonDialogShowing) {

                    isHasDenied = false;
                    // Counts down once for each granted result. For example, three names that are
                    // all granted give callbacks of false, false, then true.
                    grantCount = permissons.length;

                    RxPermissions rxPermissions = new RxPermissions(context);

                    rxPermissions.requestEach(permissons).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {

                            if (permission.granted) {
                                grantCount--;
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                isHasDenied = true;
                            } else {
                                // This branch is a refusal without a rationale, as after the user
                                // chose not to be asked again. The new dialog replaces any earlier
                                // one, so at most one is open.
                                isPermissonDialogShowing = true;
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                alertDialog = PermissonDialog.showPermissonDialog(context, "请授予定位权限、手机存储权限、读取应用列表权限，否则软件无法正常使用！", new PermissonDialog.OnPermissonCancelListener() {
                                    @Override
                                    public void onPositive() {
                                        isPermissonDialogShowing = false;
                                    }
                                });
                            }

                            if (onGrantedListener != null) {
                                onGrantedListener.onComplete(grantCount == 0);
                            }

                        }
                    });
                }
            } else {
                // All permissions already granted.
                if (onGrantedListener != null) {
                    onGrantedListener.onComplete(true);
                }
            }

        } else {
            if (onGrantedListener != null) {
                onGrantedListener.onComplete(true);
            }
        }

    }

}
