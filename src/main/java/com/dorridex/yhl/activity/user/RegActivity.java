/*
 * Registers a new user against a device ID and then, if the user confirms, logs straight in. reg
 * validates the form and sends a REG request, and a success reply reaches regSuccess through
 * MyHandler, which opens a confirmation whose outcome returns in onActivityResult. Confirming
 * sends LOGIN with the same inputUser; a successful login reply lets loginSuccess copy in the
 * server fields, save the user and open MainActivity, while cancelling closes this screen. The
 * device ID can be typed, which a TextWatcher keeps in upper case, or filled from QRScanActivity.
 */
package com.dorridex.yhl.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.save.SPUtils;
import com.dorridex.utils.CheckUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.activity.common.QRScanActivity;
import com.dorridex.yhl.bean.LoginBean;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.model.YHLUser;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 注册
 */
public class RegActivity extends SuperActivity {

    /**
     * Request codes that let onActivityResult tell a scan result from the answer to the
     * registration confirmation.
     */
    private final static int REQUEST_CODE_SCAN = 0x1001;// 扫码
    private final static int REQUEST_CODE_REG_SUCCESS = 0x1002;// 注册成功

    private EditText editTextDeviceNo;// 设备id
    private ImageView imageViewScan;
    private EditText editTextPhone;// 电话号码
    private EditText editTextPassword;// 密码
    private EditText editTextConfirmPassword;// 确认密码
    private Button buttonReg;// 注册
    private Button buttonBack;// 返回

