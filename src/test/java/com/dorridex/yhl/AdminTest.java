/*
 * Drives the admin screens under Robolectric against the StandinServer that AppTest starts fresh
 * for each test. Each test saves the server's admin phone and password, lets LogoActivity log in
 * silently, passes the admin password dialog, and opens a screen from the admin menu. The test
 * then types into the fields and submits. The screen asks for confirmation with a
 * CommonConfirmActivity started for a result, and the test answers it through the activity's
 * shadow. Assertions then read the toast popup and the server's users, devices and records. The
 * helpers must run in order: loginAsAdmin, then passwordDialog, then next() once the previous
 * activity has recorded its start.
 */
package com.dorridex.yhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorridex.save.SPUtils;
import com.dorridex.yhl.activity.LogoActivity;
import com.dorridex.yhl.activity.admin.AdminMenuActivity;
import com.dorridex.yhl.activity.admin.DeviceInStoreActivity;
import com.dorridex.yhl.activity.admin.DeviceResetActivity;
import com.dorridex.yhl.activity.admin.DeviceSearchActivity;
import com.dorridex.yhl.activity.admin.DeviceSetServicePeriodActivity;
import com.dorridex.yhl.activity.admin.DeviceUnbindActivity;
import com.dorridex.yhl.activity.admin.InputAdminPasswordDialogActivity;
import com.dorridex.yhl.activity.admin.UserPasswordResetActivity;
import com.dorridex.yhl.activity.common.CommonConfirmActivity;
import com.dorridex.yhl.model.YHLUser;
import com.dorridex.yhl.stub.StandinServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.HexFormat;

/** The admin screens, logged in as the stand-in's admin. */
public class AdminTest extends AppTest {
    /**
     * Fourteen characters long, the length AddDeviceActivity requires. It is also the key into
     * server.devices in every test here.
     */
    private static final String DEV = "YHL00000000001";

    /** Logs in as the stand-in's admin the way LogoActivity does with a saved user. */
    private void loginAsAdmin() {
        YHLUser user = new YHLUser();
        user.phone = server.adminPhone;
        user.password = server.adminPassword;
        // The user has to be saved before LogoActivity is built, because that is what makes
        // LogoActivity log in without showing the login form.
        SPUtils.saveString(app, YHLConstants.SAVE_NAME_USER, user.getJSONString());
        Robolectric.buildActivity(LogoActivity.class).setup();
        // The login reply arrives on another thread. A non-empty app.user.no is what shows that
        // the server answered.
        waitFor(() -> app.user != null && !app.user.no.isEmpty());
        // Fails here, rather than later at the menu, if the server does not flag this phone as an
        // admin.
        assertTrue(app.user.isAdminUser);
    }

    /**
     * Types the password and clicks OK but does not wait. Callers wait for a toast or for the
     * dialog to finish, because the password is checked over HTTP.
     */
    private InputAdminPasswordDialogActivity passwordDialog(String password) {
        InputAdminPasswordDialogActivity dialog = Robolectric.buildActivity(InputAdminPasswordDialogActivity.class).setup().get();
        type(dialog, R.id.editTextPassword, password);
        dialog.findViewById(R.id.buttonOk).performClick();
        return dialog;
    }

    /** Logs in, passes the admin password and opens the menu row's screen. */
    private <T extends Activity> T open(int row, Class<T> cls) {
        loginAsAdmin();
        InputAdminPasswordDialogActivity dialog = passwordDialog(server.adminPassword);
        // The menu start is recorded only after the server accepts the password, so next() must
        // come after the dialog is finishing.
        waitFor(dialog::isFinishing);
        AdminMenuActivity menu = next(dialog, AdminMenuActivity.class).get();
        // row is the id of the clickable layout in AdminMenuActivity. next() then fails unless
        // that click started cls.
        menu.findViewById(row).performClick();
        return next(menu, cls).get();
    }

