/*
 * Scans a QR code with the camera and returns a phone number to the caller. The camera starts in
 * onStart only once the camera permission is granted, asking first through a dialog. It stops in
 * onStop, and the view is released in onDestroy. Scanned text has the app package name removed, so
 * codes built as package plus user name yield the bare number, which is returned under the "phone"
 * extra with RESULT_OK.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.PublicUtil;

public class ScanQRCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = "scanqrcode";
    private ZXingView mZXingView;
    private static final int CAMERA_OK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫描二维码");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    protected void initView() {

        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }

    /**
     * This runs on every onStart, so returning to the screen checks the permission again and
     * restarts the camera.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getPermission();


    }

    private void onStartCamera() {
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    /**
     * The grant results are not inspected; the check simply runs again, so a denial shows the
     * prompt again and a grant starts the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPermission();
    }


    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    /**
     * Runtime permission checks apply only above API 22; on older versions the camera starts
     * directly. The dialog cannot be dismissed with back or an outside tap, and Cancel closes the
     * screen.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("扫描二维码需要授权相机权限");
                // Asks for storage write access as well as the camera, under request code
                // CAMERA_OK.
                builder.setPositiveButton("授权", (dialog, which) -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_OK));
                builder.setNegativeButton("取消", (dialog, which) -> finish());
                builder.setCancelable(false);
                builder.create().show();
            } else {
                onStartCamera();
            }
        } else {
            onStartCamera();
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // replace removes every occurrence of the package name, so the package followed by a
        // number leaves just the number, which must then pass isPhone.
        result = result.replace(PublicUtil.getAppPackage(), "");
        if (!AppValidationMgr.isPhone(result)) {
            Toast.makeText(context, "未能识别", Toast.LENGTH_SHORT).show();
            // On an unrecognised code, spotting restarts so the user can try again without leaving
            // the screen.
            mZXingView.startSpot();
        } else {
            Intent intent = new Intent();
            intent.putExtra("phone", result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Appends the darkness hint to the current tip text when it gets dark, and the contains check
     * stops it being added twice. When light returns it cuts the hint and everything after it.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
        Toast.makeText(this, "打开相机出错", Toast.LENGTH_SHORT).show();
    }
}
