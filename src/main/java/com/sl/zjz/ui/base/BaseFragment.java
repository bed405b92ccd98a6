/*
 * Gives fragments one lifecycle to build on. onCreate injects fields and registers with the
 * default EventBus only when the class has a public @Subscribe method. onViewCreated binds views
 * before it calls the initView and initData hooks. onDestroy drops pending ui handler messages and
 * unregisters. The handler is shared state created lazily on the main looper, and it forwards each
 * message to handleMessage for subclasses to override.
 */
package com.sl.zjz.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the ID-photo fragments: fills the @Autowired fields from the arguments, registers
 * subscribing subclasses with the EventBus, binds the views of the created root and then calls
 * initView(root) and initData().
 */
public class BaseFragment extends Fragment {

    /**
     * Stays null until the first getUiHandler call, which is why onDestroy checks it.
     */
    private Handler uiHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // Uses the same subscriber check as BaseActivity, so a class with no public @Subscribe
        // method is never registered.
        if (BaseActivity.hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView so that subclasses can already use their bound view fields
        // there.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
    }

    protected void initView(View root) {
    }

    protected void initData() {
    }

    public Handler getUiHandler() {
        if (uiHandler == null) {
            // The handler is bound to the main looper, so handleMessage runs on the ui thread
            // whichever thread sends the message.
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseFragment.this.handleMessage(msg);
                }
            };
        }
        return uiHandler;
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            // A null token removes every pending callback and message, so none reaches
            // handleMessage after the fragment is destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
        // This is checked because onCreate registered only subscribing subclasses.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
