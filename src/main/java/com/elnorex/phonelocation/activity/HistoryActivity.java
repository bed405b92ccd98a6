/*
 * Reads a phone number and a map point from the launch intent and passes both to HistoryFragment.
 * As the fragment's listener, it closes itself when the fragment asks to switch back.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.HistoryFragment;

/**
 * Hosts HistoryFragment (the track of a friend's phone) in fragment_container.
 */
public class HistoryActivity extends BaseActivity implements HistoryFragment.OnFragmentInteractionListener {

    /**
     * Extra keys written by startIntent and read back in initView.
     */
    public static final String EXTRA_PHONE = "phoneNumber";
    public static final String EXTRA_LATLNG = "latLng";

    /**
     * LatLng goes in as a Parcelable extra and comes back with getParcelableExtra.
     */
    public static void startIntent(Context context, String phoneNumber, LatLng latLng) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra(EXTRA_PHONE, phoneNumber);
        intent.putExtra(EXTRA_LATLNG, latLng);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("轨迹");
        String phoneNumber = null;
        LatLng latLng = null;
        // Without an intent both values stay null and the fragment gets nulls.
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(EXTRA_PHONE);
            latLng = getIntent().getParcelableExtra(EXTRA_LATLNG);
        }
        // Replacing the container avoids stacking a second fragment.
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.fragment_container, HistoryFragment.startIntent(phoneNumber, latLng))
                .commitAllowingStateLoss();
    }

    /**
     * The track asks to go back to the location: that screen is the one below this one.
     */
    @Override
    public void onFragmentSwitchover() {
        finish();
    }
}
