/*
 * Collects an admin password, sends it to the server through an HttpThread, and acts on the parsed
 * reply. submit checks the input and sends the request. doResponse receives the reply for
 * CHECK_ADMIN_PASSWORD and turns its result code into a message for this class's handler or for
 * the inherited errorHandler. On success the handler opens AdminMenuActivity and closes this
 * dialog. On a server rejection it shows the server's message.
 */
package com.dorridex.yhl.activity.admin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 类描述：输入管理员密码对话框界面
 */

public class InputAdminPasswordDialogActivity extends SuperActivity {

    private EditText editTextPassword;
    private Button buttonOk, buttonCancel;

    private ResultBean resultBean;
    /**
     * Holds the last toast shown so the next one can cancel it, instead of queueing behind it for
     * the long duration.
     */
    protected Toast toast;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * it, here the one creating the activity.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * Static, holding the activity only weakly, so queued messages do not keep a finished activity
     * alive. If the activity has already been collected, each case below just drops the message.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<InputAdminPasswordDialogActivity> reference;

        private MyHandler(InputAdminPasswordDialogActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InputAdminPasswordDialogActivity activity = reference.get();
            switch (msg.what) {
                // Message 0 means the password was accepted. Message 100 means the server rejected
                // it and left its text in resMsg.
                case 0:
                    if (activity != null) {
                        activity.checkAdminPasswordSuccess();
                    }
                    break;
                case 100:
                    if (activity != null) {
                        activity.showToast(activity.resMsg);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_admin_password_dialog);
        initUI();
    }

    // ------------------------------ Http ------------------------------

    private void sendCheckAdminPassword(String adminPassword) {
        // The activity is passed as the callback, and doResponse matches the reply by
        // CHECK_ADMIN_PASSWORD. The current user from app is sent along with the typed password.
        httpThread = new HttpThread(RequestCommand.CHECK_ADMIN_PASSWORD, "", RequestArgument.getCheckAdminPassword(app.user, adminPassword), this, true);
    }

    // ------------------------------ UI ------------------------------

    @Override
    public void initUI() {
        initInput();
    }

    private void initInput() {
        editTextPassword = findViewById(R.id.editTextPassword);

        buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(this);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == buttonOk) {
            submit();
        }
        else if (v == buttonCancel) {
            finish();
        }
    }

    // ------------------------------ 校验 ------------------------------

    private void submit() {
        // Trimming makes input of only spaces count as empty, so it gets the hint toast and no
        // request is sent.
        String adminPassword = editTextPassword.getText().toString().trim();
        if (adminPassword.isEmpty()) {
            showToast(R.string.hintInputAdminPassword);
            return;
        }

        // The keyboard is hidden before the request so it does not cover any toast or the next
        // screen.
        closeSoftKeyboard();
        sendCheckAdminPassword(adminPassword);
    }

    // ------------------------------ 接收HTTP返回 ------------------------------

    @Override
    public void doResponse(int command, String json) {
        super.doResponse(command, json);

        switch (command) {
            case RequestCommand.CHECK_ADMIN_PASSWORD:
                try {
                    resultBean = Response.parseResult(json);
                    // "0000" accepts the password and "0001" goes to errorHandler as 200. Any
                    // other code, including a null one, shows the server's msg through message
                    // 100. A parse failure, or a null bean, throws and becomes errorHandler 101.
                    if ("0000".equals(resultBean.code)) {
                        handler.sendEmptyMessage(0);
                    }
                    else if ("0001".equals(resultBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    }
                    else {
                        // resMsg must be set before the message is posted, because the handler
                        // reads it when it runs.
                        resMsg = resultBean.msg;
                        handler.sendEmptyMessage(100);
                    }
                } catch(Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    // ------------------------------ 结果操作 ------------------------------

    private void checkAdminPasswordSuccess() {
        // Finishing after the switch keeps Back from returning to the password dialog.
        changeActivity(AdminMenuActivity.class);
        finish();
    }

    @Override
    public void showToast(String content) {
        // Failures while showing a toast are swallowed, and the stack trace is printed only when
        // the app is in test mode.
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, content, Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            if (YHLApplication.isInTestMode) {
                e.printStackTrace();
            }
        }
    }
}
