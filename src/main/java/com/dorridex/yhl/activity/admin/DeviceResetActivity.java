/*
 * Restores a device to its factory state after the admin enters its number and confirms. submit
 * trims and checks the number, keeps it in devNo, and shows a confirmation tagged
 * REQUEST_CODE_SUBMIT. onActivityResult reacts to a RESULT_OK for that code by sending devNo
 * through sendDeviceReset. doResponse parses the reply: success is handed to MyHandler, which
 * calls deviceResetSuccess, and every failure path goes to the inherited errorHandler.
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
 * 设备恢复出厂状态界面
 */

public class DeviceResetActivity extends SuperActivity {

    /** 提交确认请求码 */
    private static final int REQUEST_CODE_SUBMIT = 0x1001;
    /** 设备编号输入框 */
    private EditText editTextDeviceNo;
    /** 提交按钮 */
    private Button buttonSubmit;

    /** 设备编号 */
    private String devNo = "";

    /** 返回结果 */
    private ResultBean resultBean;
    /** Handler */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_reset);
        initUI();
    }

    /**
     * 设备恢复出厂状态
     */
    private void sendDeviceReset(String devNo) {
        // The reply is recognised by the DEVICE_RESET command passed here, which is also the case
        // label in doResponse.
        httpThread = new HttpThread(RequestCommand.DEVICE_RESET, "", RequestArgument.getDeviceReset(app.user, devNo), this, true);
    }

    @Override
    public void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.deviceReset));
    }

    /**
     * 初始化输入界面
     */
    private void initInput() {
        editTextDeviceNo = (EditText) findViewById(R.id.editTextDeviceNo);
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
        // The request uses the devNo saved by submit. Editing the box while the confirmation is
        // open does not change what is sent.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SUBMIT) {  // 设备恢复出厂状态
                sendDeviceReset(devNo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交
     */
    private void submit() {
        // A blank or whitespace-only device number shows a hint and stops, so no confirmation and
        // no request happen.
        devNo = editTextDeviceNo.getText().toString().trim();
        if (devNo.isEmpty()) {
            showToast(R.string.hintDeviceNo3);
            return;
        }
        // The confirmation shows the device number, so the admin can check which device will be
        // reset before it is sent.
        String text = "设备编号：" + devNo + "\n确定要恢复出厂状态吗？";
        showConfirm(text, REQUEST_CODE_SUBMIT);
    }

    @Override
    public void doResponse(int command, String response) {
        super.doResponse(command, response);
        switch (command) {
            case RequestCommand.DEVICE_RESET:
                try {
                    // Code "0000" triggers the success message. Code "0001" maps to errorHandler
                    // message 200. Any other code stores the server msg in resMsg and sends
                    // message 100. A parse exception is reported as message 101.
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
     * 设备恢复出厂状态成功
     */
    private void deviceResetSuccess() {
        showToast(R.string.operationSuccess);
        // After a success the screen closes.
        finish();
    }

    private static class MyHandler extends Handler {

        private final WeakReference<DeviceResetActivity> reference;

        private MyHandler(DeviceResetActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference is checked for null before use. If the activity has already been
            // collected, the success call is skipped.
            DeviceResetActivity activity = reference.get();
            if (msg.what == 0) {
                if (activity != null) {
                    activity.deviceResetSuccess();
                }
            }
            super.handleMessage(msg);
        }

    }

}
