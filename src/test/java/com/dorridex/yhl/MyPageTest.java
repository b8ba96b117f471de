/*
 * Drives the "my" page and the screens it opens through Robolectric, against the fake `server` and
 * the `app` inherited from AppTest. Each test seeds server state first, because each screen loads
 * its data when it is created. It then logs in with loginToMain and opens MyActivity through the
 * bottom tab. From there it either checks only the intent a row click starts, or runs a screen's
 * actions and waits until the server's collections or the app's user change. openMy and openRow
 * click a view and take the activity that click started. login fills in credentials and waits for
 * an outcome. later advances the paused main looper so delayed posts, such as a close after a
 * success toast, can run.
 */
package com.dorridex.yhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorridex.save.SPUtils;
import com.dorridex.utils.FileUtils;
import com.dorridex.yhl.activity.LogoActivity;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.admin.InputAdminPasswordDialogActivity;
import com.dorridex.yhl.activity.device.DeviceServiceActivity;
import com.dorridex.yhl.activity.my.AboutActivity;
import com.dorridex.yhl.activity.my.DeleteAccountActivity;
import com.dorridex.yhl.activity.my.FeedbackActivity;
import com.dorridex.yhl.activity.my.MyActivity;
import com.dorridex.yhl.activity.my.ServiceRecordActivity;
import com.dorridex.yhl.activity.my.WxShareActivity;
import com.dorridex.yhl.activity.user.LoginActivity;
import com.dorridex.yhl.activity.user.ModifyPasswordActivity;
import com.dorridex.yhl.model.YHLDevice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The "my" page and the screens it opens. */
public class MyPageTest extends AppTest {
    /**
     * Device id that every test passes to addUserWithDevice; the delete-account screen is expected
     * to show this same id.
     */
    private static final String DEV = "YHL00000000001";

    /**
     * Must be given a MainActivity that is already set up, since the click on the "my" tab is what
     * starts the activity that next() picks up.
     */
    private MyActivity openMy(MainActivity main) {
        main.findViewById(R.id.textViewMy).performClick();
        return next(main, MyActivity.class).get();
    }

    /**
     * Generic over the expected class, so callers get the concrete screen and can reach fields
     * such as httpThread without a cast.
     */
    private <T extends Activity> T openRow(Activity from, int row, Class<T> cls) {
        from.findViewById(row).performClick();
        return next(from, cls).get();
    }

    /**
     * Returns the same activity so the caller decides what counts as success: isFinishing() is
     * true after a good login, while a refused one only ends the wait once a response has arrived
     * and the toast is no longer the connecting message.
     */
    private LoginActivity login(LoginActivity login, String phone, String password) {
        type(login, R.id.editTextPhone, phone);
        type(login, R.id.editTextPassword, password);
        login.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> login.isFinishing() || login.httpThread.isResponse && !toastText().startsWith("正在联网"));
        return login;
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs every message posted with a
     * delay up to that point; tests use it for screens that close 3000 ms after a success toast.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * An ordinary user sees a registration date equal to today and a hidden admin row. Logout
     * clears both the in-memory and the saved user. An admin login afterwards shows the admin row.
     */
    @Test
    public void myPageShowsUserRowsOpenPagesAndLogsOut() {
        addUserWithDevice(DEV);
        MyActivity my = openMy(loginToMain());
        assertEquals(PHONE, text(my, R.id.textViewUsername));
        assertEquals(java.time.LocalDate.now().toString(), text(my, R.id.textViewRegTime));
        assertEquals(View.GONE, my.findViewById(R.id.layoutAdmin).getVisibility());
        // Each pair is a row view id and the activity class its click must start.
        Object[][] rows = {{R.id.layoutModifyPassword, ModifyPasswordActivity.class}, {R.id.layoutDeviceService, DeviceServiceActivity.class},
                {R.id.layoutServiceRecord, ServiceRecordActivity.class}, {R.id.layoutWxShare, WxShareActivity.class},
                {R.id.layoutDeleteAccount, DeleteAccountActivity.class}, {R.id.layoutAbout, AboutActivity.class}};
        for (Object[] row : rows) {
            my.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        }

        my.findViewById(R.id.buttonLogout).performClick();
        assertNull(app.user);
        // The saved user is overwritten with an empty string rather than removed, so readString
        // returns "" here.
        assertEquals("", SPUtils.readString(app, YHLConstants.SAVE_NAME_USER));
        LoginActivity login = next(my, LoginActivity.class).get();
        // A fresh logo screen started after logout has no saved user and must finish into the
        // login screen instead of the main one.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitFor(logo::isFinishing);
        next(logo, LoginActivity.class);

        login(login, server.adminPhone, server.adminPassword);
        MyActivity adminMy = openMy(next(login, MainActivity.class).get());
        assertEquals(View.VISIBLE, adminMy.findViewById(R.id.layoutAdmin).getVisibility());
        openRow(adminMy, R.id.layoutAdmin, InputAdminPasswordDialogActivity.class);
    }

