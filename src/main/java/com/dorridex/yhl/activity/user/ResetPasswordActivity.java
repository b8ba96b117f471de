/*
 * Second step of password recovery: it shows the phone chosen in CheckPhoneActivity, checks the
 * new password and its confirmation, and sends them with the code and token kept on app. A success
 * reply is posted to MyHandler, whose resetPasswordSuccess sets app.isBackLogin and closes the
 * screen; CheckPhoneActivity sees the flag on resume and closes as well. It relies on app.phone,
 * app.checkcode and app.checkcodeBean being set before it starts.
 */
package com.dorridex.yhl.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends SuperActivity {
    private TextView textViewPhone;
    private EditText editTextNewPassword;
    private EditText editTextConfirmPassword;
    private Button buttonSubmit;

    private ResultBean resultBean;

    /**
     * Handler created with the activity, so the success step runs on the main thread; the weak
     * reference lets a closed activity be collected.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initUI();
    }


    /**
     * 发送重置密码
     *
     * @param newPassword 新的密码
     */
    private void sendResetPassword(String newPassword) {
        // The token and code come from app fields set by CheckPhoneActivity, which gets the token
        // from a successful checkcode request.
        httpThread = new HttpThread(RequestCommand.RESET_PASSWORD, "", RequestArgument.getResetPassword(app.checkcodeBean.token, app.checkcode, newPassword), this);
    }

    @Override
    protected void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.forgot));
    }

    private void initInput() {
        textViewPhone = findViewById(R.id.textViewPhone);
        editTextNewPassword = findViewById(R.id.editTextNewPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);

        // app.phone was set by CheckPhoneActivity.submit just before this screen was opened.
        textViewPhone.setText(app.phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == buttonSubmit) {
            modify();
        }
    }


    private void modify() {
        // Both values are trimmed, and only emptiness and equality are checked here.
        String newPassword = editTextNewPassword.getText().toString().trim();
        String confirmPwd = editTextConfirmPassword.getText().toString().trim();

        if (newPassword.isEmpty()) {
            showToast("请输入新的密码");
            return;
        }
        if (confirmPwd.isEmpty()) {
            showToast("请输入确认密码");
            return;
        }

        if (!newPassword.equals(confirmPwd)) {
            showToast("新的密码和确认密码必须相同");
            return;
        }
        sendResetPassword(newPassword);
    }

    @Override
    public void doResponse(int command, String content) {
        super.doResponse(command, content);
        switch (command) {
            case RequestCommand.RESET_PASSWORD:

                try {
                    resultBean = Response.parseResult(content);
                    // 0000 leads to resetPasswordSuccess; 0001 goes to errorHandler as 200, other
                    // codes show the server msg as 100, and a parse failure is reported as 101.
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


    private void resetPasswordSuccess() {
        showToast("修改成功");
        // CheckPhoneActivity.onResume reads and clears this flag and closes itself, so both
        // recovery screens close.
        app.isBackLogin = true;
        finish();
    }

    private static class MyHandler extends Handler {
        private WeakReference<ResetPasswordActivity> reference;

        private MyHandler(ResetPasswordActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ResetPasswordActivity activity = reference.get();
            // Only message 0 is handled, and it is dropped if the activity has been collected.
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.resetPasswordSuccess();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
