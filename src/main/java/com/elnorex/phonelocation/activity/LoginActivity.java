/*
 * A login screen that checks phone-number credentials locally, sends them through LoginInterface
 * and gets the result back as a LoginResponseBean posted on EventBus. On start, credentials cached
 * by CacheUtils are put into the fields, and if both are non-empty a login begins at once. The
 * EventBus registration in initView and the unregistration in onDestroy bound when responses are
 * delivered. A success opens Main2Activity and closes this screen. A failure shows the server
 * message. Permissions are requested on each resume.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.Main2Activity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LoginActivity extends BaseActivity {

    private String username, password;
    private EditText username_edt, password_edt;
    private TextView tvProtocol;
    private TextView register;
    private LinearLayout ll_register;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Registration must come before initData, because initData may start an automatic login
        // whose response comes back through the bus.
        EventBus.getDefault().register(this);
        setTitle("登录");
        hiddenBack();
        // initViews must run before initData, which writes into the EditTexts it looks up.
        initViews();
        initData();
    }

    private void initData() {
        username = CacheUtils.getUserPassword().getUserName();
        password = CacheUtils.getUserPassword().getPassword();
        username_edt.setText(username);
        password_edt.setText(password);
        // Auto-login runs only when both cached values are non-empty. onLogin re-reads the fields,
        // so the same checks apply to cached values.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            onLogin();
        }
    }

    private void initViews() {
        username_edt = findViewById(R.id.account_edt);
        password_edt = findViewById(R.id.pwd_edt);
        tvProtocol = findViewById(R.id.tvProtocol);
        register = findViewById(R.id.tvNowLogin);
        findViewById(R.id.ivLogin).setOnClickListener(this);
        register.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        ll_register = findViewById(R.id.ll_register);
        ll_register.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, not only once; no result listener is passed.
        PermissionHelp.requestPermissons(LoginActivity.this, null,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The register text and its enclosing layout both open RegisterActivity.
        switch (view.getId()) {
            case R.id.ivLogin:
                onLogin();
                break;
            case R.id.tvProtocol:
                startActivity(new Intent(this,ProtocolActivity.class));
                break;
            case R.id.tvNowLogin:
            case R.id.ll_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void onLogin() {
        // Network is checked first, so with no connection nothing is validated and the field
        // values are not read.
        if (!NetUtil.isNetWorkAvailable(this)) {
            T.showShort(this, "请链接网络");
            return;
        }
        // The trimmed values overwrite the fields that login() sends, so stray spaces never reach
        // the server.
        username = username_edt.getText().toString().trim();
        password = password_edt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.username_not_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.password_not_null));
            return;
        }
        // Checks run in this order: empty fields, then length (username at least 6, password 6 to
        // 16), then phone format, then special characters. The first failure shows a toast and
        // returns. For example, password "ab12!" (5 chars) stops at the length check before any
        // character check runs.
        if (username.length() < 6) {
            T.showShort(this, getString(R.string.username_length_not_short_six));
            return;
        }
        if (password.length() < 6) {
            T.showShort(this, getString(R.string.password_length_not_short_six));
            return;
        }
        if (password.length() > 16) {
            T.showShort(this, getString(R.string.password_length_not_long_16));
            return;
        }
        if (!AppValidationMgr.isPhone(username)) {
            T.showShort(this, getString(R.string.username_only_input_phone_number));
            return;
        }
        if (AppValidationMgr.hasSpecialCharacter(password)) {
            T.showShort(this, getString(R.string.password_only_input_char_and_number));
            return;
        }
        login();

    }

    private void showProtocolDialog() {
        new ProtocolDialog(this).setListener(new ProtocolDialog.OnClickListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {

            }
        }).show();
    }

    private void login() {
        // The progress indicator stays up until loginEventBus handles the response.
        showProgress();
        LoginInterface.Login(username, password);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(LoginResponseBean loginResponseBean) {
        // Result code "0" counts as success. A response with a null head shows nothing and only
        // hides the progress indicator.
        if (loginResponseBean.getHead() != null && "0".equals(loginResponseBean.getHead().getResultCode())) {
            // Stores the protocol-read flag as true on each successful login.
            SharePreferenceUtils.put("is_read_protocol", true);
            startActivity(new Intent(this, Main2Activity.class));
            finish();
        } else if (loginResponseBean.getHead() != null) {
            T.showShort(this, loginResponseBean.getHead().getResultMsg());
            // Only this exact message clears the password field; other failures leave both fields
            // as typed.
            if ("用户名或密码错误".equals(loginResponseBean.getHead().getResultMsg())) {
                password_edt.setText(null);
            }
        }
        // Reached on every branch, so the progress indicator is hidden whatever the outcome.
        hideProgress();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later login responses from being delivered to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
