/*
 * Lists each device's service term and alarm-call balance from a DEVICE_EXPIRED_ALERT request,
 * sent once in onCreate and again whenever the payment screen returns. Replies reach doResponse.
 * On code "0000" it stores the parsed bean and posts message 0 to MyHandler, which fills the list
 * through showDeviceList. Other codes go to SuperActivity's errorHandler. The pay button works
 * only after the first successful reply, because it hands the stored list over through the app
 * object.
 */
package com.dorridex.yhl.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.activity.pay.SelectDeviceListActivity;
import com.dorridex.yhl.adapter.DeviceExpiredInfo1ListAdapter;
import com.dorridex.yhl.bean.DeviceExpiredAlertBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 设备服务: each device's service term and alarm-call balance, and the way into paying for them.
 */
public class DeviceServiceActivity extends SuperActivity {
    private static final int REQUEST_CODE_PAY = 1;

    private ListView listViewDevice;
    private Button buttonPay;

    private DeviceExpiredAlertBean deviceExpiredAlertBean;
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_service);
        initUI();
        sendDeviceExpiredAlert();
    }

    private void sendDeviceExpiredAlert() {
        // The reply comes back through doResponse under the same command. The trailing 1 is passed
        // through as RequestArgument expects it.
        httpThread = new HttpThread(RequestCommand.DEVICE_EXPIRED_ALERT, "", RequestArgument.getDeviceExpiredAlert(app.user, 1), this);
    }

    @Override
    protected void initUI() {
        initTitleBack();
        setTitleText("设备服务");
        listViewDevice = findViewById(R.id.listViewDevice);
        buttonPay = findViewById(R.id.buttonPay);
        buttonPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Until a "0000" reply has stored the bean, the button does nothing, so app.deviceList is
        // never filled from a missing reply.
        if (v == buttonPay && deviceExpiredAlertBean != null) {
            app.deviceList = deviceExpiredAlertBean.list;
            app.isPaySuccess = false;
            // The intent carries no extras: the devices travel in app.deviceList, set just above.
            startActivityForResult(new Intent(this, SelectDeviceListActivity.class), REQUEST_CODE_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches on every result code, including a cancelled payment, so the list always
        // reloads after the payment screen closes.
        if (requestCode == REQUEST_CODE_PAY) {
            sendDeviceExpiredAlert();
        }
    }

    @Override
    public void doResponse(int command, String content) {
        super.doResponse(command, content);
        if (command == RequestCommand.DEVICE_EXPIRED_ALERT) {
            DeviceExpiredAlertBean bean = Response.parseDeviceExpiredAlert(content);
            // Example: code "0001" asks for a new login, an empty code sends 101, and "0002" puts
            // the server's msg into resMsg and sends 100.
            if ("0000".equals(bean.code)) {
                deviceExpiredAlertBean = bean;
                handler.sendEmptyMessage(0);
            } else if ("0001".equals(bean.code)) {
                errorHandler.sendEmptyMessage(YHLConstants.NEED_RELOGIN);
            } else if (bean.code.isEmpty()) {
                errorHandler.sendEmptyMessage(101);
            } else {
                resMsg = bean.msg;
                errorHandler.sendEmptyMessage(100);
            }
        }
    }

    private void showDeviceList() {
        listViewDevice.setAdapter(new DeviceExpiredInfo1ListAdapter(this, deviceExpiredAlertBean.list));
    }

    /**
     * Holds the activity weakly, so a pending message cannot keep a closed activity alive.
     * Messages for an activity that is already collected, and any what other than 0, are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceServiceActivity> reference;

        private MyHandler(DeviceServiceActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceServiceActivity activity = reference.get();
            if (activity != null && msg.what == 0) {
                activity.showDeviceList();
            }
            super.handleMessage(msg);
        }
    }
}
