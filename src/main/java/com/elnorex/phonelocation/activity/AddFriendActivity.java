/*
 * Checks a phone number, refuses the user's own, then sends a friend request through
 * FriendInterface and waits for the answer on EventBus. The number can be filled in from the
 * launch extra or from the scan screen's result. The bus is registered in initView and
 * unregistered in onDestroy. The isRequesting flag makes both subscribers act only on replies that
 * follow this screen's own request.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Sends a friend request to a number typed in or read from the other user's QR code
 * (ScanQRCodeActivity returns it as the "phone" extra).
 */
public class AddFriendActivity extends BaseActivity {

    /**
     * Holds a phone number although the key reads "extra_bean"; AddressActivity uses the same key
     * string.
     */
    public static final String EXTRA_PHONE_NUMBER = "extra_bean";
    /**
     * Matched in onActivityResult to tell the scan result apart.
     */
    private static final int REQUEST_SCAN = 100;

    private EditText etPhone;
    /**
     * Set while this screen's request is under way: the bus also carries other screens' ApiResponse.
     */
    private boolean isRequesting = false;

    /**
     * Opens the screen with the number already filled in.
     */
    public static void startIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        // Registered before any request can be sent, so no reply is missed.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("添加好友");
        etPhone = findViewById(R.id.etPhone);
        findViewById(R.id.bt_scan).setOnClickListener(this);
        findViewById(R.id.bt_add).setOnClickListener(this);
        // Empty or missing extras leave the field untouched.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_PHONE_NUMBER))) {
            etPhone.setText(getIntent().getStringExtra(EXTRA_PHONE_NUMBER));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_scan:
                startActivityForResult(new Intent(this, ScanQRCodeActivity.class), REQUEST_SCAN);
                break;
            case R.id.bt_add:
                addFriend();
                break;
        }
    }

    private void addFriend() {
        // Trimmed so surrounding spaces affect neither the validation nor the comparison with the
        // user's own number.
        String phoneNumber = etPhone.getText().toString().trim();
        // Returns without a request when the validation helper rejects the number.
        if (!AppValidationMgr.isInputPhoneSucceed(context, phoneNumber)) {
            return;
        }
        // Exact match against the cached login user name: "13800000000" typed for that same
        // account is refused.
        if (phoneNumber.equals(CacheUtils.getUserPassword().getUserName())) {
            T.showShort(context, "不能添加自己为好友");
            return;
        }
        // Set before the request goes out so the reply handler accepts the ApiResponse that
        // follows.
        isRequesting = true;
        showProgress();
        FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(phoneNumber));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendEvent(ApiResponse response) {
        // Ignores ApiResponse events that other screens' calls put on the bus.
        if (!isRequesting) {
            return;
        }
        // Cleared first so a second ApiResponse arriving later is dropped.
        isRequesting = false;
        hideProgress();
        if (response.success()) {
            T.showShort(context, "好友请求已发送，等待对方同意");
            finish();
        } else {
            T.showShort(context, response.getMessage());
        }
    }

    /**
     * Code 900 (login expired) comes as a TokenEvent instead of an ApiResponse.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent tokenEvent) {
        // The same flag keeps a TokenEvent from another screen's call from showing this message.
        if (isRequesting) {
            isRequesting = false;
            hideProgress();
            T.showShort(context, "登录失效，请退出重新登录！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing data leaves the typed number as it was.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            etPhone.setText(data.getStringExtra("phone"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the bus would keep delivering to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
