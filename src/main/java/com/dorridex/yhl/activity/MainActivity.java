/*
 * Lists the user's devices and keeps their readings current. onCreate requests the device list and
 * the fish kinds through HttpThread, and doResponse hands each successful result to MyHandler as
 * message 0 or 1 so the list and adapter change on the handler's thread. While the page is
 * resumed, message 2 repeats each second, moving readings from app.socketBeanList, filled by the
 * MQTT service, into the matching devices in the static list. Taps place the chosen device in
 * app.device before opening another screen.
 */
package com.dorridex.yhl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.save.SPUtils;
import com.dorridex.utils.NotificationUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.device.AddDeviceActivity;
import com.dorridex.yhl.activity.device.AddOrModifyDeviceLinkActivity;
import com.dorridex.yhl.activity.device.ModifyDeviceNameActivity;
import com.dorridex.yhl.activity.device.ServiceWillExpiredDialog3Activity;
import com.dorridex.yhl.activity.my.MyActivity;
import com.dorridex.yhl.adapter.DeviceListAdapter;
import com.dorridex.yhl.bean.DeviceListBean;
import com.dorridex.yhl.bean.FishKindListBean;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLFishKind;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;
import com.dorridex.yhl.service.MQTTMessageService;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备列表: the user's devices, kept live by the MQTT service.
 */
public class MainActivity extends SuperActivity implements AdapterView.OnItemClickListener {
    /**
     * One shared list object: the adapter keeps this reference, so showDeviceList refills it in
     * place and never replaces it.
     */
    public static ArrayList<YHLDevice> list = new ArrayList<>();

    private static final int REQUEST_CODE_RENAME = 1;
    /** How often the messages the MQTT service received are shown, in ms. */
    private static final int REFRESH_INTERVAL = 1000;

    private ListView listViewDevice;
    private DeviceListAdapter adapter;
    private TextView textViewAddDevice;
    private TextView textViewMy;

