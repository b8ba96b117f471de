/*
 * Sets a device's new service expiry date, with an optional added count of power-loss alarms, a
 * fee and a remark. submit requires a device number and a date, rewrites full-width hyphens in the
 * date, checks that it parses as yyyy-MM-dd, stores all five trimmed values, and asks for
 * confirmation with REQUEST_CODE_SUBMIT. A RESULT_OK for that code in onActivityResult sends the
 * stored values through sendDeviceSetServicePeriod. doResponse then either posts success to
 * MyHandler, which calls deviceSetServicePeriodSuccess, or passes an error code to the inherited
 * errorHandler.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 设置服务期限界面
 */

public class DeviceSetServicePeriodActivity extends SuperActivity {

    /** 提交确认请求码 */
    private static final int REQUEST_CODE_SUBMIT = 0x1001;
    /** 设备编号输入框 */
    private EditText editTextDeviceNo;
    /** 新的服务期限输入框 */
    private EditText editTextExpiryDate;
    /** 新增掉电报警次数输入框 */
    private EditText editTextAlmQuote;
    /** 收取费用输入框 */
    private EditText editTextAmount;
    /** 备注输入框 */
    private EditText editTextRemark;
    /** 提交按钮 */
    private Button buttonSubmit;

    /** 设备编号 */
    private String devNo = "";
    /** 新的服务期限 */
    private String expiryDate = "";
    /** 新增掉电报警次数 */
    private String almQuote = "";
    /** 收取费用 */
    private String amount = "";
    /** 备注 */
    private String remark = "";

    /** 返回结果 */
    private ResultBean resultBean;
    /** Handler */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_set_service_period);
        initUI();
    }

    /**
     * 设置服务期限
     */
    private void sendDeviceSetServicePeriod(String devNo, String expiryDate, String almQuote, String amount, String remark) {
        // All five values are passed on as strings. Only the device number and the date have been
        // checked by submit.
        httpThread = new HttpThread(RequestCommand.DEVICE_SET_SERVICE_PERIOD, "", RequestArgument.getDeviceSetServicePeriod(app.user, devNo, expiryDate, almQuote, amount, remark), this, true);
    }

    @Override
    public void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.deviceSetServicePeriod));
    }

    /**
     * 初始化输入界面
     */
    private void initInput() {
        editTextDeviceNo = (EditText) findViewById(R.id.editTextDeviceNo);
        editTextExpiryDate = (EditText) findViewById(R.id.editTextExpiryDate);
        editTextAlmQuote = (EditText) findViewById(R.id.editTextAlmQuote);
        editTextAmount = (EditText) findViewById(R.id.editTextAmount);
        editTextRemark = (EditText) findViewById(R.id.editTextRemark);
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
        // The request is sent only after a confirmed dialog carrying this screen's request code,
        // and it uses the values stored at submit time.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SUBMIT) {  // 设置服务期限
                sendDeviceSetServicePeriod(devNo, expiryDate, almQuote, amount, remark);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交
     */
    private void submit() {
        // The checks run in order (device number, then date presence, then date format), and the
        // first failure shows its own hint and returns. The optional fields are read only after
        // both required ones pass.
        devNo = editTextDeviceNo.getText().toString().trim();
        if (devNo.isEmpty()) {
            showToast(R.string.hintDeviceNo3);
            return;
        }
        expiryDate = editTextExpiryDate.getText().toString().trim();
        if (expiryDate.isEmpty()) {
            showToast(R.string.hintNewExpiryDay);
            return;
        }
        // Full-width hyphens typed from a Chinese input method are turned into ASCII hyphens. The
        // replaced string is both checked and sent, so the server receives ASCII hyphens.
        expiryDate = expiryDate.replaceAll("－", "-");  // 全角连字符替换为半角
        try {
            // The format is lenient by default, and parse reads only from the start of the string.
            // It therefore accepts out-of-range fields such as a month of 13, and it ignores
            // trailing text. The value sent is the text as typed, not a reformatted date.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.parse(expiryDate);
        } catch (Exception e) {
            showToast("请检查新的服务期限格式是否合法");
            return;
        }
        // These three fields may be empty. Empty strings are shown in the confirmation and sent as
        // they are.
        almQuote = editTextAlmQuote.getText().toString().trim();  // 允许为空
        amount = editTextAmount.getText().toString().trim();  // 允许为空
        remark = editTextRemark.getText().toString().trim();  // 允许为空
        // The confirmation lists all five values so the admin can review them before anything is
        // sent.
        String text = "设备编号：" + devNo + "\n新的服务期限：" + expiryDate + "\n新增掉电报警次数：" + almQuote + "\n收取费用："
                + amount + "\n备注：" + remark + "\n确定要设置服务期限吗？";
        showConfirm(text, REQUEST_CODE_SUBMIT);
    }

    @Override
    public void doResponse(int command, String response) {
        super.doResponse(command, response);
        switch (command) {
            case RequestCommand.DEVICE_SET_SERVICE_PERIOD:
                try {
                    // Code "0000" posts success. Code "0001" sends errorHandler message 200. Any
                    // other code stores the server msg in resMsg and sends message 100. A parse
                    // failure sends message 101.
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
     * 设置服务期限成功
     */
    private void deviceSetServicePeriodSuccess() {
        showToast(R.string.operationSuccess);
        // After a success the screen closes, so a further change starts from a fresh form.
        finish();
    }

    private static class MyHandler extends Handler {

        private final WeakReference<DeviceSetServicePeriodActivity> reference;

        private MyHandler(DeviceSetServicePeriodActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the weak reference has been cleared, the success message is dropped rather than
            // calling into a collected activity.
            DeviceSetServicePeriodActivity activity = reference.get();
            if (msg.what == 0) {
                if (activity != null) {
                    activity.deviceSetServicePeriodSuccess();
                }
            }
            super.handleMessage(msg);
        }

    }

}
