/*
 * Lets an administrator reset a user's password by phone number, after a confirmation step. submit
 * checks the phone, keeps it in a field and opens a confirmation via showConfirm with
 * REQUEST_CODE_SUBMIT. Only a RESULT_OK answer to that code makes onActivityResult send the reset
 * request with the stored phone. doResponse parses the reply. Success goes to this class's
 * handler, which shows a toast and closes the screen, while every other outcome goes to the
 * inherited errorHandler.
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
 * 类描述：用户密码重置
 */

public class UserPasswordResetActivity extends SuperActivity {

    private EditText editTextPhone;
    private Button buttonSubmit;

    private ResultBean resultBean;

    /**
     * Kept as a field because it must last across the confirmation round trip: submit writes it
     * and onActivityResult reads it.
     */
    private String phone = "";

    /**
     * Tags the confirmation result so onActivityResult can tell it apart from other results.
     */
    private final static int REQUEST_CODE_SUBMIT = 0x1001;

    private final MyHandler handler = new MyHandler(this);
    /**
     * Weakly holds the activity so a late reply cannot keep it alive. It handles only message 0,
     * the success case.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UserPasswordResetActivity> reference;

        private MyHandler(UserPasswordResetActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserPasswordResetActivity activity = reference.get();
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.userPasswordResetSuccess();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password_reset);
        initUI();
    }

    // ------------------------------ Http ------------------------------

    private void sendUserPasswordReset(String phone) {
        // The reset request carries the current user from app together with the target phone.
        httpThread = new HttpThread(RequestCommand.USER_PASSWORD_RESET, "", RequestArgument.getUserPasswordReset(app.user, phone), this, true);
    }

    // ------------------------------ UI ------------------------------

    @Override
    public void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.userPasswordReset));
    }

    private void initInput() {
        editTextPhone = findViewById(R.id.editTextPhone);

        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling or backing out of the confirmation gives a result other than RESULT_OK, so no
        // request is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SUBMIT:
                    sendUserPasswordReset(phone);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == buttonSubmit) {
            submit();
        }
    }

    // ------------------------------ 校验 ------------------------------

    private void submit() {
        phone = editTextPhone.getText().toString().trim();
        // The trimmed phone must be non-empty, otherwise a hint toast appears and no confirmation
        // opens. No format check is made.
        if ("".equals(phone)) {
            showToast(R.string.hintPhone);
            return;
        }

        // The confirmation text is the phone line and then the question, e.g. phone "123" gives
        // "手机：123\n确定要进行用户密码重置吗？".
        StringBuilder info = new StringBuilder();
        info.append("手机：").append(phone).append("\n");
        info.append("确定要进行用户密码重置吗？");

        showConfirm(info.toString(), REQUEST_CODE_SUBMIT);
    }

    // ------------------------------ 接收HTTP返回 ------------------------------
    
    @Override
    public void doResponse(int command, String json) {
        super.doResponse(command, json);
        
        switch (command) {
            case RequestCommand.USER_PASSWORD_RESET:
                try {
                    resultBean = Response.parseResult(json);
                    // "0000" goes to message 0 and "0001" to errorHandler 200. Any other code
                    // shows the server's msg through errorHandler 100. A parse exception becomes
                    // errorHandler 101.
                    if ("0000".equals(resultBean.code)) {
                        handler.sendEmptyMessage(0);
                    }
                    else if ("0001".equals(resultBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    }
                    else {
                        resMsg = resultBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch(Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }
    
    // ------------------------------ 结果操作 ------------------------------
    
    private void userPasswordResetSuccess() {
        // The toast is shown before finish so it stays visible after the screen closes.
        showToast(R.string.operationSuccess);
        finish();
    }
}