    private DeviceListBean deviceListBean;
    private FishKindListBean fishKindListBean;
    /**
     * The handler holds the page weakly, so pending delayed messages do not keep a destroyed page
     * alive.
     */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initUI();
        sendDeviceList();
        // The fish kind request runs alongside the device list request; doResponse tells the two
        // results apart by command.
        httpThread = new HttpThread(RequestCommand.FISH_KIND_LIST, "", RequestArgument.getFishKindList(app.user), this, false);
        if (app.user != null) {
            // Started anew, the service subscribes to the topic of the user logged in now.
            stopService(new Intent(this, MQTTMessageService.class));
            startService(new Intent(this, MQTTMessageService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app.isNeedRefreshMainList) {
            // The flag is cleared before the request, so one setting causes one reload.
            app.isNeedRefreshMainList = false;
            sendDeviceList();
        }
        if (app.alarmDeviceIndex >= 0) {
            listViewDevice.setSelection(app.alarmDeviceIndex);
            // -1 means no device to scroll to, so resetting keeps the jump from repeating on the
            // next resume.
            app.alarmDeviceIndex = -1;
        }
        // Starts the one-second polling loop; message 2 posts itself again each time it runs.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending message 2 ends the loop until the next onResume, so the loop never
        // runs twice at once.
        handler.removeMessages(2);
    }

    private void sendDeviceList() {
        httpThread = new HttpThread(RequestCommand.DEVICE_LIST, "", RequestArgument.getDeviceList(app.user), this);
    }

    @Override
    protected void initUI() {
        setTitleText(res.getString(R.string.app_name));
        listViewDevice = findViewById(R.id.listViewDevice);
        adapter = new DeviceListAdapter(this, list);
        listViewDevice.setAdapter(adapter);
        listViewDevice.setOnItemClickListener(this);
        textViewAddDevice = findViewById(R.id.textViewAddDevice);
        textViewAddDevice.setOnClickListener(this);
        textViewMy = findViewById(R.id.textViewMy);
        textViewMy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == textViewAddDevice) {
            changeActivity(AddDeviceActivity.class);
        } else if (v == textViewMy) {
            changeActivity(MyActivity.class);
        } else if (v.getTag() != null && v.getTag().toString().startsWith("link")) {
            // The tag is "link" followed by a list position; for example, "link3" gives substring
            // "3" and list.get(3).
            app.device = list.get(Integer.parseInt(v.getTag().toString().substring(4)));
            changeActivity(AddOrModifyDeviceLinkActivity.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped device is shared through app.device, and the result comes back under
        // REQUEST_CODE_RENAME.
        app.device = list.get(position);
        startActivityForResult(new Intent(this, ModifyDeviceNameActivity.class), REQUEST_CODE_RENAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RENAME && resultCode == RESULT_OK) {
            // app.device is the same object as the list entry, so a redraw shows changes made
            // through it.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doResponse(int command, String content) {
        super.doResponse(command, content);
        // "0000" means success and "0001" asks for a new login. An empty code goes to errorHandler
        // as 101, and any other code stores the server message in resMsg before sending 100.
        if (command == RequestCommand.DEVICE_LIST) {
            deviceListBean = Response.parseDeviceList(content);
            if ("0000".equals(deviceListBean.code)) {
                handler.sendEmptyMessage(0);
            } else if ("0001".equals(deviceListBean.code)) {
                errorHandler.sendEmptyMessage(YHLConstants.NEED_RELOGIN);
            } else if (deviceListBean.code.isEmpty()) {
                errorHandler.sendEmptyMessage(101);
            } else {
                resMsg = deviceListBean.msg;
                errorHandler.sendEmptyMessage(100);
            }
        } else if (command == RequestCommand.FISH_KIND_LIST) {
            fishKindListBean = Response.parseFishKindList(content);
            if ("0000".equals(fishKindListBean.code)) {
                // A fish kind reply with any other code is ignored and keeps the previous kinds.
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void showDeviceList() {
        list.clear();
        list.addAll(deviceListBean.list);
        adapter.notifyDataSetChanged();
        // Checked after every list load; the saved date limits the alert.
        checkExpired();
    }

    /**
     * Opens the expiry alert when a device's service ends soon or has ended, once a day.
     */
    private void checkExpired() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Compares the date saved with the last alert against today's date in yyyy-MM-dd form, so
        // the alert opens at most once per calendar day.
        if (today.equals(SPUtils.readString(this, YHLConstants.SAVE_NAME_DEVICE_ALERT_DATE))) {
            return;
        }
        for (YHLDevice device : list) {
            if (device.expiredStatus == YHLDevice.EXPIRED_STATUS_WILL_EXPIRED
                    || device.expiredStatus == YHLDevice.EXPIRED_STATUS_EXPIRED) {
                // The date is saved before the alert opens, and the return means several expiring
                // devices still give one alert.
                SPUtils.saveString(this, YHLConstants.SAVE_NAME_DEVICE_ALERT_DATE, today);
                changeActivity(ServiceWillExpiredDialog3Activity.class);
                return;
            }
        }
    }

    private void saveFishKindList() {
        app.fishKindList.clear();
        app.fishKindList.addAll(fishKindListBean.list);
        // Stores each kind's id and name as a JSON array string in preferences, written even when
        // the list is empty.
        JSONArray array = new JSONArray();
        try {
            for (YHLFishKind kind : app.fishKindList) {
                JSONObject object = new JSONObject();
                object.put("id", kind.id);
                object.put("name", kind.name);
                array.put(object);
            }
        } catch (Exception e) {
        }
        SPUtils.saveString(this, YHLConstants.SAVE_NAME_FISH_KIND_LIST, array.toString());
    }

    /**
     * Shows what the MQTT service received: the readings and states of a message replace those of
     * the listed device with the same number; an alarm also posts a notification.
     */
    private void showSocketData() {
        boolean isChanged = false;
        // Messages are taken oldest first; each remove(0) on the Vector is synchronized against
        // the MQTT thread adding more.
        while (!app.socketBeanList.isEmpty()) {
            YHLDevice data = app.socketBeanList.remove(0).content;
            for (int i = 0; i < list.size(); i++) {
                YHLDevice device = list.get(i);
                // The loop does not stop at the first match, so every listed device with this
                // number is updated; messages for numbers not in the list are dropped.
                if (device.no.equals(data.no)) {
                    device.status = data.status;
                    device.isLost = data.isLost;
                    device.time = data.time;
                    device.rongyang = data.rongyang;
                    device.temp = data.temp;
                    device.isAlarm = data.isAlarm;
                    device.alarm = data.alarm;
                    device.oxyState = data.oxyState;
                    device.tempState = data.tempState;
                    device.oxySwitch = data.oxySwitch;
                    device.workMode = data.workMode;
                    device.workState = data.workState;
                    device.isOpenZengYangJi1 = data.isOpenZengYangJi1;
                    device.isOpenZengYangJi2 = data.isOpenZengYangJi2;
                    device.pumpSwitch = data.pumpSwitch;
                    device.powerVol = data.powerVol;
                    device.oxyChk = data.oxyChk;
                    device.tempChk = data.tempChk;
                    device.pumpChk = data.pumpChk;
                    device.powerChk = data.powerChk;
                    device.powerLow = data.powerLow;
                    device.sensorState = data.sensorState;
                    device.powerState = data.powerState;
                    device.powerVolStr = data.powerVolStr;
                    device.oxyElectrodeadStr = data.oxyElectrodeadStr;
                    device.oxyStimulateadStr = data.oxyStimulateadStr;
                    device.pumpAdStr = data.pumpAdStr;
                    isChanged = true;
                    if (data.isAlarm == 1) {
                        // Each alarm message posts a notification, with the device name, the alarm
                        // text and the list position i.
                        NotificationUtils.addNotification2(this, device.name, data.alarm, i);
                    }
                }
            }
        }
        if (isChanged) {
            // One redraw after all queued messages have been applied.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back calls quitApp instead of just closing this page.
            quitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> reference;

        private MyHandler(MainActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = reference.get();
            if (activity == null) {
                // Once the page is gone the message is dropped, so message 2 is not posted again
                // and the loop ends.
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.showDeviceList();
                    break;
                case 1:
                    activity.saveFishKindList();
                    break;
                case 2:
                    activity.showSocketData();
                    // Posting message 2 again makes the handler poll every REFRESH_INTERVAL until
                    // onPause removes the message.
                    sendEmptyMessageDelayed(2, REFRESH_INTERVAL);
                    break;
            }
        }
    }
}
