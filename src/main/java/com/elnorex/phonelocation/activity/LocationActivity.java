/*
 * Hosts a location page and a track-history page in one container and swaps between them by tab
 * title. The phone number arrives as an intent extra, is read in initView and is handed to each
 * fragment when it is first built. Fragments are built on first use and cached in fields, so later
 * switches reuse the same instances. The history fragment takes a coordinate read from the
 * location fragment, and it calls onFragmentSwitchover to bring the location tab back.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.HistoryFragment;
import com.elnorex.phonelocation.fragment.LocationFragment;

public class LocationActivity extends BaseActivity implements HistoryFragment.OnFragmentInteractionListener {

    /**
     * 手机号码
     */
    public static final String EXTRA_PHONE_NUMBER = "extra_bean";
    /**
     * 手机号码
     */
    private String phoneNumber;

    /**
     * Fragment管理者
     */
    private FragmentManager fragmentManager;

    /**
     * Fragment事务
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * 定位页面
     */
    private LocationFragment locationFragment;

    /**
     * 轨迹页面
     */
    private HistoryFragment historyFragment;

    /**
     * 打开Activity
     *
     * @param context
     */
    public static void startIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, LocationActivity.class);
        // initView reads the number back under this same key; a null number reaches both fragments
        // as null.
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        // Without an intent phoneNumber stays null, and the fragments are still built with that
        // value.
        if (null != getIntent()) {
            phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        }
        //获取管理者对象
        fragmentManager = getSupportFragmentManager();
        setTitle("定位");
        // The location tab is shown first, which creates locationFragment; the history branch of
        // setTabSelection reads a coordinate from it.
        setTabSelection("定位");
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onFragmentSwitchover() {
        // Called from HistoryFragment through its listener interface; it goes back to the cached
        // location page.
        setTabSelection("定位");
    }


    /**
     * 设置对应的tab选中状态
     *
     * @param tab
     */
    public void setTabSelection(String tab) {
        //获取一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // Each call begins a new transaction; a tab string that matches no case commits an empty
        // transaction and changes nothing.
        switch (tab) {
            case "定位":
                if (null == locationFragment) {
                    locationFragment = LocationFragment.startIntent(phoneNumber);
                }
                // replace removes whatever fragment is in the container, and the cached field
                // keeps the instance for the next switch.
                fragmentTransaction.replace(R.id.fragment_container, locationFragment);
                setTitle("定位");
                break;
            case "轨迹":
                if (null == historyFragment) {
                    // The coordinate is captured only when the history page is first built; later
                    // switches reuse that instance with the same coordinate.
                    historyFragment = HistoryFragment.startIntent(phoneNumber,locationFragment.getTextOverlayLatLng());
                }
                fragmentTransaction.replace(R.id.fragment_container, historyFragment);
                setTitle("轨迹");
                break;
        }
        //添加或替换Fragment子界面
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Description 隐藏所有Fragment
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        // Hides without removing, and touches only the fragments that have been created.
        if (null != locationFragment) {
            fragmentTransaction.hide(locationFragment);
        }
        if (null != historyFragment) {
            fragmentTransaction.hide(historyFragment);
        }
    }
}
