/*
 * Splash screen that shows the app name and version, then routes to the main screen or the login
 * screen. With cached credentials it starts an auto-login and waits for an AutoLoginEvent on
 * EventBus; without them it schedules the login screen. Both paths go through the handler with a
 * delay worked out from mTime, so the splash stays up for at least 1500 ms.
 */
package com.elnorex.phonelocation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.Main2Activity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WelcomeActivity extends BaseActivity {
    private long mTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_welcome;
    }


    //实例化Handler对象
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://跳到登陆
                    WelecomeInterface.newDeviceUser();
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    WelcomeActivity.this.finish();
                    break;
                case 1:
                    WelecomeInterface.newDeviceUser();
                    AutoLoginEvent autoLoginEvent = (AutoLoginEvent) msg.obj;
                    // A null event or a failed login falls back to the login screen.
                    if (autoLoginEvent != null && autoLoginEvent.isSuccess()) {
                        startActivity(new Intent(WelcomeActivity.this, Main2Activity.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        WelcomeActivity.this.finish();
                    }
                    break;

            }
        }
    };

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        final TextView tvName = findViewById(R.id.tvName);
        tvName.setText(PublicUtil.getAppName());
        final TextView tvVersionName = findViewById(R.id.tvVersionName);
        tvVersionName.setText("V" + PublicUtil.getVersionName());
        autoLogin();
    }

    private void autoLogin() {
       mTime = System.currentTimeMillis();
        final String userName = CacheUtils.getUserPassword().getUserName();
        final String password = CacheUtils.getUserPassword().getPassword();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            WelecomeInterface.Login(userName, password);
        } else {
            // The delay is what remains of 1500 ms since autoLogin began, clamped at zero: 200 ms
            // elapsed gives 1300 ms, and 2000 ms elapsed gives 0.
            long time = 1500 - (System.currentTimeMillis() - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, time < 0 ? 0: time);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent autoLoginEvent) {
        // Uses the same remaining-time rule, so a fast login reply still waits out the splash.
        // Pending what=1 messages are removed first, so only the latest event is acted on.
        long time = 1500 - (System.currentTimeMillis() - mTime);
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = autoLoginEvent;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, time < 0 ? 0: time);
    }

    /**
     * Left empty so back cannot close the splash in the middle of routing.
     */
    @Override
    public void onBackPressed() {
        //启动页屏蔽返回键
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
