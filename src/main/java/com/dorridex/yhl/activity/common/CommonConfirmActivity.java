/*
 * A generic confirmation dialog whose title, body and two button labels come from the intent
 * extras "titleStr", "info", "leftStr" and "rightStr". The caller learns the choice from the
 * result code: RESULT_OK for the ok button and RESULT_CANCELED for the cancel button.
 */
package com.dorridex.yhl.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;

/**
 * 类描述：通用确认对话框
 */

public class CommonConfirmActivity extends SuperActivity {

    private String titleStr = "", info = "";
    private String leftStr = "", rightStr = "";

    private Button buttonOk, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_confirm);

        // A missing extra comes back as null. titleStr must be supplied, because initContent calls
        // equals on it.
        titleStr = getIntent().getStringExtra("titleStr");
        info = getIntent().getStringExtra("info");
        leftStr = getIntent().getStringExtra("leftStr");
        rightStr = getIntent().getStringExtra("rightStr");

        initUI();
    }

    @Override
    protected void initUI() {
        initContent();
        initButton();
    }

    private void initContent() {
        TextView textViewDialogTitle = findViewById(R.id.textViewDialogTitle);
        textViewDialogTitle.setText(titleStr);

        ImageView imageViewIcon = findViewById(R.id.imageViewIcon);
        // The icon is made visible only when the title is exactly "注册成功". For any other title it
        // keeps the visibility set in the layout.
        if (titleStr.equals("注册成功")) {
            imageViewIcon.setVisibility(View.VISIBLE);
        }

        TextView textViewInfo = findViewById(R.id.textViewInfo);
        textViewInfo.setText(info);
    }

    private void initButton() {
        buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(this);
        btnCancel = findViewById(R.id.buttonCancel);
        btnCancel.setOnClickListener(this);

        // A label replaces the layout's button text only when it is non-null and non-empty, so
        // callers may pass just one of the two.
        if (leftStr != null && leftStr.length() > 0) {
            buttonOk.setText(leftStr);
        }

        if (rightStr != null && rightStr.length() > 0) {
            btnCancel.setText(rightStr);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The result code is the only data returned. No intent is attached.
        if (v == buttonOk) {
            setResult(RESULT_OK);
            finish();
        }
        else if (v == btnCancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
