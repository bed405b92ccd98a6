/*
 * Shows the user agreement page in a WebView and lets the user close the screen only after ticking
 * a checkbox that enables the confirm button. The page loads with JavaScript on. A JsInterface
 * object exposed to page scripts as DuanZiObject lets them read the app name and the COMPANY_NAME
 * metadata value to fill into the text.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;

public class ProtocolActivity extends BaseActivity {
    @Override
    protected int layoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("用户协议");
        AppCompatCheckBox cbProtocol = findViewById(R.id.cbProtocol);

        Button bt_ok = findViewById(R.id.bt_ok);
        // The button's enabled state follows the checkbox, so unticking disables it again;
        // clicking it just closes this screen and returns no result.
        cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> bt_ok.setEnabled(isChecked));
        bt_ok.setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The interface is added before loadUrl so the page's scripts can find DuanZiObject once
        // it loads; both strings are read once here and are not refreshed afterwards.
        webView.addJavascriptInterface(new JsInterface(this, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME")), "DuanZiObject");
        //配置画面自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);//设置js可用
        settings.setDomStorageEnabled(true);
        webView.loadUrl("https://protocol.example/app/protocol/agreement.html");
    }

    public static class JsInterface {
        private Context mContext;
        private String appName;
        private String companyName;

        public JsInterface(Context context, String name, String companyName) {
            mContext = context;
            this.appName = name;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }
    }
}
