/*
 * Receives WeChat payment results: the WeChat API object is created on start and given each
 * launching intent, and it calls back onReq or onResp here.
 */
package com.galdeto.sjhdwzz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lx.app.dingwei.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.activity.InterfaceManager.PayInterface;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent before handling it, so getIntent returns the latest delivery.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	    Log.d(TAG, "onPayReq, errCode = " + req.getType());
	}

	@Override
	public void onResp(BaseResp resp) {
	    Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + resp.errStr + resp.openId+"transaction="+resp.transaction);
	    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
	        // errCode 0 resets the login date through PayInterface and leaves the screen open. -2
	        // (cancelled) and any other code show a message and finish.
	        if (resp.errCode == 0) {
					PayInterface.resetLoginDate();
	        } else if(resp.errCode == -2) {
							Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
							finish();
	        }else {
							Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
							finish();
					}

	    }
	}
}
