/*
 * A time picker with two cyclic wheels, hours 00–23 and minutes 00–59. The caller passes "type" to
 * choose the heading and "timeStr" in HH:mm form. initData defaults an empty string to "00:00",
 * and initInput fills the wheels and positions them from that string. onChanged rebuilds the label
 * from both wheels. OK returns the label text as "timeStr" with RESULT_OK.
 */
package com.dorridex.yhl.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorridex.view.ArrayWheelAdapter;
import com.dorridex.view.OnWheelChangedListener;
import com.dorridex.view.WheelView;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;

/**
 * 类描述：选择时间
 */

public class SelectTimeActivity extends SuperActivity implements OnWheelChangedListener {

    private int type = 0;
    private String timeStr = "";

    private WheelView wheelViewHour, wheelViewMinute;
    private TextView textViewTime;
    private Button buttonOk, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);

        initData();
        initUI();
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        timeStr = intent.getStringExtra("timeStr");
        // timeStr must be present, because length() is called on it.
        if (timeStr.length() == 0) {
            timeStr = "00:00";
        }
    }

    @Override
    protected void initUI() {
        TextView textViewInfo = findViewById(R.id.textViewInfo);
        // Type 0 titles the dialog for a start time and type 1 for an end time. Any other value
        // keeps the layout's text.
        switch (type) {
            case 0:
                textViewInfo.setText("设置开始时间");
                break;
            case 1:
                textViewInfo.setText("设置结束时间");
                break;
        }

        initInput();
    }

    private void initInput() {
        textViewTime = findViewById(R.id.textViewTime);

        wheelViewHour = findViewById(R.id.wheelViewHour);
        wheelViewHour.addChangingListener(this);
        wheelViewHour.setCyclic(true);

        wheelViewMinute = findViewById(R.id.wheelViewMinute);
        wheelViewMinute.addChangingListener(this);
        wheelViewMinute.setCyclic(true);

        buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(this);
        btnCancel = findViewById(R.id.buttonCancel);
        btnCancel.setOnClickListener(this);

        // The label first shows the incoming string exactly as given.
        textViewTime.setText(timeStr);

        // Entries are built in order, so each wheel index equals its hour or minute value, and
        // onChanged can format the indexes directly. Values below 10 get a leading zero, e.g. 7
        // becomes "07".
        String[] hourArr = new String[24];
        String[] minuteArr = new String[60];

        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourArr[i] = "0" + i;
            }
            else {
                hourArr[i] = i + "";
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteArr[i] = "0" + i;
            }
            else {
                minuteArr[i] = i + "";
            }
        }

        ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<>(hourArr);
        wheelViewHour.setAdapter(hourAdapter);

        ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<>(minuteArr);
        wheelViewMinute.setAdapter(minuteAdapter);

        // "08:30" splits into "08" and "30", which parse to 8 and 30 and are used as wheel
        // indexes. A string with no colon or with non-digits throws, the exception is swallowed,
        // and the wheels keep their default positions.
        if (timeStr != null && timeStr.length() > 0) {
            try {
                String[] timeArr = timeStr.split(":");
                int hour = Integer.parseInt(timeArr[0]);
                int minute = Integer.parseInt(timeArr[1]);
                wheelViewHour.setCurrentItem(hour);
                wheelViewMinute.setCurrentItem(minute);
            } catch (Exception e) {}
        }
    }

    /**
     * The label is rebuilt from both wheels whichever one moved; hour 9 and minute 5 give "09:05".
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int hourIndex = wheelViewHour.getCurrentItem();
        int minuteIndex = wheelViewMinute.getCurrentItem();

        String timeText = "";
        if (hourIndex < 10) {
            timeText = "0" + hourIndex;
        }
        else {
            timeText = hourIndex + "";
        }

        if (minuteIndex < 10) {
            timeText += ":0" + minuteIndex;
        }
        else {
            timeText += ":" + minuteIndex;
        }

        textViewTime.setText(timeText);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == buttonOk) {
            Intent intent = new Intent();
            // Returns the label text rather than the wheel indexes, so the caller always gets
            // HH:mm as last displayed.
            intent.putExtra("timeStr", textViewTime.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (v == btnCancel) {
            // Cancelling returns no intent, so the caller keeps its previous time.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
