/*
 * Receives WeChat payment results and answers them with a toast and the end of this screen.
 * onCreate builds the WeChat API object only when CacheUtils reports WeChat pay, then hands it the
 * launching intent, which calls back onReq or onResp. On a successful payment it also calls
 * PayInterface.resetLoginDate and posts a PayEvent on EventBus before finishing.
 */
package com.lx.app.dingwei.wxapi;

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
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;

import de.greenrobot.event.EventBus;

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
		// setIntent keeps getIntent current. api stays null when onCreate skipped WeChat pay, so
		// the check skips handling in that case.
		setIntent(intent);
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

		// Only payment responses are handled, and any other type leaves the activity open. Error
		// code -2 is the cancel case; any code other than 0 and -2 counts as failure.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {				
				PayInterface.resetLoginDate();
				Toast.makeText(this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new PayEvent());
				finish();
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
