/*
 * Shows an alarm as a dialog-style screen that wakes the device and appears over the lock screen.
 * The title and body come from the starting intent. The close icon just finishes the screen. OK
 * records the alarm's index in app.alarmDeviceIndex and returns to the main screen.
 */
package com.dorridex.yhl.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.utils.ActivityStack;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;

public class DeviceAlarmInfoActivity extends SuperActivity {

    private int index;

    private String title = "", content = "";

    private ImageView imageViewClose;

    private Button buttonOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, turns it on, and dismisses the keyguard, so the alarm is visible
        // even when the device is asleep or locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_device_alarm_info);
        loadData();
        initUI();
    }

    private void loadData() {
        Intent intent = getIntent();
        // With no "index" extra, the value falls back to 0.
        index = intent.getIntExtra("index", 0);
        title = intent.getStringExtra("dialogTitle");
        content = intent.getStringExtra("contentText");
    }

    @Override
    protected void initUI() {
        initInput();
    }

    private void initInput() {
        ((TextView) findViewById(R.id.textViewDialogTitle)).setText(title);
        ((TextView) findViewById(R.id.textViewInfo)).setText(content);
        imageViewClose = (ImageView) findViewById(R.id.imageViewClose);
        imageViewClose.setOnClickListener(this);
        buttonOk = (Button) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == imageViewClose){
            finish();
        }else if(v == buttonOk){
            ok();
        }
    }

    private void ok() {
        // Set before returning to main, so the main screen can read which device raised the alarm.
        app.alarmDeviceIndex = index;
        ActivityStack.backToMain();
    }


}
