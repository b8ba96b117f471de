/*
 * Lets a logged-in user change the password: modify checks the three fields, sendModifyPassword
 * sends the old and new password together with app.user, and doResponse parses the reply. A
 * success code is posted to MyHandler, which runs modifyPasswordSuccess to update and save the
 * stored user and then close the screen after a delay. The new password stays in a field between
 * sending and the reply because the success step needs it.
 */
package com.dorridex.yhl.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorridex.net.http.HttpThread;
import com.dorridex.save.SPUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends SuperActivity {

    private EditText editTextOldPassword;
    private EditText editTextNewPassword;
    private EditText editTextConfirmPassword;
    private Button buttonSubmit;

    /**
     * Holds the last trimmed new password from modify; modifyPasswordSuccess copies it into
     * app.user, so it must still match what was sent.
     */
    private String newPassword = "";
    private ResultBean resultBean;

    /**
     * Handler created with the activity, so it runs on the main thread; it delivers the success
     * message and also runs the delayed finish.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initUI();
    }


    /**
     * 发送修改密码
     *
     * @param oldPassword 旧的密码
     * @param newPassword 新的密码
     */
    private void sendModifyPassword(String oldPassword, String newPassword) {
        httpThread = new HttpThread(RequestCommand.MODIFY_PASSWORD, "", RequestArgument.getModifyPassword(app.user, oldPassword, newPassword), this);
    }

    @Override
    protected void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText("修改密码");
    }

    private void initInput() {
        editTextOldPassword = findViewById(R.id.editTextOldPassword);
        editTextNewPassword = findViewById(R.id.editTextNewPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == buttonSubmit) {
            modify();
        }
    }


    private void modify() {
        // Each value is trimmed, so surrounding spaces never become part of a password.
        String oldPwd = editTextOldPassword.getText().toString().trim();
        newPassword = editTextNewPassword.getText().toString().trim();
        String confirmPwd = editTextConfirmPassword.getText().toString().trim();

        // Empty fields are checked in the order old, new, confirm, and only the first empty one is
        // reported.
        if (oldPwd.length() == 0) {
            showToast("请输入旧的密码");
            return;
        }
        if (newPassword.length() == 0) {
            showToast("请输入新的密码");
            return;
        }
        if (confirmPwd.length() == 0) {
            showToast("请输入确认密码");
            return;
        }

        // The comparison is exact and case-sensitive, so Abc123 against abc123 is rejected.
        if (!newPassword.equals(confirmPwd)) {
            showToast("新的密码和确认密码必须相同");
            return;
        }
        sendModifyPassword(oldPwd, newPassword);
    }

    @Override
    public void doResponse(int command, String content) {
        super.doResponse(command, content);
        switch (command) {
            case RequestCommand.MODIFY_PASSWORD:

                try {
                    resultBean = Response.parseResult(content);
                    // 0000 leads to modifyPasswordSuccess through handler; 0001 goes to
                    // errorHandler as 200, other codes show the server msg as 100, and a parse
                    // error becomes 101.
                    if ("0000".equals(resultBean.code)) {
                        handler.sendEmptyMessage(0);
                    } else if("0001".equals(resultBean.code)){
                        errorHandler.sendEmptyMessage(200);
                    }else {
                        resMsg = resultBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }


    private void modifyPasswordSuccess() {
        showToast("修改成功");
        // The stored copy of the user is updated and saved under SAVE_NAME_USER, so the saved login
        // matches the new password.
        app.user.password = newPassword;
        SPUtils.saveString(this, YHLConstants.SAVE_NAME_USER, app.user.getJSONString());
        // 延迟返回
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    private static class MyHandler extends Handler {
        private WeakReference<ModifyPasswordActivity> reference;

        private MyHandler(ModifyPasswordActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModifyPasswordActivity activity = reference.get();
            // Only message 0 is handled, and it is ignored if the activity has been collected.
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.modifyPasswordSuccess();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
