package com.sl.zjz.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sl.zjz.ZjzBasicApp;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the ID-photo activities: fills the @Autowired fields through ARouter, binds the
 * ButterKnife views after setContentView, registers subscribing subclasses with the EventBus and
 * hands the ui handler's messages to handleMessage.
 */
public class BaseActivity extends AppCompatActivity {

    protected ZjzBasicApp app;
    protected Context context;
    protected FragmentActivity activity;

    private Handler uiHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws unless the manifest's application class is ZjzBasicApp.
        app = (ZjzBasicApp) getApplication();
        context = this;
        activity = this;
        // Subclasses read their @Autowired fields right after super.onCreate.
        ARouter.getInstance().inject(this);
        // Classes without subscribers are never registered; onDestroy checks isRegistered, so both
        // cases unwind alike.
        if (hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload binds, so layouts set through the View overloads leave the
        // ButterKnife fields unset.
        ButterKnife.bind(this);
    }

    /**
     * Created on first use; its messages reach handleMessage on the main thread, whichever thread
     * sends them.
     */
    public Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseActivity.this.handleMessage(msg);
                }
            };
        }
        return uiHandler;
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        if (uiHandler != null) {
            // Dropping pending messages keeps handleMessage from running after the activity is
            // destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus refuses to register an object without public @Subscribe methods.
     */
    static boolean hasSubscriber(Class<?> clazz) {
        // getMethods lists inherited public methods too, so a subscriber declared in a superclass
        // counts.
        for (Method method : clazz.getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