    /**
     * The user built from the form in reg; it is reused for the login request and becomes
     * app.user, so it must stay set until loginSuccess runs.
     */
    private YHLUser inputUser;
    /**
     * Marks the text change made by the watcher itself so the watcher skips its own echo.
     */
    private boolean isSystemChange = false;
    private ResultBean regBean;
    private LoginBean loginBean;
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        initUI();
    }


    /**
     * 发送注册
     *
     * @param user 用户
     */
    private void sendReg(YHLUser user, String deviceNo) {
        httpThread = new HttpThread(RequestCommand.REG, "", RequestArgument.getReg(user, deviceNo), this);
    }

    /**
     * 发送登录
     *
     * @param user 用户
     */
    private void sendLogin(YHLUser user) {
        httpThread = new HttpThread(RequestCommand.LOGIN, "", RequestArgument.getLogin(user), this);
    }

    @Override
    protected void initUI() {
        initTitle();
        initInput();

    }

    private void initTitle() {
        initTitleBack();
        setTitleText("注册");
    }

    private void initInput() {

        editTextDeviceNo = findViewById(R.id.editTextDeviceNo);
        editTextDeviceNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below calls this watcher again; the flag makes that nested call clear
                // itself and return, so the rewrite happens only once.
                if (isSystemChange) {
                    isSystemChange = false;
                    return;
                }
                String value = s.toString();
                // Example: typing a after AB gives ABa, which is replaced with ABA and the cursor
                // moved to the end. An empty field is left alone and the flag stays false.
                if (value.length() > 0) {
                    isSystemChange = true;
                    value = value.toUpperCase();
                    editTextDeviceNo.setText(value);
                    editTextDeviceNo.setSelection(value.length());
                }
            }
        });
        imageViewScan = findViewById(R.id.imageViewScan);
        imageViewScan.setOnClickListener(this);

        editTextPhone = findViewById(R.id.editTextPhone);
        editTextPassword = findViewById(R.id.editTextPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        buttonReg = findViewById(R.id.buttonReg);

        buttonReg.setOnClickListener(this);
        buttonBack = findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK and CANCELED, and a CANCELED result from the scanner, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:// 扫描
                    // The scanner returns its text in the content extra; it is upper-cased here,
                    // so the watcher then finds the text already in upper case.
                    String result = data.getStringExtra("content");
                    if (result != null) {
                        result = result.toUpperCase();
                        editTextDeviceNo.setText(result);
                    }
                    break;
                case REQUEST_CODE_REG_SUCCESS:// 注册成功
                    // The confirmation opened by regSuccess returns here; confirming logs in with
                    // the phone and password just registered.
                    sendLogin(inputUser);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CODE_REG_SUCCESS:
                    // Declining the confirmation closes the registration screen.
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imageViewScan) {// 扫码
            showQrScan(REQUEST_CODE_SCAN);
        } else if (v == buttonReg) {
            reg();
        } else if (v == buttonBack) {
            this.onBackPressed();
        }
    }

    public void showQrScan(int requestCode) {
        // Runtime permission checks apply from Android 6.0 (API 23); below that the scanner opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Without camera permission the permission is requested and this call returns
                // without starting the scanner.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                return;
            }
        }
        startActivityForResult(new Intent(this, QRScanActivity.class), requestCode);
    }


    /**
     * 注册
     */
    private void reg() {
        String deviceNo = editTextDeviceNo.getText().toString().trim();
        String phone = editTextPhone.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();
        String confirmPassword = editTextConfirmPassword.getText().toString().trim();

        // Checks run in a fixed order: each empty field first, then phone format, password match,
        // device ID length and password length; only the first failure is shown.
        if (deviceNo.length() == 0) {
            showToast("设备id不能为空");
            return;
        }
        if (phone.length() == 0) {
            showToast("电话号码不能为空");
            return;
        }
        if (password.length() == 0) {
            showToast("密码不能为空");
            return;
        }
        if (confirmPassword.length() == 0) {
            showToast("确认密码不能为空");
            return;
        }

        if (!CheckUtils.checkPhone(phone)) {
            showToast("电话号码非法");
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast("密码和确认密码不相同");
            return;
        }

        // IDs of any length but 14 are rejected before any request is sent.
        if(deviceNo.length() != 14){
            showToast("设备id必须是14位");
            return;
        }

        // The trimmed password must have 6 to 12 characters, so 5 characters is rejected and 12 is
        // accepted.
        if (password.length() < 6 || password.length() > 12) {
            showToast(R.string.hintPassword);
            return;
        }

        // The device ID is sent with the request but is not stored on the user.
        inputUser = new YHLUser();
        inputUser.phone = phone;
        inputUser.password = password;
        sendReg(inputUser, deviceNo);
    }

    @Override
    public void doResponse(int command, String content) {
        super.doResponse(command, content);
        switch (command) {
            // REG is the registration reply and LOGIN the login reply, matching sendReg and sendLogin.
            case RequestCommand.REG:
                try {
                    regBean = Response.parseResult(content);
                    // Any code other than 0000 shows the server msg through errorHandler as 100; a
                    // parse failure is reported as 101.
                    if ("0000".equals(regBean.code)) {
                        handler.sendEmptyMessage(0);
                    } else {
                        resMsg = regBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
            case RequestCommand.LOGIN:
                try {
                    loginBean = Response.parseLogin(content);
                    // The login reply is checked the same way, and only 0000 reaches loginSuccess
                    // through message 1.
                    if ("0000".equals(loginBean.code)) {
                        handler.sendEmptyMessage(1);
                    } else {
                        resMsg = loginBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    /**
     * 注册成功
     */
    private void regSuccess() {
        // app.user already holds the new phone and password before the confirmation is shown,
        // whichever answer the user gives.
        app.user = inputUser;
        // The answer comes back to onActivityResult with REQUEST_CODE_REG_SUCCESS.
        showConfirm("注册成功", "直接登录", "返回", "渔工用户" + inputUser.phone + "注册成功!", REQUEST_CODE_REG_SUCCESS);
    }

    /**
     * 登录成功
     */
    private void loginSuccess() {
        app.user = inputUser;
        // The user keeps the phone and password typed here. The server-assigned fields are copied as
        // LogoActivity does, and the session is stored on YHLUser before the user is saved under
        // SAVE_NAME_USER.
        app.user.no = loginBean.content.no;
        app.user.headerImgUrl = loginBean.content.headerImgUrl;
        app.user.regTime = loginBean.content.regTime;
        app.user.isAdminUser = loginBean.content.isAdminUser;
        app.user.isAdminSign = loginBean.content.isAdminSign;
        YHLUser.session = loginBean.session;
        SPUtils.saveString(this, YHLConstants.SAVE_NAME_USER, app.user.getJSONString());
        changeActivity(MainActivity.class);
    }

    private static class MyHandler extends Handler {
        private WeakReference<RegActivity> reference;

        private MyHandler(RegActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegActivity activity = reference.get();
            // 0 follows a successful registration and 1 a successful login; both are dropped if
            // the activity has been collected.
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.regSuccess();
                    }
                    break;
                case 1:
                    if (activity != null) {
                        activity.loginSuccess();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
