/*
 * Links a sensor to, or unlinks it from, the device held in app.device. The screen shows the
 * device name, its ID and whether a sensor is linked. Submitting sends BIND_SENSOR, but only while
 * app.device.sensorNo is empty. Cancelling first shows a confirmation, and its RESULT_OK comes
 * back through onActivityResult to send UNBIND_SENSOR. doResponse parses each reply and posts
 * message 0 (bind) or 1 (unbind) to MyHandler. The handler then updates app.device.sensorNo and
 * redraws the status with initDeviceInfo.
 */
package com.dorridex.yhl.activity.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.activity.common.QRScanActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddOrModifyDeviceLinkActivity extends SuperActivity {

    /**
     * Must differ from REQUEST_CODE_SCAN, because onActivityResult picks the action from the
     * request code alone.
     */
    private final static int REQUEST_CODE_CANCEL_LINK = 0x1001;
    private final static int REQUEST_CODE_SCAN = 0x1002;

    private TextView textViewDeviceName, textViewDeviceId, textViewDeviceLinkStatus, textViewCancelLink;

    private EditText editTextDeviceId;

    private Button buttonSubmit;

    private ImageView imageViewScan;

    private boolean isSystemChange = false;

    /**
     * Holds the submitted ID until the bind reply arrives, when bindSensorSuccess copies it onto
     * app.device.
     */
    private String sensorNo = "";

    /**
     * Message 0 means a bind succeeded and message 1 means an unbind succeeded; each runs on the
     * thread that created the activity.
     */
    private MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {

        private WeakReference<AddOrModifyDeviceLinkActivity> reference;

        private MyHandler(AddOrModifyDeviceLinkActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddOrModifyDeviceLinkActivity activity = reference.get();
            switch (msg.what) {
                case 0:
                    if(activity != null)
                        activity.bindSensorSuccess();
                    break;
                case 1:
                    if(activity != null)
                        activity.unbindSensorSuccess();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_modify_device_link);
        initUI();
        // Storage permissions are asked for once per screen open, after the views exist.
        requestPermissions();
    }

    /**
     * Collects only the storage permissions not yet granted and requests them together; when both
     * are already granted, nothing is asked.
     */
    private void requestPermissions() {
        if(Build.VERSION.SDK_INT >= 23){
            List<String> needRequest = new ArrayList<>();
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                needRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                needRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(!needRequest.isEmpty()){
                String[] requestArray = new String[needRequest.size()];
                for (int i = 0; i < requestArray.length; i++) {
                    requestArray[i] = needRequest.get(i);
                }
                // This two-argument call goes to the framework's requestPermissions, not to the
                // no-argument method it sits in.
                requestPermissions(requestArray, 0);
            }
        }
    }

    private void sendBindSensor(String sensorNo){
        // Sends the current app.user and app.device along with the new sensor ID; the reply
        // arrives in doResponse as BIND_SENSOR.
        httpThread = new HttpThread(RequestCommand.BIND_SENSOR, "", RequestArgument.getBindSensor(app.user, app.device, sensorNo), this);
    }

    private void sendUnbindSensor(){
        httpThread = new HttpThread(RequestCommand.UNBIND_SENSOR, "", RequestArgument.getUnbindSensor(app.user, app.device), this);
    }

    @Override
    protected void initUI() {
        initTitle();
        initInput();
        // Runs after initInput, so the text watcher is already attached when a linked sensor ID is
        // written into the field, and that ID is upper-cased too.
        initDeviceInfo();
    }

    private void initTitle(){
        initTitleBack();
        setTitleText(res.getString(R.string.linkDevice));
    }

    private void initInput(){
        textViewDeviceName = (TextView) findViewById(R.id.textViewDeviceName);
        textViewDeviceId = (TextView) findViewById(R.id.textViewDeviceId);
        textViewDeviceLinkStatus = (TextView) findViewById(R.id.textViewDeviceLinkStatus);

        textViewCancelLink = (TextView) findViewById(R.id.textViewCancelLink);
        textViewCancelLink.setOnClickListener(this);

        editTextDeviceId = (EditText) findViewById(R.id.editTextDeviceId);

        imageViewScan = (ImageView) findViewById(R.id.imageViewScan);
        imageViewScan.setOnClickListener(this);

        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);

        editTextDeviceId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // skip the change caused by the upper-casing setText below
                if(isSystemChange){
                    isSystemChange = false;
                    return;
                }
                String value = s.toString();
                if(!value.isEmpty()){
                    // The flag makes the afterTextChanged call caused by the setText below return
                    // at once instead of looping.
                    isSystemChange = true;
                    editTextDeviceId.setText(value.toUpperCase());
                    editTextDeviceId.setSelection(value.length());
                }
            }
        });

        if(YHLApplication.isInTestMode){
            editTextDeviceId.setText("F7F4CA9A008E2F");
        }

    }

    private void initDeviceInfo(){
        textViewDeviceName.setText(app.device.name);
        textViewDeviceId.setText(app.device.no);
        // An empty sensorNo means the device is not linked, so the cancel link is hidden; this
        // depends on sensorNo being an empty string, not null.
        if(app.device.sensorNo.isEmpty()){
            textViewDeviceLinkStatus.setText(R.string.notLink);
            textViewCancelLink.setVisibility(View.GONE);
        }else{
            textViewDeviceLinkStatus.setText(R.string.linked);
            textViewCancelLink.setVisibility(View.VISIBLE);
            // The field is filled only in the linked case; after an unbind it keeps whatever text
            // it last held.
            editTextDeviceId.setText(app.device.sensorNo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CANCEL_LINK:
                    // Reached only when the confirmation shown by showCancelConfirm returns
                    // RESULT_OK with this request code.
                    sendUnbindSensor();
                    break;
                case REQUEST_CODE_SCAN:
                    // A scanned ID replaces the field's text and passes through the upper-casing
                    // watcher.
                    String content = data.getStringExtra("content");
                    if(content != null)
                        editTextDeviceId.setText(content);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == textViewCancelLink){
            showCancelConfirm();
        }else if(v == imageViewScan){
            showQrScan(REQUEST_CODE_SCAN);
        }else if(v == buttonSubmit){
            submit();
        }
    }

    private void showCancelConfirm(){
        showConfirm(res.getString(R.string.cancelLinkConfirmInfo), REQUEST_CODE_CANCEL_LINK);
    }

    public void showQrScan(int requestCode){
        if(Build.VERSION.SDK_INT >= 23){
            // Without camera permission on API 23 and up, this call only requests it; the scanner
            // is not opened until a later tap.
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                return;
            }
        }
        Intent intent = new Intent(this, QRScanActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private void submit(){
        sensorNo = editTextDeviceId.getText().toString().trim();
        if(sensorNo.isEmpty()){
            showToast(R.string.pleaseInputYuGongRongYangSensorDeviceIdNo);
            return;
        }
        // A device can hold one link at a time; with a sensor already linked, the user must cancel
        // it before binding another.
        if(app.device.sensorNo.isEmpty()){
            sendBindSensor(sensorNo);
        }else{
            showToast("设备已经关联，请先取消当前关联。");
        }
    }

    @Override
    public void doResponse(int command, String json) {
        // Bind and unbind both use the same rules: "0000" is success, re-login goes to 201, a
        // server msg goes to 100, and a parse failure goes to 101.
        ResultBean resultBean;
        switch (command){
            case RequestCommand.BIND_SENSOR:
                try{
                    resultBean = Response.parseResult(json);
                    if("0000".equals(resultBean.code)){
                        handler.sendEmptyMessage(0);
                    }else{
                        // Returns before resMsg is set, so a re-login does not also show the
                        // server's message.
                        if (resultBean.isNeedRelogin()) {
                            errorHandler.sendEmptyMessage(YHLConstants.NEED_RELOGIN);
                            return;
                        }
                        resMsg = resultBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                }catch (Exception ex){
                    errorHandler.sendEmptyMessage(101);
                }
                break;
            case RequestCommand.UNBIND_SENSOR:
                try{
                    resultBean = Response.parseResult(json);
                    if("0000".equals(resultBean.code)){
                        handler.sendEmptyMessage(1);
                    }else{
                        if (resultBean.isNeedRelogin()) {
                            errorHandler.sendEmptyMessage(YHLConstants.NEED_RELOGIN);
                            return;
                        }
                        resMsg = resultBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                }catch (Exception ex){
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    private void bindSensorSuccess(){
        showLongToast(R.mipmap.successicon, "关联成功");
        app.isNeedRefreshMainList = true;
        // Storing the new ID makes initDeviceInfo show the linked state and the cancel link.
        app.device.sensorNo = sensorNo;
        initDeviceInfo();
    }

    private void unbindSensorSuccess(){
        showLongToast(R.mipmap.successicon, "取消关联成功");
        app.isNeedRefreshMainList = true;
        // Reset to an empty string, not null, because initDeviceInfo and submit both call isEmpty
        // on it.
        app.device.sensorNo = "";
        initDeviceInfo();
    }

}
