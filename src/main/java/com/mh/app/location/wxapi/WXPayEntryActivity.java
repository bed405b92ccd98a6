/*
 * Receives WeChat payment results and closes the screen once each one is handled. The API object
 * is built in onCreate only when CacheUtils reports WeChat pay, and both the launching intent and
 * any later intent go to it, which calls back onResp. On a successful payment the activity
 * finishes inside the callback given to PayInterface.resetLoginDate, so it stays open until that
 * call reports back.
 */
package com.mh.app.location.wxapi;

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
import com.elnorex.phonelocation.net.net.CacheUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	
	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

		if(CacheUtils.isWxPay()) {
			api = WXAPIFactory.createWXAPI(this, CacheUtils.getWxappId());
			api.handleIntent(getIntent(), this);
		}
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// api is null when onCreate skipped WeChat pay.
		if(api != null){
			api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayReq, errCode = " + req.getType());
	}

	private static final String TAG = "WXPayEntryActivity";

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + resp.errStr + resp.openId + "transaction=" + resp.transaction);

		// Responses of other types leave the activity open. -2 is treated as cancel, and any other
		// non-zero code as failure.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				PayInterface.resetLoginDate(result -> finish());
			}else if (resp.errCode == -2) {
				Toast.makeText(this, "\u5df2\u53d6\u6d88", Toast.LENGTH_SHORT).show();
				finish();
			}else {
				Toast.makeText(this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
