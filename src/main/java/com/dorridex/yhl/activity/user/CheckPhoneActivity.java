/*
 * Runs the first step of password recovery: it validates a phone number, requests a check code for
 * it, and then passes the phone and the typed code on to ResetPasswordActivity through fields on
 * app. The reply to the code request is handled in doResponse, which hands success to MyHandler.
 * MyHandler then unlocks the code field and starts this activity as a Runnable on a new thread
 * that counts 60 seconds down. Each tick writes currSeconds and posts a message, so the label is
 * only changed through the handler, while the isRun flag is shared between that thread and
 * onDestroy.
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
import com.dorridex.utils.CheckUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.CheckcodeBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 验证电话
 */
public class CheckPhoneActivity extends SuperActivity implements Runnable {


    private EditText editTextPhone;
    private EditText editTextCheckcode;
    /**
     * Last parsed check-code reply; it is kept so getCheckcodeSuccess can hand it, with its token,
     * to app for the reset step.
     */
    private CheckcodeBean checkcodeBean;




    private TextView textViewGetCheckcode;
    private Button buttonSubmit;
    /**
     * Seconds left, written by the countdown thread just before each tick message and read by
     * showLeftSeconds on the handler's thread.
     */
    private int currSeconds;

    /**
     * Created with the activity, so it delivers on the main thread; holding the activity only
     * weakly lets a destroyed activity be collected while messages are still queued.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * True while the countdown loop should keep going; run sets it at start and onDestroy clears
     * it.
     */
    private boolean isRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ResetPasswordActivity sets isBackLogin after a successful reset; returning here then
        // closes this screen too, and clearing the flag stops it from closing later screens.
        if (app.isBackLogin) {
            finish();
            app.isBackLogin = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown thread at its next tick.
        isRun = false;
        super.onDestroy();
    }

    /**
     * 发送获取验证码
     *
     * @param phone 手机号
     */
    private void sendCheckcode(String phone) {
        // The reply to this request is handled in doResponse under RequestCommand.CHECKCODE.
        httpThread = new HttpThread(RequestCommand.CHECKCODE, "", RequestArgument.getCheckcode(phone), this, true);
    }

    @Override
    public void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.forgot));
    }


    private void initInput() {
        editTextPhone = findViewById(R.id.editTextPhone);
        editTextCheckcode = findViewById(R.id.editTextCheckcode);

        textViewGetCheckcode = findViewById(R.id.textViewGetCheckcode);
        textViewGetCheckcode.setOnClickListener(this);

        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == textViewGetCheckcode) {
            getCheckcode();
        } else if (v == buttonSubmit) {
            submit();
        }
    }


    /**
     * 获取验证码
     */
    private void getCheckcode() {
        // An empty number and a number CheckUtils rejects each stop with a toast before any
        // request is made.
        String phone = editTextPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast(R.string.hintPhone);
            return;
        }
        if (!CheckUtils.checkPhone(phone)) {
            showToast(R.string.phoneInvalid);
            return;
        }
        sendCheckcode(phone);
    }

    /**
     * 提交
     */
    private void submit() {
        String phone = editTextPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast(R.string.hintPhone);
            return;
        }

        if (!CheckUtils.checkPhone(phone)) {
            showToast(R.string.phoneInvalid);
            return;
        }

        String checkcode = editTextCheckcode.getText().toString().trim();
        if (checkcode.isEmpty()) {
            showToast(R.string.hintCheckcode);
            return;
        }
        // Only the length is checked here, so a code such as 1234 passes; the code itself is sent
        // on with the reset request.
        if (checkcode.length() != 4) {
            showToast("请输入有效的验证码");
            return;
        }
        // ResetPasswordActivity reads these app fields for its phone label and its request.
        app.phone = phone;
        app.checkcode = checkcode;
        changeActivity(ResetPasswordActivity.class);
    }


    @Override
    public void doResponse(int command, String content) {
        super.doResponse(command, content);
        switch (command) {
            case RequestCommand.CHECKCODE:

                try {
                    checkcodeBean = Response.parseCheckcode(content);
                    // 0000 is success; 0001 goes to errorHandler as 200, any other code shows the
                    // server msg through resMsg as 100, and a parse failure is reported as 101.
                    if ("0000".equals(checkcodeBean.code)) {
                        handler.sendEmptyMessage(0);
                    } else if ("0001".equals(checkcodeBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        resMsg = checkcodeBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }


    /**
     * 获取验证码成功
     */
    private void getCheckcodeSuccess() {
        app.checkcodeBean = checkcodeBean;
        editTextCheckcode.setEnabled(true);
        editTextCheckcode.requestFocus();
        // The get-code label stays disabled for the whole countdown and is only re-enabled by
        // resetCheckcodeButton when message 21 arrives.
        textViewGetCheckcode.setEnabled(false);
        textViewGetCheckcode.setTextColor(res.getColor(R.color.labelTextColor2));
        // Each successful reply starts a new thread that runs this activity's run method.
        new Thread(this).start();
    }

    /**
     * 显示剩余秒数
     */
    private void showLeftSeconds() {
        textViewGetCheckcode.setEnabled(false);
        // For example, with currSeconds at 42 the label reads 42S后重发.
        textViewGetCheckcode.setText(currSeconds + "S后重发");
    }


    private void resetCheckcodeButton() {
        textViewGetCheckcode.setEnabled(true);
        textViewGetCheckcode.setText(R.string.getCheckcode);
    }


    @Override
    public void run() {
        isRun = true;
        try {
            // Sleeping before each tick means the first update, 60, appears one second after start
            // and the last, 1, after 60 seconds; message 21 is posted only if the loop finishes
            // without being stopped.
            for (int i = 60; i > 0; i--) {
                Thread.sleep(1000);
                // Checked after the sleep, so a stopped countdown may still sleep up to one second
                // before it exits without posting anything.
                if (!isRun) {
                    return;
                }
                currSeconds = i;
                handler.sendEmptyMessage(20);
            }
            handler.sendEmptyMessage(21);
        } catch (Exception e) {
            // countdown stops silently when interrupted
        }
    }


    private static class MyHandler extends Handler {
        private final WeakReference<CheckPhoneActivity> reference;

        private MyHandler(CheckPhoneActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CheckPhoneActivity activity = reference.get();
            // 0 is a successful code request, 20 a countdown tick and 21 the end of the countdown;
            // each is dropped if the activity has already been collected.
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.getCheckcodeSuccess();
                    }
                    break;
                case 20:
                    if (activity != null) {
                        activity.showLeftSeconds();
                    }
                    break;
                case 21:
                    if (activity != null) {
                        activity.resetCheckcodeButton();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }


}
