/*
 * Exercises MainActivity's device list and the screens it opens. The test logs in through
 * LogoActivity with a saved user and then builds MainActivity itself, keeping the controller. For
 * live status it starts a Moquette broker in this process and runs the app's MQTTMessageService by
 * hand whenever the app asks to start or stop it. A Paho client then publishes retained JSON on
 * "ht/" plus the user's no, and the service carries it into the list. Screens opened from a row
 * are built from the intents MainActivity recorded. MainActivity is paused while such a screen is
 * in front and resumed afterwards so it reloads, and results go back through receiveResult.
 */
package com.dorridex.yhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorridex.save.SPUtils;
import com.dorridex.yhl.activity.LogoActivity;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.common.CommonConfirmActivity;
import com.dorridex.yhl.activity.device.AddDeviceActivity;
import com.dorridex.yhl.activity.device.AddOrModifyDeviceLinkActivity;
import com.dorridex.yhl.activity.device.DeviceAlarmInfoActivity;
import com.dorridex.yhl.activity.device.ModifyDeviceNameActivity;
import com.dorridex.yhl.activity.device.ServiceWillExpiredDialog3Activity;
import com.dorridex.yhl.activity.my.MyActivity;
import com.dorridex.yhl.activity.user.LoginActivity;
import com.dorridex.yhl.model.YHLUser;
import com.dorridex.yhl.service.MQTTMessageService;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** The device list and the screens it opens. */
public class MainScreenTest extends AppTest {
    private static final String DEV = "YHL00000000001";
    /**
     * Stays null unless startMqtt ran.
     */
    private Server broker;
    /**
     * Replaced each time the app asks for a stop and then a start, such as on logout and the next
     * login.
     */
    private ServiceController<MQTTMessageService> service;

    @After
    public void stopBroker() {
        // Both are null in tests that never call startMqtt.
        if (service != null) service.destroy();
        if (broker != null) broker.stopServer();
    }

    /** Logs in as LogoActivity does and keeps the main screen's controller. */
    private ActivityController<MainActivity> main() {
        YHLUser user = new YHLUser();
        user.phone = PHONE;
        user.password = PASSWORD;
        SPUtils.saveString(app, YHLConstants.SAVE_NAME_USER, user.getJSONString());
        Robolectric.buildActivity(LogoActivity.class).setup();
        waitFor(() -> app.user != null && !app.user.no.isEmpty());
        // Unlike AppTest.loginToMain, this builds MainActivity itself and returns the controller
        // so tests can pause and resume it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Also waits for the fish kinds, which the add-device grid needs.
        waitFor(() -> !MainActivity.list.isEmpty() && !app.fishKindList.isEmpty());
        return main;
    }

