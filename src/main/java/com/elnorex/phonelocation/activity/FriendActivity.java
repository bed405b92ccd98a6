/*
 * Shows the friend list by placing a FriendFragment in the shared fragment_container layout.
 */
package com.elnorex.phonelocation.activity;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.FriendFragment;

/**
 * Hosts FriendFragment in fragment_container.
 */
public class FriendActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("好友");
        // Replace keeps exactly one fragment in the container.
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.fragment_container, new FriendFragment())
                .commitAllowingStateLoss();
    }
}
