/*
 * Shows the result of a WeChat Pay request. The WeChat SDK delivers the result Intent to this
 * activity, which passes it to IWXAPI.handleIntent with itself as the handler, and onResp writes
 * the outcome into a text view. A successful payment also sets isPaySuccess on the shared
 * application object, and the OK button closes the screen.
 */
package com.dorridex.yhl.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.SuperActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果返回界面
 */

public class WXPayEntryActivity extends SuperActivity implements IWXAPIEventHandler {


	//UI控件
	private Button buttonOk;
	private TextView textViewResultInfo;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		ImmersionBar.with(this).init();
		// initUI must run before handleIntent, because onResp writes to textViewResultInfo.
		initUI();
		api = WXAPIFactory.createWXAPI(this, YHLConstants.WXPAY_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initUI() {
		initTitle();
		initInput();
	}

	private void initTitle() {
		initTitleBack();
	}


	private void initInput() {
		textViewResultInfo = (TextView) findViewById(R.id.textViewResultInfo);
		buttonOk = (Button) findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored Intent makes later getIntent calls return the newest result, not
		// the one that first opened the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == buttonOk) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only payment responses are handled, and any other response type leaves the screen
		// unchanged.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			// The codes match the SDK's success (0), general error (-1) and user cancel (-2). Any
			// other code leaves the text as the layout set it.
			switch (baseResp.errCode) {
				case 0:
					textViewResultInfo.setText("支付成功");
					app.isPaySuccess = true;
					break;
				case -1:
					textViewResultInfo.setText("支付错误");
					break;
				case -2:
					textViewResultInfo.setText("用户取消");
					break;
				default:
					break;
			}
		}
	}
}