    /** The broker in this process, the app's MQTT service connected to it. */
    private void startMqtt() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        // publish() connects to port 1883, so this constant has to name the same port.
        p.setProperty("port", YHLConstants.MQTT_PORT);
        p.setProperty("allow_anonymous", "true");
        // The broker keeps nothing on disk, so retained messages from one test cannot reach the
        // next test's new broker.
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p));
        // The app asked for the service during login, and this honours that request now.
        runServiceRequests();
    }

    /** Stops and starts the MQTT service as the app asked, as Android does, and waits for its connection. */
    private void runServiceRequests() {
        // Robolectric only records service start and stop requests. This replays them: a recorded
        // stop destroys the current service, and a recorded start creates a new one.
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
        if (shadowOf(app).getNextStartedService() != null) {
            // Only create() is called, so creating the service must be enough to connect, as the
            // wait below requires.
            service = Robolectric.buildService(MQTTMessageService.class).create();
        }
        waitFor(() -> app.isMQTTConnected);
    }

    /** A device reports; retained, so it reaches the app once subscribed. */
    private void publish(String json) throws Exception {
        // Connects, publishes and disconnects for each message. Because the message is retained at
        // QoS 1, it still reaches a service that subscribes later.
        MqttClient device = new MqttClient("tcp://127.0.0.1:1883", "device", new MemoryPersistence());
        device.connect();
        // The topic depends on app.user.no, so login must have finished first.
        device.publish("ht/" + app.user.no, json.getBytes("UTF-8"), 1, true);
        device.disconnect();
        device.close();
    }

    /**
     * offline 1 marks the device offline, and oxySwitch 1 switches the first aerator on. extra is
     * raw JSON appended before the closing brace, so it must start with a comma, as in
     * ",\"fault\":{\"tempchk\":1}".
     */
    private static String status(String devNo, int offline, int oxySwitch, String extra) {
        return "{\"tag\":\"1\",\"devno\":\"" + devNo + "\",\"isoffline\":" + offline + ",\"devtime\":\"20261217120000\","
                + "\"oxygen\":6.8,\"temp\":26.5,\"state\":{\"oxyswitch\":" + oxySwitch
                + ",\"workmode\":0,\"workstate\":0,\"pumpstate\":0}" + extra + "}";
    }

    /** Lets the main screen's one-second refresh run while waiting. */
    private static void waitLive(BooleanSupplier condition) {
        waitFor(() -> {
            // idleFor moves the looper clock forward one second on each poll, so the screen's
            // delayed refresh runs. Plain idle() only runs tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    /** The row as the list shows it now. */
    private static View row(Activity main, int position) {
        // Lets pending adapter updates lay out first. getChildAt counts from the first visible
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) main.findViewById(R.id.listViewDevice)).getChildAt(position);
    }

    /** A finger's tap on the view where the row draws it. */
    private static void tap(View row, int id) {
        View target = row.findViewById(id);
        Rect r = new Rect();
        // Maps the child's bounds into row coordinates. The down and up events then go to the
        // row's own touch handling, unlike a performClick on the child.
        target.getDrawingRect(r);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(target, r);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int imageRes(View row, int id) {
        // Gives the resource the drawable was loaded from. This is how the tests tell the plain
        // list_zyjbg background from the image for an aerator that is on.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void statusMessageUpdatesRow() throws Exception {
        addUserWithDevice(DEV);
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        startMqtt();
        // A tempchk fault should show the temperature warning and leave the oxygen warning hidden.
        publish(status(DEV, 0, 1, ",\"fault\":{\"tempchk\":1}"));
        waitLive(() -> "在线".equals(text(row(main, 0), R.id.textViewStatusInfo)));
        View row = row(main, 0);
        // A height above zero shows the warning layout was actually laid out, not just made
        // visible.
        assertTrue(row.findViewById(R.id.layoutTempExp).getHeight() > 0);
        assertEquals(View.GONE, row.findViewById(R.id.layoutOxyExp).getVisibility());
        assertEquals("26.5℃", text(row, R.id.textViewTemp));
        assertEquals("6.8mg/L", text(row, R.id.textViewRongyang));
        assertEquals("一号塘", text(row, R.id.textViewName));
        // oxyswitch 1 lights the first aerator. The second has no report and keeps the background
        // image.
        assertTrue(imageRes(row, R.id.imageViewZengYangJi1) != R.mipmap.list_zyjbg);
        assertEquals(R.mipmap.list_zyjbg, imageRes(row, R.id.imageViewZengYangJi2));

        publish(status(DEV, 1, 1, ""));
        waitLive(() -> "离线".equals(text(row(main, 0), R.id.textViewStatusInfo)));
        // Once the device is offline, the first aerator goes back to the background image even
        // though oxyswitch is still 1.
        assertEquals(R.mipmap.list_zyjbg, imageRes(row(main, 0), R.id.imageViewZengYangJi1));

        // Another user logs in on this phone: the service follows to that user's topic.
        main.findViewById(R.id.textViewMy).performClick();
        MyActivity my = next(main, MyActivity.class).get();
        // Paused as Android would pause it while MyActivity is in front.
        controller.pause();
        my.findViewById(R.id.buttonLogout).performClick();
        LoginActivity login = next(my, LoginActivity.class).get();
        server.addUser("13912345679", PASSWORD, false);
        server.putInStore("YHL00000000002", "554a", "89860000000000000002");
        server.devices.get("YHL00000000002").owner = "13912345679";
        type(login, R.id.editTextPhone, "13912345679");
        type(login, R.id.editTextPassword, PASSWORD);
        login.findViewById(R.id.buttonLogin).performClick();
        waitFor(login::isFinishing);
        MainActivity second = next(login, MainActivity.class).get();
        // The second user's list holds only their own device.
        waitFor(() -> "YHL00000000002".equals(MainActivity.list.get(0).no));
        // Replays the stop from logout and the start from login, so the new service subscribes to
        // the second user's topic.
        runServiceRequests();
        publish(status("YHL00000000002", 0, 1, ""));
        waitLive(() -> "在线".equals(text(row(second, 0), R.id.textViewStatusInfo)));
    }

    @Test
    public void alarmOpensAlarmScreenAndBackToDevice() throws Exception {
        addUserWithDevice("YHL00000000000");
        // DEV comes second in the list (index 1), behind the device named by addUserWithDevice.
        server.putInStore(DEV, "554a", "89860000000000000002");
        server.devices.get(DEV).owner = PHONE;
        server.devices.get(DEV).devname = "二号塘";
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        startMqtt();
        publish(status(DEV, 0, 0, ",\"isalarm\":1,\"alarm\":\"溶氧过低\""));
        // The alarm makes MainActivity start DeviceAlarmInfoActivity. The test waits only until
        // that start is recorded.
        waitLive(() -> shadowOf(main).peekNextStartedActivity() != null);

        // The notification id is the device's list index, so DEV's alarm is id 1. The loop below
        // checks this for both devices.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("二号塘", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("溶氧过低", notification.extras.getString(Notification.EXTRA_TEXT));
        DeviceAlarmInfoActivity alarm = next(main, DeviceAlarmInfoActivity.class).get();
        controller.pause();
        assertEquals("二号塘", text(alarm, R.id.textViewDialogTitle));
        assertEquals("溶氧过低", text(alarm, R.id.textViewInfo));
        alarm.findViewById(R.id.buttonOk).performClick();
        assertTrue(alarm.isFinishing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // When the alarm is dismissed, resuming selects the alarmed row and resets
        // alarmDeviceIndex to -1.
        assertEquals(1, ((ListView) main.findViewById(R.id.listViewDevice)).getSelectedItemPosition());
        assertEquals(-1, app.alarmDeviceIndex);

        // Each device's notification opens that device's alarm.
        publish(status("YHL00000000000", 0, 0, ",\"isalarm\":1,\"alarm\":\"温度过高\""));
        waitLive(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Clears the start from the second alarm, so the queue then holds only the starts made by
        // the notifications.
        shadowOf(main).getNextStartedActivity();
        String[] names = {"一号塘", "二号塘"};
        for (int i = 0; i < 2; i++) {
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(i).contentIntent.send();
            Intent tapped = shadowOf(app).getNextStartedActivity();
            assertEquals(i, tapped.getIntExtra("index", -1));
            assertEquals(names[i], tapped.getStringExtra("dialogTitle"));
        }
    }

    @Test
    public void addDeviceShowsItInList() {
        addUserWithDevice(DEV);
        // Index 5's name is contained in index 4's, which the clicks below rely on.
        server.fishKinds = new String[][]{{"1", "草鱼"}, {"2", "鲫鱼"}, {"3", "鲈鱼"}, {"4", "黄颡鱼"}, {"5", "南美白对虾"}, {"6", "对虾"}};
        server.putInStore("YHL00000000002", "554a", "89860000000000000002");
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        main.findViewById(R.id.textViewAddDevice).performClick();
        AddDeviceActivity add = next(main, AddDeviceActivity.class).get();
        controller.pause();
        add.findViewById(R.id.buttonAdd).performClick();
        assertEquals("设备ID号不能为空", toastText());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.imageViewScan).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        // The scanner answers in lowercase, and the screen shows the number in uppercase.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("content", "yhl00000000002"));
        assertEquals("YHL00000000002", text(add, R.id.editTextDeviceNo));
        add.findViewById(R.id.buttonAdd).performClick();
        assertEquals("设备名称不能为空", toastText());

        type(add, R.id.editTextDeviceName, "三号塘");
        GridView grid = add.findViewById(R.id.gridViewFishKind);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Each grid click toggles a kind in the comma-joined list.
        assertEquals("草鱼,鲫鱼", text(add, R.id.editTextFishKind));
        // Taking a name out leaves the longer name that holds it.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        // Clicking index 5 twice adds and then removes its name, but the longer index 4 name that
        // contains it survives. Removal is therefore not a plain substring delete.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        assertEquals("草鱼,鲫鱼,南美白对虾", text(add, R.id.editTextFishKind));
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        assertEquals("草鱼,鲫鱼", text(add, R.id.editTextFishKind));
        type(add, R.id.editTextFishPond, "12");
        // Thirteen characters: refused locally, so no HTTP thread is started.
        type(add, R.id.editTextDeviceNo, "YHL0000000002");
        add.findViewById(R.id.buttonAdd).performClick();
        assertEquals("设备id必须是14位", toastText());
        assertNull(add.httpThread);

        type(add, R.id.editTextDeviceNo, "YHL00000000002");
        add.findViewById(R.id.buttonAdd).performClick();
        waitFor(add::isFinishing);
        var added = server.devices.get("YHL00000000002");
        assertEquals(PHONE, added.owner);
        assertEquals("草鱼,鲫鱼", added.fishkind);
        assertEquals("12", added.fishpond);
        // Resuming reloads the list, and the new device appears last.
        controller.resume();
        waitFor(() -> MainActivity.list.size() == 2);
        assertEquals("三号塘", MainActivity.list.get(1).name);
    }

    @Test
    public void linkAndCancelSensor() {
        addUserWithDevice(DEV);
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        assertEquals(main.getString(R.string.clickLink), text(row(main, 0), R.id.textViewLink));
        tap(row(main, 0), R.id.textViewLink);
        AddOrModifyDeviceLinkActivity link = next(main, AddOrModifyDeviceLinkActivity.class).get();
        controller.pause();
        link.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(link.getString(R.string.pleaseInputYuGongRongYangSensorDeviceIdNo), toastText());
        assertNull(link.httpThread);

        // Typed in lowercase, but the server gets the number in uppercase, as the next assertion
        // shows.
        type(link, R.id.editTextDeviceId, "s0000000000001");
        link.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> link.getString(R.string.linked).equals(text(link, R.id.textViewDeviceLinkStatus)));
        assertEquals("S0000000000001", server.devices.get(DEV).sensorno);
        controller.resume();
        waitFor(() -> main.getString(R.string.modifyLink).equals(text(row(main, 0), R.id.textViewLink)));

        // Clicking the whole layout, not only the text inside it, opens the link screen too.
        row(main, 0).findViewById(R.id.layoutLink).performClick();
        AddOrModifyDeviceLinkActivity again = next(main, AddOrModifyDeviceLinkActivity.class).get();
        controller.pause();
        again.findViewById(R.id.textViewCancelLink).performClick();
        Intent confirm = shadowOf(again).getNextStartedActivityForResult().intent;
        // The confirmation is built from its intent only to check that it hides its icon. The
        // result is then fed back with null data.
        CommonConfirmActivity dialog = Robolectric.buildActivity(CommonConfirmActivity.class, confirm).setup().get();
        assertEquals(View.GONE, dialog.findViewById(R.id.imageViewIcon).getVisibility());
        shadowOf(again).receiveResult(confirm, Activity.RESULT_OK, null);
        waitFor(() -> again.getString(R.string.notLink).equals(text(again, R.id.textViewDeviceLinkStatus)));
        assertEquals("", server.devices.get(DEV).sensorno);
        controller.resume();
        waitFor(() -> main.getString(R.string.clickLink).equals(text(row(main, 0), R.id.textViewLink)));
    }

    @Test
    public void renameShowsNewName() {
        addUserWithDevice(DEV);
        MainActivity main = main().get();
        ListView listView = main.findViewById(R.id.listViewDevice);
        // A row click starts the rename screen for a result. peek keeps that intent for next() and
        // for receiveResult below.
        listView.performItemClick(row(main, 0), 0, 0);
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        ModifyDeviceNameActivity rename = next(main, ModifyDeviceNameActivity.class).get();
        View save = rename.findViewById(R.id.buttonTitleRight);
        // Save stays disabled until a name is typed.
        assertFalse(save.isEnabled());
        type(rename, R.id.editTextDeviceName, "二号塘");
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor(() -> "二号塘".equals(server.devices.get(DEV).devname));
        // waitLive advances the clock, so a finish posted with a delay also runs.
        waitLive(rename::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
        shadowOf(main).receiveResult(started, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        // The row updates from the returned result without a reload from the server.
        assertEquals("二号塘", text(row(main, 0), R.id.textViewName));
    }

    @Test
    public void expiryAlertListsDeviceWithQrAndCopiesPhone() {
        addUserWithDevice(DEV);
        // Only DEV expires within 10 days. The device expiring in 200 days is left out of the
        // dialog.
        server.devices.get(DEV).expiry = LocalDate.now().plusDays(10).toString();
        server.devices.get(DEV).balance = 30;
        server.putInStore("YHL00000000002", "554a", "89860000000000000002");
        server.devices.get("YHL00000000002").owner = PHONE;
        server.devices.get("YHL00000000002").expiry = LocalDate.now().plusDays(200).toString();
        MainActivity main = main().get();
        ServiceWillExpiredDialog3Activity dialog = next(main, ServiceWillExpiredDialog3Activity.class).get();
        ListView devices = dialog.findViewById(R.id.listViewDevice);
        waitFor(() -> devices.getAdapter() != null);
        assertEquals(1, devices.getAdapter().getCount());
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("一号塘", text(row, R.id.textViewName));
        // Formatted from DEV's balance of 30.
        assertEquals("30次", text(row, R.id.textViewCallNumber));
        assertEquals(server.adminPhone, text(dialog, R.id.textViewPhone));
        ImageView qr = dialog.findViewById(R.id.imageViewQr);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        // The QR size is set after layout, at a quarter of YHLApplication.width.
        waitFor(() -> qr.getWidth() == YHLApplication.width / 4);

        dialog.findViewById(R.id.textViewClickCopy).performClick();
        assertEquals("复制成功", toastText());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.adminPhone, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Once a day: the next list load today does not alert again.
        MainActivity.list.clear();
        // Clearing the static list forces the new activity to load again. It starts no dialog the
        // same day.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !MainActivity.list.isEmpty());
        assertNull(shadowOf(later).getNextStartedActivity());

        // With no answer yet there is nothing to copy or share.
        server.stop();
        ServiceWillExpiredDialog3Activity unanswered = Robolectric.buildActivity(ServiceWillExpiredDialog3Activity.class).setup().get();
        unanswered.findViewById(R.id.textViewClickCopy).performClick();
        assertEquals("复制内容不能为空", toastText());
        unanswered.findViewById(R.id.layoutShare).performClick();
        assertEquals("分享内容不能为空", toastText());
    }
}
