/*
 * Shows a one-button notice on the shared tips layout. onCreate sets a fixed title and message,
 * relabels the OK button so that it closes the dialog, and hides the cancel button, so dismissing
 * is the only action left.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnorex.phonelocation.R;

/**
 * Tells that the queried number has not registered with this app, so it cannot be located.
 */
public class NotInstallTipsDialog extends Dialog {

    public NotInstallTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        setTitle("温馨提示");
        ((TextView) findViewById(R.id.tv_des)).setText("该号码还未安装注册本软件，无法定位，请邀请对方安装并注册后再添加好友。");
        Button btOk = findViewById(R.id.bt_ok);
        btOk.setText("知道了");
        btOk.setOnClickListener(v -> dismiss());
        // The layout's second button is hidden rather than removed, so the same layout keeps
        // working for two-button dialogs.
        findViewById(R.id.bt_cancel).setVisibility(View.GONE);
    }
}
