/*
 * Shows the user agreement page in a WebView inside a dialog and reports the outcome to an
 * optional listener. The constructor fixes whether the checkbox must be ticked. setListener may be
 * called at any time before the buttons are used, since each callback reads the field when it
 * fires. OK dismisses and reports onOk, while back or a touch outside goes through the cancel
 * listener to onCancel.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.util.PublicUtil;

/**
 * The user agreement as a dialog (the same page and layout as ProtocolActivity). OK reports
 * onOk; backing out or tapping outside reports onCancel. With mustAgree the OK button stays
 * disabled until the agreement checkbox is ticked.
 */
public class ProtocolDialog extends Dialog {

    public interface OnClickListener {
        void onCancel();

        void onOk();
    }

    /**
     * Fixed at construction; onCreate uses it to decide whether the checkbox is shown and whether
     * it gates the OK button.
     */
    private final boolean mustAgree;
    private OnClickListener listener;

    public ProtocolDialog(Context context) {
        this(context, false);
    }

    public ProtocolDialog(Context context, boolean mustAgree) {
        super(context);
        this.mustAgree = mustAgree;
    }

    public ProtocolDialog setListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        setTitle("用户协议");
        setCanceledOnTouchOutside(true);
        // Only a cancel reaches onCancel; the dismiss() called by OK does not fire the cancel
        // listener, so one close never reports both.
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        AppCompatCheckBox cbProtocol = findViewById(R.id.cbProtocol);
        Button btOk = findViewById(R.id.bt_ok);
        if (mustAgree) {
            // Seeds the button from the checkbox's current state, which may already be checked,
            // before the change listener keeps the two in step.
            btOk.setEnabled(cbProtocol.isChecked());
            cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> btOk.setEnabled(isChecked));
        } else {
            cbProtocol.setVisibility(View.GONE);
            btOk.setEnabled(true);
        }
        btOk.setOnClickListener(v -> {
            // Dismissed first, so the dialog is already gone when onOk runs.
            dismiss();
            if (listener != null) {
                listener.onOk();
            }
        });
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The page reaches this bridge under the name "DuanZiObject", built from the app name and
        // the COMPANY_NAME meta-data; JavaScript is turned on before loadUrl so the page can call
        // it.
        webView.addJavascriptInterface(new ProtocolActivity.JsInterface(getContext(), PublicUtil.getAppName(),
                PublicUtil.metadata("COMPANY_NAME")), "DuanZiObject");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl("https://protocol.example/app/protocol/agreement.html");
    }
}
