/*
 * Hosts a SettingFragment in fragment_container under a back button and the title "更多". It commits
 * allowing state loss, so the commit does not throw after state is saved.
 */
package com.elnorex.phonelocation.activity;

import android.view.View;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.SettingFragment;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("更多");
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.fragment_container, new SettingFragment())
                .commitAllowingStateLoss();
    }
}
