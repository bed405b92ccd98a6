/*
 * Opens AddressFragment for the number passed in the launch intent.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.AddressFragment;

/**
 * Hosts AddressFragment in fragment_container; the number passed in is looked up at once.
 */
public class AddressActivity extends BaseActivity {

    /**
     * Same key string as AddFriendActivity's extra; its value is the phone number.
     */
    public static final String EXTRA_PHONE_NUMBER = "extra_bean";

    public static void startIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("归属地");
        // Without an intent the fragment gets a null number.
        String phoneNumber = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        // Replacing the container avoids stacking a second fragment; commitAllowingStateLoss lets
        // the commit go through even after the state was saved.
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.fragment_container, AddressFragment.startIntent(phoneNumber))
                .commitAllowingStateLoss();
    }
}