    /** Picks a picture of the given size, crops it and waits until the server keeps it as the user's avatar. */
    private void uploadAvatar(MyActivity my, int size) {
        // Captured first because the wait below ends only when the user's avatar URL differs from
        // this value.
        String before = app.user.headerImgUrl;
        // Granting storage permissions up front makes the header click open the picker popup
        // straight away, instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        my.findViewById(R.id.layoutHeader).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textViewAlbum).performClick();
        Intent pick = shadowOf(my).getNextStartedActivity();
        // Answering the album pick with a content URI is what makes MyActivity start the crop
        // intent read on the next line.
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(my).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The square bitmap's side is the value tests later read back as the loaded avatar's
        // width.
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitFor(() -> !before.equals(app.user.headerImgUrl));
    }

    /**
     * Two users upload avatars of different sizes, 300 and 200, so the width finally shown tells
     * whose file was loaded.
     */
    @Test
    public void pickedAndCroppedAvatarIsUploadedAndLoadsAfterNextLogin() {
        addUserWithDevice(DEV);
        MyActivity my = openMy(loginToMain());
        uploadAvatar(my, 300);

        // Another user's avatar, which the app sends under the same file name, leaves this one as it is.
        my.findViewById(R.id.buttonLogout).performClick();
        // A second phone with the shared test password gives a separate account whose upload uses
        // the same file name.
        server.addUser("13912345679", PASSWORD, false);
        LoginActivity login = login(next(my, LoginActivity.class).get(), "13912345679", PASSWORD);
        MyActivity other = openMy(next(login, MainActivity.class).get());
        uploadAvatar(other, 200);

        other.findViewById(R.id.buttonLogout).performClick();
        MyActivity again = openMy(loginToMain());
        ImageView header = again.findViewById(R.id.imageViewHeader);
        // After the first user logs back in, a header bitmap 300 wide proves their own avatar
        // loaded, not the other user's 200-wide one.
        waitFor(() -> ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 300);
    }

