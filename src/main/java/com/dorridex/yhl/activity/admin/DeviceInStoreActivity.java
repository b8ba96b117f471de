/*
 * Registers a device into stock. The admin enters a device number plus an optional version number
 * and SIM number, confirms, and the values are sent to the server. submit validates the trimmed
 * inputs, stores them in fields, and asks for confirmation with REQUEST_CODE_SUBMIT. When
 * onActivityResult receives RESULT_OK for that code, sendDeviceInStore sends the stored fields,
 * not the current contents of the text boxes. doResponse classifies the reply: success goes
 * through MyHandler to deviceInStoreSuccess, and failures go to the inherited errorHandler.
 */
package com.dorridex.yhl.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 设备入库界面
 */

public class DeviceInStoreActivity extends SuperActivity {

    /** 提交确认请求码 */
    private static final int REQUEST_CODE_SUBMIT = 0x1001;
    /** 设备编号输入框 */
    private EditText editTextDeviceNo;
    /** 版本编号输入框 */
    private EditText editTextVerNo;
    /** Sim卡号输入框 */
    private EditText editTextSimNo;
    /** 提交按钮 */
    private Button buttonSubmit;

    /** 设备编号 */
    private String devNo = "";
    /** 版本编号 */
    private String verNo = "";
    /** Sim卡号 */
    private String simNo = "";

    /** 返回结果 */
    private ResultBean resultBean;
    /** Handler */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_in_store);
        initUI();
    }

    /**
     * 设备入库
     */
    private void sendDeviceInStore(String devNo, String verNo, String simNo) {
        // The new HttpThread is kept in the inherited httpThread field. The DEVICE_IN_STORE
        // command passed here is the value doResponse later switches on to recognise this reply.
        httpThread = new HttpThread(RequestCommand.DEVICE_IN_STORE, "", RequestArgument.getDeviceInStore(app.user, devNo, verNo, simNo), this);
    }

    @Override
    public void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.deviceInStore));
    }

    /**
     * 初始化输入界面
     */
    private void initInput() {
        editTextDeviceNo = (EditText) findViewById(R.id.editTextDeviceNo);
        editTextVerNo = (EditText) findViewById(R.id.editTextVerNo);
        editTextSimNo = (EditText) findViewById(R.id.editTextSimNo);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == buttonSubmit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmation that returns RESULT_OK with this screen's request code sends the
        // request. A cancelled confirmation sends nothing and leaves the stored values as they
        // were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SUBMIT) {  // 设备入库
                sendDeviceInStore(devNo, verNo, simNo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交
     */
    private void submit() {
        // The device number is the only required field. An empty or all-whitespace entry trims to
        // "", shows a hint, and returns before the optional fields are read or a confirmation is
        // shown.
        devNo = editTextDeviceNo.getText().toString().trim();
        if (devNo.isEmpty()) {
            showToast(R.string.hintDeviceNo3);
            return;
        }
        verNo = editTextVerNo.getText().toString().trim();  // 允许为空
        simNo = editTextSimNo.getText().toString().trim();  // 允许为空
        // The confirmation echoes all three values as typed. A blank optional box therefore
        // appears as a bare label; for example, an empty SIM box gives a last data line holding
        // only the SIM label.
        String text = "设备编号：" + devNo + "\n版本编号：" + verNo + "\nsim卡号：" + simNo + "\n确定要进行设备入库吗？";
        showConfirm(text, REQUEST_CODE_SUBMIT);
    }

    @Override
    public void doResponse(int command, String response) {
        super.doResponse(command, response);
        switch (command) {
            case RequestCommand.DEVICE_IN_STORE:
                try {
                    // Code "0000" means success. Code "0001" sends message 200 to errorHandler.
                    // Any other code first copies the server's msg into resMsg, then sends message
                    // 100. An exception while parsing or reading the result becomes message 101.
                    resultBean = Response.parseResult(response);
                    if ("0000".equals(resultBean.code)) {
                        handler.sendEmptyMessage(0);
                    } else if ("0001".equals(resultBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        resMsg = resultBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    /**
     * 设备入库成功
     */
    private void deviceInStoreSuccess() {
        showToast(R.string.operationSuccess);
        // After a success the screen closes, so a later device entry starts from a fresh instance
        // with empty fields.
        finish();
    }

    private static class MyHandler extends Handler {

        private final WeakReference<DeviceInStoreActivity> reference;

        private MyHandler(DeviceInStoreActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read through a weak reference, so it can be collected while a
            // message is still queued. If the activity is already gone, the success message is
            // dropped without any UI call.
            DeviceInStoreActivity activity = reference.get();
            if (msg.what == 0) {
                if (activity != null) {
                    activity.deviceInStoreSuccess();
                }
            }
            super.handleMessage(msg);
        }

    }

}