    /** Answers the confirmation the screen asked for, as CommonConfirmActivity does. */
    private static String confirm(Activity activity, int resultCode) {
        // Screens start the confirmation for a result, so this reads the for-result queue.
        // receiveResult then runs the screen's onActivityResult as if the user had tapped a
        // button.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Fails if the screen skipped the confirmation step.
        assertEquals(CommonConfirmActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(asked.intent, resultCode, new Intent());
        // Returns the summary the screen asked the user to confirm, so tests can check which
        // values would be sent.
        return asked.intent.getStringExtra("info");
    }

    /**
     * Covers only the success path. After RESULT_OK the screen sends its request, and the success
     * message is read from the popup through toastText rather than from ShadowToast.
     */
    private static void submitAndConfirm(Activity activity) {
        activity.findViewById(R.id.buttonSubmit).performClick();
        confirm(activity, Activity.RESULT_OK);
        waitFor(activity::isFinishing);
        assertEquals("操作成功", toastText());
    }

    private static String md5(String text) throws Exception {
        // HexFormat.of() gives lowercase hex of the MD5 over the UTF-8 bytes. userPasswordReset
        // expects the server to store exactly this hash of resetPassword.
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }

    @Test
    public void adminPasswordRightWrongAndEmpty() {
        loginAsAdmin();
        // Two spaces count as empty. The hint comes from an Android toast, so ShadowToast is read,
        // and a null httpThread shows that no request was made.
        InputAdminPasswordDialogActivity dialog = passwordDialog("  ");
        assertEquals("请输入管理员密码", ShadowToast.getTextOfLatestToast());
        assertNull(dialog.httpThread);

        type(dialog, R.id.editTextPassword, "wrong99");
        dialog.findViewById(R.id.buttonOk).performClick();
        // A wrong password is rejected by the server, so the toast has to be awaited. The dialog
        // then stays open and starts nothing.
        waitFor(() -> "管理员密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());

        type(dialog, R.id.editTextPassword, server.adminPassword);
        dialog.findViewById(R.id.buttonOk).performClick();
        waitFor(dialog::isFinishing);
        next(dialog, AdminMenuActivity.class);
    }

    @Test
    public void userPasswordReset() throws Exception {
        server.addUser(PHONE, PASSWORD, false);
        UserPasswordResetActivity screen = open(R.id.layoutUserPasswordReset, UserPasswordResetActivity.class);
        // The spaces around the number check that the screen trims it. Otherwise the password
        // stored under PHONE would stay unchanged.
        type(screen, R.id.editTextPhone, " " + PHONE + " ");
        submitAndConfirm(screen);
        assertEquals(md5(server.resetPassword), server.users.get(PHONE).password);
    }

    @Test
    public void deviceInStoreCanThenBeAdded() {
        DeviceInStoreActivity screen = open(R.id.layoutDeviceInStore, DeviceInStoreActivity.class);
        type(screen, R.id.editTextDeviceNo, DEV);
        type(screen, R.id.editTextVerNo, "554d");
        type(screen, R.id.editTextSimNo, "89860000000000000009");
        submitAndConfirm(screen);
        StandinServer.Device device = server.devices.get(DEV);
        assertEquals("554d", device.verno);
        assertEquals("89860000000000000009", device.simno);
        // Putting a device in store records its version and SIM numbers but binds it to nobody.
        assertNull(device.owner);
    }

    @Test
    public void inStoreMistakesShowHintOrServerMessage() {
        // DEV is already in store, so submitting it again is refused by the server.
        server.putInStore(DEV, "554a", "");
        DeviceInStoreActivity screen = open(R.id.layoutDeviceInStore, DeviceInStoreActivity.class);
        // An empty device number is caught locally, and no confirmation is started.
        screen.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("请输入设备编号", toastText());
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.editTextDeviceNo, DEV);
        screen.findViewById(R.id.buttonSubmit).performClick();
        // The confirmation text opens with the device-number line followed by a newline.
        assertTrue(confirm(screen, Activity.RESULT_OK).startsWith("设备编号：" + DEV + "\n"));
        waitForToast("设备已入库: " + DEV);
        // On a server refusal the message is shown as sent and the screen stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unbindAndResetTakeDevicesFromTheirOwner() {
        addUserWithDevice(DEV);
        server.putInStore("YHL00000000002", "554a", "");
        // A second device owned by the same user, so reset is tested on a bound device too.
        server.devices.get("YHL00000000002").owner = PHONE;
        DeviceUnbindActivity unbind = open(R.id.layoutDeviceUnbind, DeviceUnbindActivity.class);
        type(unbind, R.id.editTextDeviceNo, DEV);
        submitAndConfirm(unbind);
        assertNull(server.devices.get(DEV).owner);

        // Built directly, not through the menu. The admin session from the unbind step still
        // holds.
        DeviceResetActivity reset = Robolectric.buildActivity(DeviceResetActivity.class).setup().get();
        type(reset, R.id.editTextDeviceNo, "YHL00000000002");
        submitAndConfirm(reset);
        assertNull(server.devices.get("YHL00000000002").owner);
    }

    @Test
    public void servicePeriodChangesExpiryBalanceAndRecords() {
        addUserWithDevice(DEV);
        server.devices.get(DEV).balance = 5;
        DeviceSetServicePeriodActivity screen = open(R.id.layoutDeviceSetServicePeriod, DeviceSetServicePeriodActivity.class);
        type(screen, R.id.editTextDeviceNo, DEV);
        // A full-width dash and a one-digit month. The assertion below expects "2027-06-30", so
        // the screen normalises both before sending.
        type(screen, R.id.editTextExpiryDate, "2027－6－30");
        type(screen, R.id.editTextAlmQuote, "50");
        type(screen, R.id.editTextAmount, "120");
        type(screen, R.id.editTextRemark, "续费");
        submitAndConfirm(screen);
        StandinServer.Device device = server.devices.get(DEV);
        assertEquals("2027-06-30", device.expiry);
        // The alarm quota is added to the old balance: 5 + 50 = 55.
        assertEquals(55, device.balance);
        assertEquals(1, server.records.size());
        // One record is written, carrying the device number and its owner's phone.
        assertEquals(DEV, server.records.get(0).optString("devno"));
        assertEquals(PHONE, server.records.get(0).optString("phone"));
    }

    @Test
    public void servicePeriodMistakesSendNothing() {
        addUserWithDevice(DEV);
        DeviceSetServicePeriodActivity screen = open(R.id.layoutDeviceSetServicePeriod, DeviceSetServicePeriodActivity.class);
        type(screen, R.id.editTextDeviceNo, DEV);
        screen.findViewById(R.id.buttonSubmit).performClick();
        // Both the missing date and the slash-separated date are refused before any confirmation
        // is started.
        assertEquals("请输入新的到期日", toastText());
        type(screen, R.id.editTextExpiryDate, "2027/06/30");
        screen.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("请检查新的服务期限格式是否合法", toastText());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A cancelled confirmation sends nothing either.
        type(screen, R.id.editTextExpiryDate, "2027-06-30");
        screen.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(confirm(screen, Activity.RESULT_CANCELED).contains("新的服务期限：2027-06-30"));
        // After RESULT_CANCELED no HTTP thread exists. The expiry stays the empty string that
        // putInStore left.
        assertNull(screen.httpThread);
        assertEquals("", server.devices.get(DEV).expiry);
    }

    @Test
    public void searchShowsRowsCopiesNumberAndSaysNoMatch() {
        addUserWithDevice(DEV);
        server.putInStore("YHL00000000002", "554d", "");
        DeviceSearchActivity screen = open(R.id.layoutDeviceSearch, DeviceSearchActivity.class);
        // Searches by the last eight digits of PHONE. The unowned second device does not match, so
        // exactly one row is expected.
        type(screen, R.id.editTextSearch, PHONE.substring(3));
        screen.findViewById(R.id.buttonSearch).performClick();
        ListView listView = screen.findViewById(R.id.listViewDevice);
        waitFor(() -> listView.getAdapter() != null);
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals(DEV, text(row, R.id.textViewNo));
        assertEquals("一号塘", text(row, R.id.textViewName));
        // Zero, because addUserWithDevice sets no balance.
        assertEquals("报警电话余额：0", text(row, R.id.textViewPwrBalance));
        assertEquals("版本：554a", text(row, R.id.textViewVerNo));
        assertEquals("用户：" + PHONE, text(row, R.id.textViewPhone));
        row.findViewById(R.id.textViewCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DEV, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toastText());

        type(screen, R.id.editTextSearch, "nothing");
        screen.findViewById(R.id.buttonSearch).performClick();
        waitForToast("未查询到设备");
        // A search with no match empties the list rather than leaving the old row showing.
        assertEquals(0, listView.getAdapter().getCount());
    }
}
