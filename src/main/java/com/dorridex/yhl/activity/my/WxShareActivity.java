package com.dorridex.yhl.activity.my;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.utils.AsyncImageLoader;
import com.dorridex.utils.SystemUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.adapter.SharedUserListAdapter;
import com.dorridex.yhl.adapter.WxShareDeviceListAdapter;
import com.dorridex.yhl.bean.DeviceAlertInfoBean;
import com.dorridex.yhl.bean.DeviceSharedUserListBean;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.model.YHLContactsItem;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLDeviceAlertInfo;
import com.dorridex.yhl.model.YHLSharedUser;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 微信共享
 */
public class WxShareActivity extends SuperActivity {

    /**
     * Passed to showConfirm for a delete prompt and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_DELETE = 4097;

    private ImageView imageViewShare;
    private LinearLayout layoutShare;
    private EditText editTextAlertPhone1;
    private EditText editTextAlertPhone2;
    private EditText editTextAlertPhone3;
    private TextView textViewDeviceNum;
    private ListView listViewDevice;
    private Button buttonSave;
    private ListView listViewSharedUser;
    private TextView textViewNoSharedUserInfo;

    private Bitmap bitmapDefaultImg;
    /**
     * Index into sharedUserList, set when a delete button is tapped. It is read again when the
     * confirmation returns and when the cancel request succeeds, so the list must not change in
     * between.
     */
    private int deletePosition;

    private DeviceSharedUserListBean deviceSharedUserListBean;
    private ResultBean cancelDeviceSharedUserBean;
    private DeviceAlertInfoBean deviceAlertInfoBean;
    private ResultBean saveDeviceAlertInfoBean;

    private final ArrayList<YHLDevice> deviceList = new ArrayList<YHLDevice>();
    private WxShareDeviceListAdapter deviceAdapter;

    private final ArrayList<YHLSharedUser> sharedUserList = new ArrayList<YHLSharedUser>();
    private SharedUserListAdapter sharedUserListAdapter;

    private ArrayList<YHLContactsItem> contactsList = new ArrayList<YHLContactsItem>();

    /**
     * Responses are posted here so that UI updates run on the main thread. The weak reference lets
     * the activity be collected while messages are still pending.
     */
    private final MyHandler handler = new MyHandler(this);

    private final static class MyHandler extends Handler {
        private final WeakReference<WxShareActivity> reference;

        private MyHandler(WxShareActivity activity) {
            reference = new WeakReference<WxShareActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WxShareActivity activity = reference.get();
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.getDeviceSharedUserListSuccess();
                    }
                    break;
                case 1:
                    if (activity != null) {
                        activity.cancelDeviceSharedUserSuccess();
                    }
                    break;
                case 2:
                    if (activity != null) {
                        activity.getDeviceAlertInfoSuccess();
                    }
                    break;
                case 3:
                    if (activity != null) {
                        activity.saveDeviceAlertInfoSuccess();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wx_share);

        initUI();

        // Both requests are sent before bitmapDefaultImg is decoded. This works because handler
        // messages only run after onCreate returns, so the bitmap exists by the time any success
        // method needs it.
        sendDeviceSharedUserList();

        sendDeviceAlertInfo();

        bitmapDefaultImg = BitmapFactory.decodeResource(res, R.mipmap.defaultimg);

        // 申请权限
        requestPermissions();
    }

    /**
     * Runtime permissions exist only from API 23. Below that, READ_CONTACTS is granted at install,
     * so nothing is asked.
     */
    private void requestPermissions() {
        // 检查权限
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();

            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }

