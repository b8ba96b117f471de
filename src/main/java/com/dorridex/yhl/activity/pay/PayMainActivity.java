/*
 * Lets the user pick a charge item for the device already in app.device and passes it on to
 * PayConfirmActivity. onCreate fills the device labels and requests CHARGE_OPTIONS_LIST;
 * doResponse parses the reply and, on code "0000", posts message 0 so getChargeItemListSuccess
 * swaps in the bean's two lists and builds their adapters. Two tabs switch between the option list
 * and the count list, and each adapter keeps its own selectedIndex. OK copies the selected item
 * into app.chargeItem with a payInfo label and opens the confirm screen; the shared
 * app.isPaySuccess flag closes this screen on resume.
 */
package com.dorridex.yhl.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.adapter.ChargeItemListAdapter;
import com.dorridex.yhl.bean.ChargeItemListBean;
import com.dorridex.yhl.model.YHLChargeItem;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 选择充值项目
 */
public class PayMainActivity extends SuperActivity implements AdapterView.OnItemClickListener
{
	private TextView textViewDeviceName;
	private TextView textViewDeviceNo;
	private TextView textViewExpireDate;
	private TextView textViewPwrBalance;
	
	private TextView textViewTab0;
	private TextView textViewTab1;
	
	private ListView listViewChargeOps;
	private ListView listViewChargeNums;
	
	private Button buttonOk;
	
	/**
	 * Last parsed list reply, read by getChargeItemListSuccess when message 0 arrives.
	 */
	private ChargeItemListBean chargeItemListBean;
	/**
	 * Both adapters stay null until the list reply succeeds, which the OK handler checks before
	 * reading a selection.
	 */
	private ChargeItemListAdapter chargeOpsAdapter;
	private ChargeItemListAdapter chargeNumsAdapter;
	
	/**
	 * 0 shows listViewChargeOps and 1 shows listViewChargeNums; onClick keeps the tab colours and
	 * list visibility in step with it.
	 */
	private int tabIndex = 0;
	/**
	 * Both lists start empty and are replaced, not filled, by the reply's lists. The bean's lists
	 * may be null, which the tab 1 check guards against.
	 */
	private ArrayList<YHLChargeItem> chargeOpsList = new ArrayList<YHLChargeItem>();
	private ArrayList<YHLChargeItem> chargeNumsList = new ArrayList<YHLChargeItem>();
	
	/**
	 * Posts the success step through a weakly held activity, so the adapters are built on the
	 * thread that created the activity.
	 */
	private final MyHandler handler = new MyHandler(this);
	
