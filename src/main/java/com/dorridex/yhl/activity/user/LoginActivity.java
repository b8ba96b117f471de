/*
 * Logs a user in: it checks the phone and password fields, sends a LOGIN request and, on a "0000"
 * reply, fills the app-wide user from the reply, saves it and opens MainActivity. On create it
 * first opens UseConfirmActivity while the protocol is not agreed, and it quits the app if that
 * screen returns without agreement. Replies go doResponse → MyHandler message 0 → loginSuccess,
 * and failures go to SuperActivity's errorHandler. Back also quits instead of just closing this
 * page.
 */
package com.dorridex.yhl.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.save.SPUtils;
import com.dorridex.utils.CheckUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.activity.UseConfirmActivity;
import com.dorridex.yhl.bean.LoginBean;
import com.dorridex.yhl.model.YHLUser;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 登录
 */
public class LoginActivity extends SuperActivity {
    /** True while the login page shows, so an expired session does not open it twice. */
    public static boolean isInLogin;

    private static final int REQUEST_CODE_AGREE = 1;

    private EditText editTextPhone;
    private EditText editTextPassword;
    private Button buttonLogin;
    private TextView textViewReg;
    private TextView textViewForgot;
    private TextView textViewServerAddress;

    private YHLUser inputUser;
    private LoginBean loginBean;
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        // The agreement screen opens above the login page at once; its result is judged in
        // onActivityResult by the app flag, not by the result code.
        if (!app.isAgreeProtocol) {
            startActivityForResult(new Intent(this, UseConfirmActivity.class), REQUEST_CODE_AGREE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInLogin = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lowered on every pause, so the flag is true only while this page is in the foreground.
        isInLogin = false;
    }

    @Override
    protected void initUI() {
        setTitleText(res.getString(R.string.app_name));
        editTextPhone = findViewById(R.id.editTextPhone);
        editTextPassword = findViewById(R.id.editTextPassword);
        buttonLogin = findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(this);
        textViewReg = findViewById(R.id.textViewReg);
        textViewReg.setOnClickListener(this);
        textViewForgot = findViewById(R.id.textViewForgot);
        textViewForgot.setOnClickListener(this);
        textViewServerAddress = findViewById(R.id.textViewServerAddress);
        textViewServerAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == buttonLogin) {
            login();
        } else if (v == textViewReg) {
            changeActivity(RegActivity.class);
        } else if (v == textViewForgot) {
            changeActivity(CheckPhoneActivity.class);
        } else if (v == textViewServerAddress) {
            changeActivity(SetServerAddressActivity.class);
        }
    }

    private void login() {
        String phone = editTextPhone.getText().toString().trim();
        // The checks run in order: empty phone, phone format, empty password. The first failure
        // shows a toast and sends nothing. Both fields are trimmed, so input made only of spaces
        // counts as empty.
        if (phone.isEmpty()) {
            showToast(R.string.hintPhone);
            return;
        }
        if (!CheckUtils.checkPhone(phone)) {
            showToast(R.string.phoneInvalid);
            return;
        }
        String password = editTextPassword.getText().toString().trim();
        if (password.isEmpty()) {
            showToast("请输入密码");
            return;
        }
        // Kept in a field because loginSuccess later makes this very object app.user; only phone
        // and password are set before the reply.
        inputUser = new YHLUser();
        inputUser.phone = phone;
        inputUser.password = password;
        httpThread = new HttpThread(RequestCommand.LOGIN, "", RequestArgument.getLogin(inputUser), this);
    }

    @Override
    public void doResponse(int command, String content) {
        super.doResponse(command, content);
        if (command == RequestCommand.LOGIN) {
            loginBean = Response.parseLogin(content);
            // Unlike the device-service reply, there is no "0001" branch here. Any non-empty code
            // other than "0000" shows the server's msg through error 100.
            if ("0000".equals(loginBean.code)) {
                handler.sendEmptyMessage(0);
            } else if (loginBean.code.isEmpty()) {
                errorHandler.sendEmptyMessage(101);
            } else {
                resMsg = loginBean.msg;
                errorHandler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * Runs on the main thread via MyHandler. Identity fields come from the reply's content, and
     * the session is stored statically on YHLUser. The user is saved as JSON under SAVE_NAME_USER
     * before the switch, so the switch sees a complete user.
     */
    private void loginSuccess() {
        app.user = inputUser;
        app.user.no = loginBean.content.no;
        app.user.headerImgUrl = loginBean.content.headerImgUrl;
        app.user.regTime = loginBean.content.regTime;
        app.user.isAdminUser = loginBean.content.isAdminUser;
        app.user.isAdminSign = loginBean.content.isAdminSign;
        YHLUser.session = loginBean.session;
        SPUtils.saveString(this, YHLConstants.SAVE_NAME_USER, app.user.getJSONString());
        changeActivity(MainActivity.class);
        // Finishing removes the login page from the back stack, so Back in MainActivity does not
        // return to it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Quits whatever the result code is, if the app flag is still false when the agreement
        // screen returns. Backing out of that screen ends here.
        if (requestCode == REQUEST_CODE_AGREE && !app.isAgreeProtocol) {
            quitApp();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the login page quits the app instead of returning to any earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<LoginActivity> reference;

        private MyHandler(LoginActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = reference.get();
            if (activity != null && msg.what == 0) {
                activity.loginSuccess();
            }
            super.handleMessage(msg);
        }
    }
}