            // The list is copied to an array because requestPermissions takes a String[]. Request
            // code 0 is not checked in the result callback.
            if (!permissions.isEmpty()) {
                int size = permissions.size();
                String[] temp = new String[size];
                for (int i = 0; i < size; i++) {
                    temp[i] = permissions.get(i);
                }
                // 申请权限
                requestPermissions(temp, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults is parallel to permissions. Contacts are read 1000 ms after READ_CONTACTS
        // is granted, and never if it is denied.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[i].equals(Manifest.permission.READ_CONTACTS)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            readContacts();
                        }
                    }, 1000);
                }
            }
        }
    }

    private void sendDeviceSharedUserList() {
        httpThread = new HttpThread(RequestCommand.DEVICE_SHARED_USER_LIST, "",
                RequestArgument.getDeviceSharedUserList(app.user), this, true);
    }

    private void sendCancelDeviceSharedUser(YHLSharedUser user) {
        httpThread = new HttpThread(RequestCommand.CANCEL_DEVICE_SHARED_USER, "",
                RequestArgument.getCancelDeviceSharedUser(app.user, user), this, true);
    }

    private void sendDeviceAlertInfo() {
        httpThread = new HttpThread(RequestCommand.DEVICE_ALERT_INFO, "",
                RequestArgument.getDeviceAlertInfo(app.user), this, true);
    }

    private void sendSaveDeviceAlertInfo(YHLDeviceAlertInfo deviceAlertInfo) {
        httpThread = new HttpThread(RequestCommand.SAVE_DEVICE_ALERT_INFO, "",
                RequestArgument.getSaveDeviceAlertInfo(app.user, deviceAlertInfo), this, true);
    }

    @Override
    protected void initUI() {
        initTitle();

        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.wxShare));
        initTitleRight(res.getString(R.string.share));
    }

    private void initInput() {
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        imageViewShare.setOnClickListener(this);

        layoutShare = (LinearLayout) findViewById(R.id.layoutShare);

        editTextAlertPhone1 = (EditText) findViewById(R.id.editTextAlertPhone1);
        editTextAlertPhone2 = (EditText) findViewById(R.id.editTextAlertPhone2);
        editTextAlertPhone3 = (EditText) findViewById(R.id.editTextAlertPhone3);

        textViewDeviceNum = (TextView) findViewById(R.id.textViewDeviceNum);
        listViewDevice = (ListView) findViewById(R.id.listViewDevice);

        buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(this);

        listViewSharedUser = (ListView) findViewById(R.id.listViewSharedUser);
        textViewNoSharedUserInfo = (TextView) findViewById(R.id.textViewNoSharedUserInfo);
        textViewNoSharedUserInfo.setVisibility(View.GONE);

        // Makes the share image a square one third of the screen width. For example, width 1080
        // gives 360 by 360. The cast requires the view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewShare.getLayoutParams();
        layoutParams.width = YHLApplication.width / 3;
        layoutParams.height = YHLApplication.width / 3;
        imageViewShare.setLayoutParams(layoutParams);
    }

    private void initDeviceListData() {
        textViewDeviceNum.setText("共" + deviceList.size() + "台");

        if (deviceAdapter == null) {
            deviceAdapter = new WxShareDeviceListAdapter(this, deviceList);
            listViewDevice.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void initSharedUserListData() {
        if (sharedUserListAdapter == null) {
            sharedUserListAdapter = new SharedUserListAdapter(this, sharedUserList, listViewSharedUser);
            listViewSharedUser.setAdapter(sharedUserListAdapter);
        } else {
            sharedUserListAdapter.notifyDataSetChanged();
        }

        // The "no shared user" hint is visible exactly when the list is empty.
        if (sharedUserList.size() == 0) {
            textViewNoSharedUserInfo.setVisibility(View.VISIBLE);
        } else {
            textViewNoSharedUserInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled confirmation sends nothing, and deletePosition keeps its last value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DELETE:
                    sendCancelDeviceSharedUser(sharedUserList.get(deletePosition));
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == buttonTitleRight) {// 分享
            // Shares a bitmap rendered from layoutShare as it currently appears on screen.
            Bitmap bitmap = SystemUtils.getBitmapFromView(layoutShare);
            SystemUtils.shareBitmap(WxShareActivity.this, bitmap);
        } else if (v == imageViewShare) {// 刷新共享码
            sendDeviceSharedUserList();
            // The refresh reuses the shared user list request, which also returns imgUrl.
            initProgressDialog("正在刷新共享码...");
        } else if (v == buttonSave) {// 保存
            save();
        } else if (v.getTag() != null) {
            String tag = v.getTag().toString();
            if (tag.length() > 0) {
                if (tag.startsWith("delete")) {// 删除微信用户共享
                    deletePosition = Integer.parseInt(tag.substring(6));
                    showConfirm("确定要删除" + sharedUserList.get(deletePosition).nickname + "吗？", REQUEST_CODE_DELETE);
                } else if (tag.startsWith("on")) {// 开启手机接警
                    int position = Integer.parseInt(tag.substring(2));
                    YHLDevice device = deviceList.get(position);

                    // The toggle only changes the local device entry. The server sees the change
                    // only when Save sends deviceList.
                    if (!device.isOpenPhoneAlert) {
                        device.isOpenPhoneAlert = true;
                        initDeviceListData();
                    }
                } else if (tag.startsWith("off")) {// 关闭手机接警
                    int position = Integer.parseInt(tag.substring(3));
                    YHLDevice device = deviceList.get(position);

                    if (device.isOpenPhoneAlert) {
                        device.isOpenPhoneAlert = false;
                        initDeviceListData();
                    }
                }
            }
        }
    }

    private void save() {
        YHLDeviceAlertInfo deviceAlertInfo = new YHLDeviceAlertInfo();
        String alarmPhone1 = editTextAlertPhone1.getText().toString().trim();
        String alarmPhone2 = editTextAlertPhone2.getText().toString().trim();
        String alarmPhone3 = editTextAlertPhone3.getText().toString().trim();
        // At least one alarm phone is required. Blank fields are sent as empty strings.
        if (alarmPhone1.length() == 0 && alarmPhone2.length() == 0 && alarmPhone3.length() == 0) {
            showToast("接警手机不能全部为空");
            return;
        }
        deviceAlertInfo.alarmPhone1 = alarmPhone1;
        deviceAlertInfo.alarmPhone2 = alarmPhone2;
        deviceAlertInfo.alarmPhone3 = alarmPhone3;
        // Passes the live deviceList, including any isOpenPhoneAlert toggles made on screen.
        deviceAlertInfo.list = deviceList;
        sendSaveDeviceAlertInfo(deviceAlertInfo);
    }

    @Override
    public void doResponse(int command, String dataStr) {
        super.doResponse(command, dataStr);
        switch (command) {
            case RequestCommand.DEVICE_SHARED_USER_LIST:
                try {
                    deviceSharedUserListBean = Response.parseDeviceSharedUserList(dataStr);
                    // "0000" posts success to the local handler and "0001" goes to errorHandler as
                    // 200. Any other code shows the server's msg via 100, and a parse failure
                    // sends 101. The other cases follow the same rule.
                    if ("0000".equals(deviceSharedUserListBean.code)) {
                        handler.sendEmptyMessage(0);
                    } else if ("0001".equals(deviceSharedUserListBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        resMsg = deviceSharedUserListBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
            case RequestCommand.CANCEL_DEVICE_SHARED_USER:
                try {
                    cancelDeviceSharedUserBean = Response.parseResult(dataStr);
                    if ("0000".equals(cancelDeviceSharedUserBean.code)) {
                        handler.sendEmptyMessage(1);
                    } else if ("0001".equals(cancelDeviceSharedUserBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        resMsg = cancelDeviceSharedUserBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
            case RequestCommand.DEVICE_ALERT_INFO:
                try {
                    deviceAlertInfoBean = Response.parseDeviceAlertInfo(dataStr);
                    if ("0000".equals(deviceAlertInfoBean.code)) {
                        handler.sendEmptyMessage(2);
                    } else if ("0001".equals(deviceAlertInfoBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        resMsg = deviceAlertInfoBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
            case RequestCommand.SAVE_DEVICE_ALERT_INFO:
                try {
                    saveDeviceAlertInfoBean = Response.parseResult(dataStr);
                    if ("0000".equals(saveDeviceAlertInfoBean.code)) {
                        handler.sendEmptyMessage(3);
                    } else if ("0001".equals(saveDeviceAlertInfoBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        resMsg = saveDeviceAlertInfoBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    private void getDeviceSharedUserListSuccess() {
        // An empty imgUrl leaves the current share image unchanged.
        if (deviceSharedUserListBean.imgUrl.length() > 0) {
            final String url = deviceSharedUserListBean.imgUrl;
            Bitmap cachedImage = YHLApplication.loader.loadBitmap(url, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl) {
                    // The callback may carry a different URL. Only the image for this url is
                    // applied.
                    if (imageUrl.equals(url)) {
                        imageViewShare.setImageBitmap(bitmap);
                    }
                }
            });

            // A cached bitmap is shown at once. Otherwise the placeholder stays until the callback
            // delivers the image.
            if (cachedImage != null) {
                imageViewShare.setImageBitmap(cachedImage);
            } else {
                imageViewShare.setImageBitmap(bitmapDefaultImg);
            }
        }

        sharedUserList.clear();
        sharedUserList.addAll(deviceSharedUserListBean.list);
        initSharedUserListData();
    }

    private void cancelDeviceSharedUserSuccess() {
        // Removes the entry locally instead of reloading the list. This relies on deletePosition
        // still pointing at the confirmed user.
        sharedUserList.remove(deletePosition);
        initSharedUserListData();
    }

    private void getDeviceAlertInfoSuccess() {
        YHLDeviceAlertInfo deviceAlertInfo = deviceAlertInfoBean.content;
        editTextAlertPhone1.setText(deviceAlertInfo.alarmPhone1);
        editTextAlertPhone2.setText(deviceAlertInfo.alarmPhone2);
        editTextAlertPhone3.setText(deviceAlertInfo.alarmPhone3);

        // The server list replaces the local one, which discards any unsaved toggles.
        deviceList.clear();
        deviceList.addAll(deviceAlertInfo.list);
        initDeviceListData();
    }

    private void saveDeviceAlertInfoSuccess() {
        showToast("保存成功");
    }

    /**
     * Fills contactsList with a name and number for each phone row of the contacts provider, then
     * sends the list to the server (F2).
     */
    private void readContacts() {
        contactsList.clear();

        try {
            // 联系人电话的内容URI
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // 查询的字段
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(uri, projection, null, null, null);
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                YHLContactsItem item = new YHLContactsItem(name, number);
                contactsList.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            // Any failure is swallowed, leaving whatever rows were read before it. The stack trace
            // is printed only in test mode.
            if (YHLApplication.isInTestMode) {
                e.printStackTrace();
            }
        }

        httpThread = new HttpThread(RequestCommand.UPLOAD_CONTACTS, "",
                RequestArgument.getUploadContacts(app.user, contactsList), this, false);
    }

}
