/*
 * Confirms a chosen charge and hands it to the WeChat payment SDK. The screen shows the device and
 * charge item held on app, and pressing OK posts a PRE_SUBMIT_CHARGE request built from them.
 * doResponse parses the reply into preSubmitOrderBean, and on code "0000" it posts message 0 to
 * the handler, which runs wxPay to fill a PayReq from that bean and send it. The shared
 * app.isPaySuccess flag is cleared once the request goes out, and if it is found set on resume the
 * screen closes.
 */
package com.dorridex.yhl.activity.pay;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.PreSubmitOrderBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 提交生成预付款订单
 */
public class PayConfirmActivity extends SuperActivity
{
	/**
	 * Filled by the PRE_SUBMIT_CHARGE response and read by wxPay for the prepay fields.
	 */
	private PreSubmitOrderBean preSubmitOrderBean;
	/**
	 * Created with the activity, so its messages run on that thread's looper rather than on
	 * whichever thread called doResponse.
	 */
	private final MyHandler handler = new MyHandler(this);
	
	private static class MyHandler extends Handler
	{
		/**
		 * Held weakly so a pending message does not keep a finished activity alive; once the
		 * activity has been collected, get returns null and message 0 is dropped.
		 */
		private final WeakReference<PayConfirmActivity> reference;
		private MyHandler(PayConfirmActivity activity)
		{
			reference = new WeakReference<PayConfirmActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg)
		{
			PayConfirmActivity activity = reference.get();
			switch (msg.what)
			{
				case 0:
					if(activity!=null)
						activity.getPreSubmitOrderSuccess();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_confirm);
		initUI();
	}
	@Override
	public void onResume()	 
	{
		super.onResume();
		
		// Once the shared flag is true this screen closes on return, as do the device and item
		// screens, which check the same flag.
		if(app.isPaySuccess)
		{
			finish();
		}
	}
	
	private void sendPreSubmitCharge()
	{
		// The order is built from the selected device number and charge item.
		httpThread = new HttpThread(RequestCommand.PRE_SUBMIT_CHARGE, "", RequestArgument.getPreSubmitCharge(app.user 
				, app.device.no , app.chargeItem ), PayConfirmActivity.this);
	}
	
	
	// 界面初始化
	@Override
	public void initUI()
	{
		initTitle();
		initChargeInfo();
		initInput();
	}
	
	// 界面初始化-标题
	private void initTitle()
	{
		initTitleBack();
		setTitleText("确认充值");
	}
	
	// 界面初始化-充值信息
	private void initChargeInfo()
	{
		TextView textViewDeviceName = (TextView) findViewById(R.id.textViewDeviceName);
		TextView textViewChargeContent = (TextView) findViewById(R.id.textViewChargeContent);
		TextView textViewChargeAmount = (TextView) findViewById(R.id.textViewChargeAmount);

		// Either shared value may be null; the matching labels are then left unset.
		if (app.device != null)
		{
			textViewDeviceName.setText(app.device.name);
		}
		if (app.chargeItem != null)
		{
			textViewChargeContent.setText(app.chargeItem.payInfo);
			// The 元 unit is appended, so an amount of 30 shows as 30元.
			textViewChargeAmount.setText(app.chargeItem.amount + "元");
		}
	}
	
	private Button buttonOk;
	private void initInput()
	{
		buttonOk = (Button) findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v == buttonOk)
		{
			submit();
		}
	}
	
	
	/**
	 * 
	 * @Description 提交
	 */
	private void submit()
	{
		sendPreSubmitCharge();
	}
	
	
	
	// 网络请求解析
	@Override
	public void doResponse(int command,String result)
	{
		super.doResponse(command, result);
		switch (command) {
		case RequestCommand.PRE_SUBMIT_CHARGE:
			try
			{
				// A parse failure, or a null bean dereferenced on the next line, lands in the
				// catch and posts 101.
				preSubmitOrderBean = Response.parsePreSubmitOrder(result);
				if ("0000".equals(preSubmitOrderBean.code))
					handler.sendEmptyMessage(0);
				else if("0001".equals(preSubmitOrderBean.code))
				{
					errorHandler.sendEmptyMessage(200);
				}
				else
				{
					// Any other code copies the reply's msg into resMsg before posting 100.
					resMsg = preSubmitOrderBean.msg ;
					errorHandler.sendEmptyMessage(100);
				}
			} 
			catch (Exception e)
			{
				errorHandler.sendEmptyMessage(101);
			}
			break;
		default:
			break;
		}
	}
	
	private void getPreSubmitOrderSuccess()
	{
		wxPay();
	}
	
	
	private IWXAPI api;
	/*
	 * 微信支付
	 */
	private void wxPay()
	{
		// 判断是否安装微信
		if(isWeixinInstall())
		{
			// The PayReq carries the fixed app and partner ids together with the prepay id, nonce,
			// timestamp and signature from the pre-submit reply, so preSubmitOrderBean must
			// already hold a "0000" reply.
			api = WXAPIFactory.createWXAPI(this, YHLConstants.WXPAY_APP_ID, true);
			PayReq req = new PayReq();
			req.appId = YHLConstants.WXPAY_APP_ID;
			req.partnerId = YHLConstants.WXPAY_PARTNER_ID;
			req.packageValue = "Sign=WXPay";
			req.prepayId = preSubmitOrderBean.prepay_id;
			req.nonceStr = preSubmitOrderBean.nonceStr;
			req.timeStamp = preSubmitOrderBean.timeStamp;
			req.sign = preSubmitOrderBean.sign;
			api.sendReq(req);
			// Cleared after the request is sent, so screens that check the flag on resume stay
			// open until it is set true again.
			app.isPaySuccess = false;
		}
		else
		{
			showToast("请首先安装微信app");
		}
	}
	
	/**
	 * 
	 * @Description 检测是否安装微信app
	 */
	public boolean isWeixinInstall()
	{
		boolean isInstalled = false;
		// Scans every installed package for the name com.tencent.mm; a null list or no match
		// returns false.
		List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
		if (packageInfos != null)
		{
			for(int i=0;i<packageInfos.size();i++)
			{
				String packName = packageInfos.get(i).packageName;
				if(packName.equals("com.tencent.mm"))
				{
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}
}