    @Test
    public void modifyPasswordThenNewOneLogsIn() {
        addUserWithDevice(DEV);
        ModifyPasswordActivity modify = openRow(openMy(loginToMain()), R.id.layoutModifyPassword, ModifyPasswordActivity.class);
        type(modify, R.id.editTextOldPassword, PASSWORD);
        type(modify, R.id.editTextNewPassword, "newpass2");
        type(modify, R.id.editTextConfirmPassword, "newpass3");
        modify.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("新的密码和确认密码必须相同", toastText());
        assertNull(modify.httpThread);

        type(modify, R.id.editTextConfirmPassword, "newpass2");
        modify.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("修改成功");
        // The screen finishes on a delay after the success toast; advancing 3000 ms lets that
        // close run before isFinishing is checked.
        later(3000);
        assertTrue(modify.isFinishing());

        // Clearing the in-memory user means the new login screen really authenticates, and
        // finishing proves "newpass2" was accepted.
        app.user = null;
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, "newpass2").isFinishing());
    }

    @Test
    public void deleteAccountNeedsPasswordAndRemovesThePhone() {
        addUserWithDevice(DEV);
        DeleteAccountActivity delete = openRow(openMy(loginToMain()), R.id.layoutDeleteAccount, DeleteAccountActivity.class);
        assertEquals(DEV, text(delete, R.id.textViewDeviceId));
        delete.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("请输入登录密码", toastText());
        assertNull(delete.httpThread);

        type(delete, R.id.editTextLoginPassword, PASSWORD);
        delete.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("用户：" + PHONE + "已删除成功");
        assertFalse(server.users.containsKey(PHONE));
        later(3000);
        LoginActivity login = next(delete, LoginActivity.class).get();
        assertFalse(login(login, PHONE, PASSWORD).isFinishing());
        assertNull(app.user);
    }

    @Test
    public void serviceRecordsInPagesOfSevenWithSearch() throws Exception {
        addUserWithDevice(DEV);
        for (int i = 0; i < 10; i++) {
            server.records.add(new JSONObject().put("phone", PHONE).put("devno", DEV).put("devname", i < 9 ? "一号塘" : "二号塘")
                    .put("itemkind", 1).put("itemname", "服务期").put("chargetime", "").put("digest", "").put("notifysuccess", 0));
        }
        ServiceRecordActivity records = openRow(openMy(loginToMain()), R.id.layoutServiceRecord, ServiceRecordActivity.class);
        ListView list = records.findViewById(R.id.listViewRecord);
        // Ten records at seven per page give 2 pages: the first shows 7 rows and the next page the
        // remaining 3.
        waitFor(() -> "共 2 页".equals(text(records, R.id.textViewTotalPage)));
        assertEquals(7, list.getAdapter().getCount());
        records.findViewById(R.id.layoutNextPage).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);

        // The search text matches only the tenth record's device name, so one record fills 1 page.
        type(records, R.id.editTextSearch, "二号");
        records.findViewById(R.id.buttonSearch).performClick();
        waitFor(() -> "共 1 页".equals(text(records, R.id.textViewTotalPage)));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("设备名称：二号塘", text(row, R.id.textViewDeviceName));

        type(records, R.id.editTextSearch, "无此设备");
        records.findViewById(R.id.buttonSearch).performClick();
        // A search with no matches reports 0 pages and shows the empty-data layout.
        waitFor(() -> "共 0 页".equals(text(records, R.id.textViewTotalPage)));
        assertEquals(View.VISIBLE, records.findViewById(R.id.layoutNoData).getVisibility());

        // Before any answer the page buttons do nothing.
        server.stop();
        ServiceRecordActivity unanswered = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        Thread sent = unanswered.httpThread;
        for (int id : new int[]{R.id.layoutNextPage, R.id.textViewFirstPage, R.id.textViewEndPage}) {
            unanswered.findViewById(id).performClick();
        }
        // assertSame shows that none of the three clicks replaced httpThread with a new request.
        assertSame(sent, unanswered.httpThread);
    }

    @Test
    public void wxShareAlarmPhonesSharedUsersAndContacts() throws Exception {
        addUserWithDevice(DEV);
        server.users.get(PHONE).alarmPhones[0] = "13900000001";
        server.devices.get(DEV).notify = true;
        server.shares.put(PHONE, new JSONArray().put(new JSONObject().put("shareid", "s1").put("nick", "老王").put("avatar", "")));
        MyActivity my = openMy(loginToMain());
        WxShareActivity wx = openRow(my, R.id.layoutWxShare, WxShareActivity.class);
        ListView devices = wx.findViewById(R.id.listViewDevice);
        ListView users = wx.findViewById(R.id.listViewSharedUser);
        waitFor(() -> "13900000001".equals(text(wx, R.id.editTextAlertPhone1)) && users.getAdapter() != null);
        ImageView code = wx.findViewById(R.id.imageViewShare);
        // The share code image is ready once it is a bitmap 200 pixels wide; until then the
        // drawable may be another type.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 200);
        // The device row's alert flag reflects the server's notify value seeded above.
        assertTrue(((YHLDevice) devices.getAdapter().getItem(0)).isOpenPhoneAlert);

        type(wx, R.id.editTextAlertPhone1, "");
        wx.findViewById(R.id.buttonSave).performClick();
        // With the only alarm phone cleared and the rest empty, saving is refused by a toast
        // before any request is sent.
        assertEquals("接警手机不能全部为空", toastText());

        type(wx, R.id.editTextAlertPhone2, "13900000002");
        // The view tagged "off0" in the first device row switches that device's phone alert off
        // before the save.
        devices.getAdapter().getView(0, null, devices).findViewWithTag("off0").performClick();
        wx.findViewById(R.id.buttonSave).performClick();
        waitForToast("保存成功");
        assertEquals("13900000002", server.users.get(PHONE).alarmPhones[1]);
        assertFalse(server.devices.get(DEV).notify);

        View userRow = users.getAdapter().getView(0, null, users);
        assertEquals("老王", text(userRow, R.id.textViewName));
        userRow.findViewWithTag("delete0").performClick();
        // The delete click starts a confirmation activity; answering it with RESULT_OK confirms
        // removal of the first shared user.
        shadowOf(wx).receiveResult(shadowOf(wx).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> server.shares.get(PHONE).length() == 0);
        waitFor(() -> wx.findViewById(R.id.textViewNoSharedUserInfo).getVisibility() == View.VISIBLE);

        // The cursor's "data1" and "display_name" columns hold the phone number and the name the
        // screen reads.
        MatrixCursor rows = new MatrixCursor(new String[] {"data1", "display_name"});
        rows.addRow(new Object[] {"13700000001", "张三"});
        // The BaseCursor forwards only moveToNext, getColumnIndex and getString to the
        // MatrixCursor; these are the only cursor calls this test supports.
        shadowOf(wx.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
            @Override public boolean moveToNext() { return rows.moveToNext(); }
            @Override public int getColumnIndex(String name) { return rows.getColumnIndex(name); }
            @Override public String getString(int i) { return rows.getString(i); }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Calling the permission callback directly with a grant stands in for the user's answer to
        // request code 0, which starts the contact read.
        wx.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The contact upload runs after a delay, so the clock is moved forward 1000 ms before
        // waiting for the server to store it.
        later(1000);
        waitFor(() -> server.contacts.containsKey(PHONE));
        assertEquals("张三", server.contacts.get(PHONE).getJSONObject(0).getString("name"));

        // Reopening the screen from the same "my" page checks that the saved second phone and
        // alert flag load back from the server.
        WxShareActivity back = openRow(my, R.id.layoutWxShare, WxShareActivity.class);
        waitFor(() -> "13900000002".equals(text(back, R.id.editTextAlertPhone2)));
        assertFalse(((YHLDevice) ((ListView) back.findViewById(R.id.listViewDevice)).getAdapter().getItem(0)).isOpenPhoneAlert);
    }

    @Test
    public void aboutVersionUpdateDownloadClearCacheAndHelp() throws Exception {
        addUserWithDevice(DEV);
        // Directory 1 is the cache the about screen measures and clears; directory 2 receives
        // downloaded update packages.
        File cache = FileUtils.getAppFilePath(app, 1), download = FileUtils.getAppFilePath(app, 2);
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            // 2048 bytes is exactly 2 KB, which the screen must show as "2.00KB" (2048 / 1024 =
            // 2.00).
            out.write(new byte[2048]);
        }
        MyActivity my = openMy(loginToMain());
        AboutActivity about = openRow(my, R.id.layoutAbout, AboutActivity.class);
        assertEquals("V0.7.2", text(about, R.id.textViewVersion));
        // With the server's version equal to the app's, the new-version marker ends up hidden, and
        // checking for updates only shows a toast.
        waitFor(() -> about.findViewById(R.id.imageViewNewVersion).getVisibility() == View.GONE);
        // The cache size label is filled in after a delay, so 300 ms are run before reading it.
        later(300);
        assertEquals("2.00KB", text(about, R.id.textViewCache));
        about.findViewById(R.id.layoutCheckUpdate).performClick();
        assertEquals("当前是最新版本，无需更新", toastText());

        about.findViewById(R.id.layoutHelp).performClick();
        // The help row opens a page that receives YHLConstants.HELP_URL in its "url" extra.
        assertEquals(YHLConstants.HELP_URL, shadowOf(about).getNextStartedActivity().getStringExtra("url"));

        // A server version above the app's makes the next about screen show the marker and offer a
        // download.
        server.version = "0.7.3";
        AboutActivity newer = openRow(my, R.id.layoutAbout, AboutActivity.class);
        // Waits until the most recent popup window has closed before reading the new-version
        // marker.
        waitFor(() -> !shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(View.VISIBLE, newer.findViewById(R.id.imageViewNewVersion).getVisibility());
        newer.findViewById(R.id.layoutCheckUpdate).performClick();
        // Confirming the update prompt with RESULT_OK starts the download into directory 2, under
        // the server's package name.
        shadowOf(newer).receiveResult(shadowOf(newer).getNextStartedActivity(), Activity.RESULT_OK, null);
        File apk = new File(download, server.apkName);
        waitFor(apk::exists);
        // Once the file exists, the next started intent must carry the APK MIME type, which asks
        // the system to install it.
        assertEquals("application/vnd.android.package-archive", shadowOf(newer).getNextStartedActivity().getType());

        newer.findViewById(R.id.layoutClearCache).performClick();
        // Clearing empties both the cache and download directories, after which the label reads
        // "0.00B".
        waitFor(() -> "0.00B".equals(text(newer, R.id.textViewCache)));
        assertEquals(0, cache.list().length);
        assertEquals(0, download.list().length);
    }

    @Test
    public void feedbackNeedsTextAndIsStored() throws Exception {
        addUserWithDevice(DEV);
        AboutActivity about = openRow(openMy(loginToMain()), R.id.layoutAbout, AboutActivity.class);
        FeedbackActivity feedback = openRow(about, R.id.layoutFeedback, FeedbackActivity.class);
        feedback.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("反馈内容不能为空", toastText());
        assertNull(feedback.httpThread);

        type(feedback, R.id.editTextContent, "增氧机报警太晚");
        type(feedback, R.id.editTextContact, "13700000009");
        feedback.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("反馈成功，感谢您的宝贵意见和建议");
        assertEquals("增氧机报警太晚", server.feedback.get(0).getString("comment"));
        assertEquals("13700000009", server.feedback.get(0).getString("contact"));
    }
}
