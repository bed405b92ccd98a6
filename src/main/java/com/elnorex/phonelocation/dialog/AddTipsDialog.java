/*
 * Shows a titled prompt with a message and two buttons whose texts have defaults. Each button
 * closes the dialog and then calls the optional listener. The setters return this for chaining.
 * They must run before the first show, because onCreate reads the fields only then.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.elnorex.phonelocation.R;

/**
 * Two-button prompt. By default it offers to add the queried number as a friend; the friend
 * request dialog sets its own texts ("同意"/"拒绝" and the requester).
 */
public class AddTipsDialog extends Dialog {

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    /**
     * Defaults used unless a setter replaces them before the dialog is created.
     */
    private String okButtonText = "添加好友";
    private String cancelButtonText = "取消";
    private String desMessage = "该号码还不是您的好友，需要对方同意添加好友后才能定位，是否添加好友？";
    private OnClickListener listener;

    public AddTipsDialog(Context context) {
        super(context);
    }

    /**
     * Changes after the dialog has been shown do not reach buttons already set up.
     */
    public AddTipsDialog setOkButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
        return this;
    }

    public AddTipsDialog setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
        return this;
    }

    public AddTipsDialog setDesMessage(String desMessage) {
        this.desMessage = desMessage;
        return this;
    }

    public AddTipsDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        setTitle("温馨提示");
        ((TextView) findViewById(R.id.tv_des)).setText(desMessage);
        Button btOk = findViewById(R.id.bt_ok);
        Button btCancel = findViewById(R.id.bt_cancel);
        btOk.setText(okButtonText);
        btCancel.setText(cancelButtonText);
        // Dismisses before the callback, so the callback can open another dialog on a clear
        // screen.
        btOk.setOnClickListener(v -> {
            dismiss();
            // Without a listener the button only closes the dialog.
            if (listener != null) {
                listener.onOk();
            }
        });
        // Cancel follows the same order: close first, then notify.
        btCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
