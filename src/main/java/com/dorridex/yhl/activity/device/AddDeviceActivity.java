/*
 * Lets the user register a new device: a 14-character ID (typed or scanned from a QR code, and
 * upper-cased as it is edited), a name, up to five fish kinds picked from a grid, and a pond area.
 * add() checks the form and sends an ADD_DEVICE request through HttpThread. doResponse parses the
 * reply and posts success to MyHandler, which shows a toast, flags the main list for refresh and
 * closes the screen. Failures go to the inherited errorHandler. The grid and the fish-kind text
 * field both use the isSelected flags on the shared app.fishKindList, so initData clears those
 * flags before the grid is built.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.view.ScrollViewGridView;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.activity.common.QRScanActivity;
import com.dorridex.yhl.adapter.FishKindGridAdapter;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLFishKind;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

public class AddDeviceActivity extends SuperActivity implements AdapterView.OnItemClickListener {

    /**
     * Must match the case in onActivityResult so the scanner's result is routed to the device ID
     * field.
     */
    private final static int REQUEST_CODE_SCAN = 0x1002;

    private EditText editTextDeviceNo, editTextDeviceName, editTextFishKind, editTextFishPond;

    private ImageView imageViewScan;

    private Button buttonAdd;

    private ScrollViewGridView gridViewFishKind;

    private FishKindGridAdapter adapter;

    /**
     * Filled only by doResponse for ADD_DEVICE.
     */
    private ResultBean resultBean;

    /**
     * Set just before the watcher's own setText, so the next afterTextChanged call knows the edit
     * came from the code and not the user.
     */
    private boolean isSystemChange = false;

    /**
     * Kept in a field so addDeviceSuccess can name the device after the server replies.
     */
    private String deviceName = "";

    private MyHandler handler = new MyHandler(this);

    /**
     * Being static and holding the activity only weakly, a queued message does not keep a closed
     * activity alive; if the activity has been collected, message 0 is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<AddDeviceActivity> reference;

        private MyHandler(AddDeviceActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // May be null once the activity is gone, so each case checks before calling into it.
            AddDeviceActivity activity = reference.get();
            switch (msg.what) {
                case 0:
                    if(activity != null)
                        activity.addDeviceSuccess();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // Flags are cleared before initUI builds the adapter, so no kind shows as selected from an
        // earlier visit.
        initData();
        initUI();
    }

    private void initData(){
        if(app.fishKindList != null && !app.fishKindList.isEmpty()){
            for (int i = 0; i < app.fishKindList.size(); i++) {
                app.fishKindList.get(i).isSelected = false;
            }
        }
    }

    private void sendAddDevice(YHLDevice device){
        // Only creates the request thread; the reply comes back through doResponse with
        // RequestCommand.ADD_DEVICE.
        httpThread = new HttpThread(RequestCommand.ADD_DEVICE, "", RequestArgument.getAddDevice(app.user, device), this);
    }

    @Override
    protected void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle(){
        initTitleBack();
        setTitleText("添加设备");
    }

    private void initInput(){
        imageViewScan = (ImageView) findViewById(R.id.imageViewScan);
        imageViewScan.setOnClickListener(this);

        editTextDeviceNo = (EditText) findViewById(R.id.editTextDeviceNo);
        editTextDeviceNo.addTextChangedListener(new TextWatcher() {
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
                    isSystemChange = true;
                    // This setText fires afterTextChanged again, and the flag set just above makes
                    // that call return at once; for example, typing "ab" becomes "AB".
                    editTextDeviceNo.setText(value.toUpperCase());
                    // Puts the cursor back at the end, which setText would otherwise reset.
                    editTextDeviceNo.setSelection(value.length());
                }
            }
        });
        editTextDeviceName = (EditText) findViewById(R.id.editTextDeviceName);
        editTextFishKind = (EditText) findViewById(R.id.editTextFishKind);
        gridViewFishKind = (ScrollViewGridView) findViewById(R.id.gridViewFishKind);
        gridViewFishKind.setSelector(android.R.color.transparent);
        gridViewFishKind.setOnItemClickListener(this);
        editTextFishPond = (EditText) findViewById(R.id.editTextFishPond);
        buttonAdd = (Button) findViewById(R.id.buttonAdd);
        buttonAdd.setOnClickListener(this);

        // Runs after the listener is attached, so the grid is ready to accept taps as soon as it
        // is shown.
        initGridData();

        if(YHLApplication.isInTestMode){
            editTextDeviceNo.setText("F7F4CAd6021016");
        }

    }

    private void initGridData() {
        // The first call wraps app.fishKindList in a new adapter; later calls only redraw it, so
        // toggled isSelected flags show up without rebuilding.
        if(adapter == null){
            adapter = new FishKindGridAdapter(this, app.fishKindList);
            gridViewFishKind.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removing "B" from "A,B,C" takes ",B," out of ",A,B,C," and gives ",A,C,", which becomes
        // "A,C". Only whole names go, so "AB" stays. Adding "D" to "A" gives "A,D".
        if(parent == gridViewFishKind){
            YHLFishKind fishKind = app.fishKindList.get(position);
            String currentKinds = editTextFishKind.getText().toString().trim();
            String result = "";
            if(fishKind.isSelected){
                currentKinds = ("," + currentKinds + ",").replace("," + fishKind.name + ",", ",");
                // Collapses any doubled commas left in text the user typed by hand.
                currentKinds = currentKinds.replaceAll(",,", ",");
                if(currentKinds.startsWith(","))
                    currentKinds = currentKinds.substring(1);
                if(currentKinds.endsWith(","))
                    currentKinds = currentKinds.substring(0, currentKinds.length()-1);
                result = currentKinds;
            }else{
                if(currentKinds.isEmpty()){
                    result = fishKind.name;
                }else{
                    String[] arrays = currentKinds.split(",");
                    // Counts names by commas: "A,B,C,D,E" splits into 5, so a sixth pick is
                    // refused and the text is left unchanged.
                    if(arrays != null && arrays.length < 5){
                        result = currentKinds + "," + fishKind.name;
                    }else{
                        fishKind.isSelected = false;
                        showToast("最多选中5种");
                        return;
                    }
                }
            }
            editTextFishKind.setText(result);
            if(!result.isEmpty())
                editTextFishKind.setSelection(result.length());
            // The flag is flipped only after the text is updated, because the branches above
            // decide what to do from its old value.
            fishKind.isSelected = !fishKind.isSelected;
            initGridData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    // The ID goes into the field through setText, so the text watcher upper-cases
                    // it as well.
                    String content = data.getStringExtra("content");
                    if(content != null)
                        editTextDeviceNo.setText(content);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == buttonAdd){
            add();
        }else if(v == imageViewScan){
            showQrScan(REQUEST_CODE_SCAN);
        }
    }

    private void add(){
        String deviceNo = editTextDeviceNo.getText().toString().trim();
        deviceName = editTextDeviceName.getText().toString().trim();
        String fishKind = editTextFishKind.getText().toString().trim();
        String fishPond = editTextFishPond.getText().toString().trim();
        // Checks run in field order, and the first failing one shows its toast and stops the
        // submit.
        if(deviceNo.isEmpty()){
            showToast("设备ID号不能为空");
            return;
        }
        if(deviceName.isEmpty()){
            showToast("设备名称不能为空");
            return;
        }
        if(fishKind.isEmpty()){
            showToast("水产种类不能为空");
            return;
        }
        if(fishPond.isEmpty()){
            showToast("养殖面积不能为空");
            return;
        }
        // IDs of any length but 14 are rejected here.
        if(deviceNo.length() != 14){
            showToast("设备id必须是14位");
            return;
        }
        YHLDevice device = new YHLDevice();
        device.no = deviceNo;
        device.name = deviceName;
        device.fishKind = fishKind;
        device.fishPond = fishPond;
        sendAddDevice(device);
    }

    public void showQrScan(int requestCode){
        // On API 23 and up without camera permission, this call only asks for it and returns; the
        // scanner opens on a later tap once permission is granted.
        if(Build.VERSION.SDK_INT >= 23){
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                return;
            }
        }
        Intent intent = new Intent(this, QRScanActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void doResponse(int command, String json) {
        super.doResponse(command, json);
        switch (command){
            case RequestCommand.ADD_DEVICE:
                try{
                    resultBean = Response.parseResult(json);
                    if("0000".equals(resultBean.code)){
                        // Success is passed to the handler, which was created with the activity on
                        // the main thread, so addDeviceSuccess runs there.
                        handler.sendEmptyMessage(0);
                    }else{
                        if (resultBean.isNeedRelogin()) {
                            errorHandler.sendEmptyMessage(YHLConstants.NEED_RELOGIN);
                            // Returns before resMsg is set, so the re-login path does not show the
                            // server message.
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

    private void addDeviceSuccess(){
        showToast(this.deviceName + "添加成功!");
        // Tells the main screen to reload its device list before this screen closes.
        app.isNeedRefreshMainList = true;
        finish();
    }

}
