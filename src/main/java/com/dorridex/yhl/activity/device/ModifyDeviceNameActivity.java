/*
 * Lets the user rename the currently selected device. The name box is pre-filled from app.device,
 * and the Save button in the title bar is enabled only while the text is non-empty and differs
 * from the stored name. Save resends the device's number, fish kind and pond with the new name
 * through the ADD_DEVICE request. doResponse sorts the server code, and only on "0000" does the
 * handler run modifyDeviceNameSuccess, which writes the name back to app.device and closes the
 * screen after 3000 ms.
 */
package com.dorridex.yhl.activity.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 更改设备名称
 *
 */
public class ModifyDeviceNameActivity extends SuperActivity implements TextWatcher {
    private EditText editTextDeviceName;
    private ResultBean resultBean;
    private String newName = "";

    /**
     * Success goes through this handler rather than being handled inside doResponse; because
     * MyHandler holds the activity only weakly, a message arriving after the activity is gone is
     * dropped by the null check.
     */
    private MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private WeakReference<ModifyDeviceNameActivity> reference;

        private MyHandler(ModifyDeviceNameActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModifyDeviceNameActivity activity = this.reference.get();
            switch (msg.what) {
                case 0:
                    if (activity != null) activity.modifyDeviceNameSuccess();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_device_name);
        this.initUI();
    }

    /**
     * Builds a fresh YHLDevice that copies no, fishKind and fishPond from app.device, so those
     * fields go back to the server unchanged and only name differs; the rename reuses the
     * ADD_DEVICE command and its arguments.
     */
    private void sendModifyDeviceName(String newName) {
        YHLDevice device = new YHLDevice();
        device.no = app.device.no;
        device.fishKind = app.device.fishKind;
        device.fishPond = app.device.fishPond;
        device.name = newName;

        this.httpThread = new HttpThread(RequestCommand.ADD_DEVICE,
                "", RequestArgument.getAddDevice(app.user, device), this, false);
        this.initProgressDialog("正在保存设备名称，请稍候");
    }

    @Override
    protected void initUI() {
        this.initTitle();
        this.initInput();
    }

    private void initTitle() {
        this.initTitleBack();
        this.setTitleText("更改设备名称");
        initTitleRight("保存");
    }

    private void initInput() {
        this.editTextDeviceName = (EditText) this.findViewById(R.id.editTextDeviceName);
        // The watcher is attached before the text is set, so the Save button's initial state comes
        // from the prefill: an unchanged name of up to 10 characters disables it, while a
        // 12-character name cut to 10 no longer equals app.device.name and leaves it enabled.
        this.editTextDeviceName.addTextChangedListener(this);
        if (app.device.name.length() > 10) {
            this.editTextDeviceName.setText(app.device.name.substring(0, 10));
        } else {
            this.editTextDeviceName.setText(app.device.name);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // The check uses the untrimmed text, so "  " enables Save; onClick then trims it and
        // rejects it as empty.
        if (str.isEmpty() || str.equals(app.device.name)) {
            this.buttonTitleRight.setEnabled(false);
            this.buttonTitleRight.setTextColor(res.getColor(R.color.labelTextColor2));
        } else {
            this.buttonTitleRight.setEnabled(true);
            this.buttonTitleRight.setTextColor(res.getColor(R.color.mainColor));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == buttonTitleRight) {
            // Kept in a field because modifyDeviceNameSuccess copies it into app.device.name only
            // after the server confirms.
            this.newName = this.editTextDeviceName.getText().toString().trim();
            if (this.newName.length() == 0) {
                this.showToast("设备名称不能为空");
                return;
            }
            this.sendModifyDeviceName(this.newName);
        }
    }

    @Override
    public void doResponse(int command, String result) {
        super.doResponse(command, result);
        switch (command) {
            case RequestCommand.ADD_DEVICE:
                try {
                    this.resultBean = Response.parseResult(result);
                    // "0001" goes to errorHandler with what 200, other codes show the server msg
                    // through what 100, and a parse failure sends what 101.
                    if ("0000".equals(this.resultBean.code)) {
                        this.handler.sendEmptyMessage(0);
                    } else if ("0001".equals(this.resultBean.code)) {
                        this.errorHandler.sendEmptyMessage(200);
                    } else {
                        this.resMsg = this.resultBean.msg;
                        this.errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    this.errorHandler.sendEmptyMessage(101);
                }
                break;
            default:
                break;
        }
    }

    private void modifyDeviceNameSuccess() {
        this.showToast(R.mipmap.successicon, "设备名称保存成功");
        // The local device model is updated only here, so a failed request leaves app.device.name
        // as it was.
        app.device.name = this.newName;
        // After 3000 ms the screen returns RESULT_OK to its caller and finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 3000);
    }

}
