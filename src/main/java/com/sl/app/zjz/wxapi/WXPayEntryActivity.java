/*
 * Receives WeChat payment results for this app and reports each one as a WeixinPayState event on
 * EventBus. onCreate always builds the API object from WeixinId.APP_ID. Each incoming intent goes
 * to that object, so its callback reaches onResp.
 */
package com.sl.app.zjz.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sl.zjz.R;
import com.sl.zjz.busevent.WeixinPayState;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjz_activity_wxpay_entry);
		
    	api = WXAPIFactory.createWXAPI(this, WeixinId.APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// Event codes 0, 1 and 2 stand for success, user cancel (errCode -2) and any other
		// failure.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				EventBus.getDefault().post(new WeixinPayState(0,"成功"));
			} else if (resp.errCode == -2) {
				EventBus.getDefault().post(new WeixinPayState(1,"用户取消"));
			} else {
				EventBus.getDefault().post(new WeixinPayState(2,"支付失败"));
			}

		}
		// Finishes after every response, including types other than payment.
		finish();
	}
}