	private static class MyHandler extends Handler
	{
		private final WeakReference<PayMainActivity> reference;
		private MyHandler(PayMainActivity activity)
		{
			reference = new WeakReference<PayMainActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg)
		{
			PayMainActivity activity = reference.get();
			switch (msg.what)
			{
				case 0:
					if(activity!=null)
						activity.getChargeItemListSuccess();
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
		setContentView(R.layout.activity_pay_main);
		initUI();
		// Sent after initUI so the list views exist before the reply is applied. app.device must
		// already be set, since its number goes into the request.
		sendChargeOptionsList();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		
		// An earlier completed payment closes this screen when it comes back into view.
		if(app.isPaySuccess)
		{
			finish();
		}
	}
	
	
	
	private void sendChargeOptionsList()
	{
		httpThread = new HttpThread(RequestCommand.CHARGE_OPTIONS_LIST, "", RequestArgument.getChargeOptionsList(app.user 
				, app.device.no), PayMainActivity.this,false);
	}
	
	// 界面初始化
	@Override
	protected void initUI()
	{
		initTitle();
		initViews();
		initDeviceContent();
	}
	
	// 界面初始化-标题
	private void initTitle()
	{
		initTitleBack();
		setTitleText(res.getString(R.string.pay));
	}
	
	private void initViews()
	{
		textViewDeviceName = (TextView) findViewById(R.id.textViewDeviceName);
		textViewDeviceNo = (TextView) findViewById(R.id.textViewDeviceNo);
		textViewExpireDate = (TextView) findViewById(R.id.textViewExpireDate);
		textViewPwrBalance = (TextView) findViewById(R.id.textViewPwrBalance);
		
		textViewTab0 = (TextView) findViewById(R.id.textViewTab0);
		textViewTab0.setOnClickListener(this);
		textViewTab1 = (TextView) findViewById(R.id.textViewTab1);
		textViewTab1.setOnClickListener(this);
		
		listViewChargeOps = (ListView) findViewById(R.id.listViewChargeOps);
		listViewChargeOps.setOnItemClickListener(this);
		listViewChargeNums = (ListView) findViewById(R.id.listViewChargeNums);
		listViewChargeNums.setOnItemClickListener(this);
		
		buttonOk = (Button) findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(this);
	}
	
	// 设备内容
	private void initDeviceContent()
	{
		if (app.device != null)
		{
			textViewDeviceName.setText(app.device.name);
			textViewDeviceNo.setText(app.device.no);
			textViewExpireDate.setText(app.device.expiryDate);
			// The balance gets the 次 unit, so 3 shows as 3次.
			textViewPwrBalance.setText(app.device.pwrBalance+"次");
		}
	}
	
	// 列表内容
	private void initListData()
	{
		// Only the option adapter gets the device's expiry date; the count adapter gets an empty
		// string.
		chargeOpsAdapter = new ChargeItemListAdapter(this, chargeOpsList, app.device.expiryDate);
		listViewChargeOps.setAdapter(chargeOpsAdapter);
		
		chargeNumsAdapter = new ChargeItemListAdapter(this, chargeNumsList, "");
		listViewChargeNums.setAdapter(chargeNumsAdapter);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent
			, View view, int position, long id)
	{
		if(parent == listViewChargeOps)
		{
			int selectedIndex = position;
			// Tapping the row that is already selected skips the redraw.
			if(selectedIndex != chargeOpsAdapter.selectedIndex)
			{
				chargeOpsAdapter.selectedIndex = selectedIndex;
				chargeOpsAdapter.notifyDataSetChanged();
			}
		}
		else if(parent == listViewChargeNums)
		{
			int selectedIndex = position;
			if(selectedIndex != chargeNumsAdapter.selectedIndex)
			{
				chargeNumsAdapter.selectedIndex = selectedIndex;
				chargeNumsAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if(v==textViewTab0)
		{
			if(tabIndex!=0)
			{
				tabIndex=0;
				
				textViewTab0.setTextColor(res.getColor(R.color.white));
				textViewTab0.setBackgroundColor(res.getColor(R.color.mainColor));
				textViewTab1.setTextColor(res.getColor(R.color.textColor));
				textViewTab1.setBackgroundColor(res.getColor(R.color.trans));
				
				listViewChargeOps.setVisibility(View.VISIBLE);
				listViewChargeNums.setVisibility(View.GONE);
			}
		}
		else if(v==textViewTab1)
		{
			// Tab 1 opens only when the count list has items; tab 0 can always be reselected.
			if((chargeNumsList!=null&&!chargeNumsList.isEmpty())&&tabIndex!=1)
			{
				tabIndex=1;
				
				textViewTab1.setTextColor(res.getColor(R.color.white));
				textViewTab1.setBackgroundColor(res.getColor(R.color.mainColor));
				textViewTab0.setTextColor(res.getColor(R.color.textColor));
				textViewTab0.setBackgroundColor(res.getColor(R.color.trans));
				
				listViewChargeOps.setVisibility(View.GONE);
				listViewChargeNums.setVisibility(View.VISIBLE);
			}
		}
		else if(v == buttonOk)
		{
			if(tabIndex==0)
			{
				// Adapters exist only after the list request succeeded; before that, or with no
				// items, the button does nothing.
				if(chargeOpsAdapter==null||chargeOpsList.isEmpty())
					return;
				// The stored item is the list element itself, so payInfo is written onto that
				// shared object; with yearNum 2 the label reads 2年服务费.
				app.chargeItem = chargeOpsList.get(chargeOpsAdapter.selectedIndex);
				app.chargeItem.payInfo = app.chargeItem.yearNum+"年服务费";
			}
			else if(tabIndex==1)
			{
				// Only the adapter is checked here; tab 1 cannot be reached while the count list
				// is null or empty.
				if(chargeNumsAdapter==null)
					return;
				app.chargeItem = chargeNumsList.get(chargeNumsAdapter.selectedIndex);
				// With chargeNums 5 the label reads 掉电报警5次.
				app.chargeItem.payInfo = "掉电报警"+app.chargeItem.chargeNums+"次";
			}
			// PayConfirmActivity reads the app.chargeItem set just above and the app.device chosen
			// on the device list.
			changeActivity(PayConfirmActivity.class);
		}
	}
	
	
	// 网络请求解析
	@Override
	public void doResponse(int command, String result)
	{
		super.doResponse(command, result);
		switch (command) {
		case RequestCommand.CHARGE_OPTIONS_LIST:
			try
			{
				chargeItemListBean = Response.parseChargeItemList(result);
				// "0000" posts message 0 to continue, and "0001" posts 200 to errorHandler. Any
				// other code stores msg in resMsg and posts 100, and a parse failure or null bean
				// posts 101.
				if ("0000".equals(chargeItemListBean.code))
					handler.sendEmptyMessage(0);
				else if("0001".equals(chargeItemListBean.code))
				{
					errorHandler.sendEmptyMessage(200);
				}
				else
				{
					resMsg = chargeItemListBean.msg ;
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
	
	private void getChargeItemListSuccess()
	{
		// The lists are replaced before initListData so the new adapters wrap the reply's lists.
		chargeOpsList = chargeItemListBean.chargeOpsList;
		chargeNumsList = chargeItemListBean.chargeNumsList;
		
		initListData();
	}
}
