/*
 * Lets a logged-in user delete their account after entering the login password. The screen shows
 * the user's device numbers from MainActivity.list, the registration time and the phone from
 * app.user. Submit trims the password, rejects an empty one, and sends DELETE_ACCOUNT. On code
 * "0000" the handler runs deleteAccountSuccess, which clears app.user and the saved user string
 * and, after 3000 ms, opens LoginActivity.
 */
package com.dorridex.yhl.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.save.SPUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.activity.user.LoginActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 账号注销
 *
 */
public class DeleteAccountActivity extends SuperActivity {

    private EditText editTextLoginPassword;
    private Button buttonSubmit;
    private ResultBean resultBean;

    /**
     * MyHandler holds the activity weakly, so a success message after the activity is gone is
     * dropped by the null check.
     */
    private final MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<DeleteAccountActivity> reference;

        private MyHandler(DeleteAccountActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeleteAccountActivity activity = this.reference.get();
            switch (msg.what) {
                case 0:
                    if (activity != null) activity.deleteAccountSuccess();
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
        setContentView(R.layout.activity_delete_account);
        this.initUI();
    }

    private void sendDeleteAccount(String loginPassword) {
        this.httpThread = new HttpThread(RequestCommand.DELETE_ACCOUNT,
                "", RequestArgument.getDeleteAccount(app.user, loginPassword), this, false);
        this.initProgressDialog("正在删除帐号，请稍等");
    }

    @Override
    protected void initUI() {
        this.initTitle();
        this.initContent();
        this.initInput();

    }

    private void initTitle() {
        this.initTitleBack();
        this.setTitleText(res.getString(R.string.deleteAccount));
    }

    private void initContent() {
        TextView textViewDeviceId = (TextView) this.findViewById(R.id.textViewDeviceId);
        TextView textViewRegTime = (TextView) this.findViewById(R.id.textViewRegTime);
        TextView textViewUserAccount = (TextView) this.findViewById(R.id.textViewUserAccount);

        textViewDeviceId.setText(this.getDeviceIds());
        textViewRegTime.setText(app.user.regTime);
        textViewUserAccount.setText(app.user.phone);
    }

    /**
     * Joins the device numbers with a full-width comma and no trailing separator, e.g. devices
     * "A1" and "B2" give "A1，B2"; an empty MainActivity.list gives "".
     */
    private String getDeviceIds() {
        String returnValue = "";
        YHLDevice device;
        for (int i = 0; i < MainActivity.list.size(); i += 1) {
            device = MainActivity.list.get(i);
            if (i == 0) {
                returnValue = device.no;
            } else {
                returnValue += "，" + device.no;
            }
        }
        return returnValue;
    }

    private void initInput() {
        this.editTextLoginPassword = (EditText) this.findViewById(R.id.editTextLoginPassword);
        this.buttonSubmit = (Button) this.findViewById(R.id.buttonSubmit);
        this.buttonSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == this.buttonSubmit) {
            this.submit();
        }
    }

    private void submit() {
        // The password is trimmed before the empty check, so input of only spaces is rejected with
        // the prompt.
        String loginPassword = this.editTextLoginPassword.getText().toString().trim();

        if (loginPassword.isEmpty()) {
            this.showToast("请输入登录密码");
            return;
        }

        this.sendDeleteAccount(loginPassword);
    }

    @Override
    public void doResponse(int command, String result) {
        super.doResponse(command, result);
        switch (command) {
            case RequestCommand.DELETE_ACCOUNT:
                try {
                    this.resultBean = Response.parseResult(result);
                    // "0001" goes to errorHandler with what 200, other codes show the server msg
                    // through what 100, and a parse exception sends what 101.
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

    private void deleteAccountSuccess() {
        // The toast reads app.user.phone before the next line sets app.user to null; reversing the
        // order would throw a NullPointerException.
        this.showToast("用户：" + app.user.phone + "已删除成功");
        app.user = null;
        // Overwrites the saved user with an empty string so the stored login no longer holds this
        // account.
        SPUtils.saveString(DeleteAccountActivity.this, YHLConstants.SAVE_NAME_USER, "");

        // Switches to LoginActivity after 3000 ms.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeActivity(LoginActivity.class);
            }
        }, 3000);
    }
}
