/*
 * Collects a phone number, a password and its confirmation, checks them locally, and asks the user
 * to accept the agreement in a ProtocolDialog before sending the registration request. The reply
 * arrives asynchronously as a RegisterResponseBean over EventBus, so the activity registers with
 * the bus in initView and unregisters in onDestroy. The username and password fields filled in
 * register() are read again by the reply handler to cache the credentials. A result code of "0"
 * means success.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.RegisterInterface;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegisterActivity extends BaseActivity {

    private EditText username_edt;
    private EditText password_edt;
    private EditText confirm_edt;
    private String username;
    private String password;
    private String confirmPwd;
    private LinearLayout ll_login;
    private TextView tvNowLogin;
    private TextView tvProtocol;

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // This registration must come before any request is sent, or the RegisterResponseBean
        // reply has no subscriber here.
        EventBus.getDefault().register(this);
        setTitle("注册");
        showBack();

        //初始化控件
        initViews();
    }

    private void initViews() {
        username_edt = findViewById(R.id.account_edt);
        password_edt = findViewById(R.id.pwd_edt);
        confirm_edt = findViewById(R.id.con_edt);
        tvNowLogin = findViewById(R.id.tvNowLogin);
        tvProtocol = findViewById(R.id.tvProtocol);
        findViewById(R.id.ivRegister).setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvNowLogin.setOnClickListener(this);
        ll_login = findViewById(R.id.ll_login);
        ll_login.setOnClickListener(this);
    }

    /**
     * Both the "login now" text and the login row simply finish this screen, returning to whatever
     * started it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNowLogin:
            case R.id.ll_login://去登陆界面

                RegisterActivity.this.finish();
                break;
            case R.id.ivRegister:
                register();
                break;
            case R.id.tvProtocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: network,
     * empty fields, password lengths, phone format of the user name, special characters, then
     * equality. For example, a password "abc12" with a non-empty confirmation fails the length
     * check (5 < 6) before the two are compared.
     */
    private void register() {
        if (!NetUtil.isNetWorkAvailable(this)) {
            T.showShort(this, "请连接网络");
            return;
        }

        //获取输入的用户名、密码、确认密码
        username = username_edt.getText().toString().trim();
        password = password_edt.getText().toString().trim();
        confirmPwd = confirm_edt.getText().toString().trim();

        //验证用户名
        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.username_not_null));
            return;
        }

        //验证用密码
        if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.password_not_null));
            return;
        }

        //验证确认密码
        if (TextUtils.isEmpty(confirmPwd)) {
            T.showShort(this, getString(R.string.confirm_password_not_null));
            return;
        }

        //验证密码长度
        if (password.length() < 6) {
            T.showShort(this, getString(R.string.password_length_not_short_six));
            return;
        }

        if (password.length() > 16) {
            T.showShort(this, getString(R.string.password_length_not_long_16));
            return;
        }

        //验证确认密码长度
        if (confirmPwd.length() < 6) {
            T.showShort(this, getString(R.string.confirm_password_length_not_short_six));
            return;
        }

        if (confirmPwd.length() > 16) {
            T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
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

        if (AppValidationMgr.hasSpecialCharacter(confirmPwd)) {
            T.showShort(this, getString(R.string.confirm_password_only_input_char_and_number));
            return;
        }

        //验证两次密码是否一致
        if (!confirmPwd.equals(password)) {
            T.showShort(this, getString(R.string.password_compare_fail));
            return;
        }
        // The request is sent only from onOk; cancelling the dialog leaves the form as it is and
        // sends nothing.
        ProtocolDialog protocolDialog = new ProtocolDialog(this, true);
        protocolDialog.setListener(new ProtocolDialog.OnClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                loadRegister();
            }
        }).show();
    }

    private void loadRegister() {
        RegisterInterface.loadRegister(username, password);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so the toast and finish() happen on the UI thread. On success the
     * trimmed user name and password are cached before the screen closes. Any other code shows the
     * server's message and keeps the form open for another try.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerEventBus(RegisterResponseBean responseBean) {
        if ("0".equals(responseBean.getHead().getResultCode())) {
            T.showShort(this, "注册成功!");
            CacheUtils.setUserNamePassword(username, password);
            finish();
        } else {
            T.showShort(this, responseBean.getHead().getResultMsg());
        }
    }
}
