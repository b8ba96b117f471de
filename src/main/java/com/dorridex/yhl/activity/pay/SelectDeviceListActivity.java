/*
 * Lists app.deviceList and, when a row is tapped, stores that device in app.device, clears
 * app.isPaySuccess and opens PayMainActivity. Like the later pay screens, it finishes on resume
 * once the flag is set.
 */
package com.dorridex.yhl.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.adapter.SelectDeviceListAdapter;

/**
 * 选择充值设备
 */
public class SelectDeviceListActivity extends SuperActivity implements AdapterView.OnItemClickListener
{
	private ListView listViewDevice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_device_list);
		initUI();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		
		if(app.isPaySuccess)
		{
			finish();
		}
	}
	
	// 界面初始化
	@Override
	public void initUI()
	{
		initTitle();
		initListView();
	}
	
	// 界面初始化-标题
	private void initTitle()
	{
		initTitleBack();
		setTitleText("请选择设备");
	}
	
	// 界面初始化-设备列表
	private void initListView()
	{
		listViewDevice = (ListView) findViewById(R.id.listViewDevice);	
		listViewDevice.setOnItemClickListener(this);
		listViewDevice.setAdapter(new SelectDeviceListAdapter(SelectDeviceListActivity.this, app.deviceList));
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view
			, int position, long id)
	{
		if(parent == listViewDevice)
		{
			app.device = app.deviceList.get(position);
			// Cleared before moving on so PayMainActivity, which checks the flag on resume, is not
			// closed by an earlier payment.
			app.isPaySuccess = false;
			changeActivity(PayMainActivity.class);
		}
	}
}
