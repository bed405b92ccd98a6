/*
 * Builds a QR code for the current user and shows it on screen. The code text is the app package
 * name followed directly by the cached user name, encoded on a background thread at the size of
 * the dp200 dimension and then posted to the UI thread.
 */
package com.elnorex.phonelocation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.UserPassword;
import com.elnorex.phonelocation.util.PublicUtil;

public class QRCodeActivity extends BaseActivity {

    private ImageView iv_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的二维码");
    }

    @Override
    protected void initView() {
        iv_qrcode = findViewById(R.id.iv_qrcode);
        // Encoding runs off the main thread; only setImageBitmap must run on the UI thread, hence
        // runOnUiThread.
        AppExecutors.runNetworkIO(() -> {
            final UserPassword userPassword = CacheUtils.getUserPassword();
            Bitmap qr = QRCodeEncoder.syncEncodeQRCode(PublicUtil.getAppPackage() + userPassword.getUserName(), getResources().getDimensionPixelSize(R.dimen.dp200));
            // If encoding returns null, the image view is left as it was.
            if (qr != null) {
                runOnUiThread(() -> iv_qrcode.setImageBitmap(qr));
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_qrcode;
    }

}
