/*
 * Agreement screen: the user can read the service protocol and privacy policy as local HTML pages,
 * agree, or leave the app. Agreeing sets the flag on the application object, saves it in
 * preferences, returns RESULT_OK and closes the screen. Cancelling exits through quitApp.
 */
package com.dorridex.yhl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorridex.save.SPUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;

/**
 * 使用确认
 */
public class UseConfirmActivity extends SuperActivity {
    private TextView textViewServiceProtocol; // 服务协议
    private TextView textViewPrivacyPolicy; // 隐私政策
    private Button buttonOk; // 同意
    private Button btnCancel; // 取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_confirm);

        initUI();
    }

    @Override
    protected void initUI() {
        initInput();
    }


    /**
     * 初始化控件
     */
    private void initInput() {
        textViewServiceProtocol = (TextView) findViewById(R.id.textViewServiceProtocol);
        textViewServiceProtocol.setOnClickListener(this);
        textViewPrivacyPolicy = (TextView) findViewById(R.id.textViewPrivacyPolicy);
        textViewPrivacyPolicy.setOnClickListener(this);
        buttonOk = (Button) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.buttonCancel);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super handles the title back button if the layout has one.
        super.onClick(v);
        if (v == buttonOk) {
            setResult(Activity.RESULT_OK);
            // Sets the flag for this process; the preference written below saves it.
            app.isAgreeProtocol = true;
            // Stored as the string "true" under SAVE_NAME_AGREE_PROTOCOL.
            SPUtils.saveString(UseConfirmActivity.this, YHLConstants.SAVE_NAME_AGREE_PROTOCOL, "true");
            finish();
        } else if (v == btnCancel) {
            // quitApp goes through ActivityStack.finishProgram instead of finishing only this
            // screen.
            quitApp();
        } else if (v == textViewServiceProtocol) {
            // Only the title and file name are passed, with the URL and content left empty.
            showCommonWebContent("服务协议", "", "", "serviceprotocol.html");
        } else if (v == textViewPrivacyPolicy) {
            showCommonWebContent("隐私政策", "", "", "privacypolicy.html");
        }
    }
}
