/*
 * Robolectric tests that drive the account screens against a StandinServer through the AppTest
 * helpers. Between two activities, the tests take the started intent, then hand results back with
 * receiveResult, because Robolectric does not route results by itself. They cover agreement
 * consent and refusal, registering a scanned device and logging in, input rules that block
 * registration, password reset by SMS code, and switching the server address.
 */
package com.dorridex.yhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorridex.save.SPUtils;
import com.dorridex.yhl.activity.LogoActivity;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.UseConfirmActivity;
import com.dorridex.yhl.activity.common.CommonConfirmActivity;
import com.dorridex.yhl.activity.common.CommonWebContentActivity;
import com.dorridex.yhl.activity.common.QRScanActivity;
import com.dorridex.yhl.activity.user.CheckPhoneActivity;
import com.dorridex.yhl.activity.user.LoginActivity;
import com.dorridex.yhl.activity.user.RegActivity;
import com.dorridex.yhl.activity.user.ResetPasswordActivity;
import com.dorridex.yhl.activity.user.SetServerAddressActivity;
import com.dorridex.yhl.net.RequestURL;
import com.dorridex.yhl.stub.StandinServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Agreement, register (typed or scanned device number), forgot password and server address. */
public class AccountTest extends AppTest {
    /**
     * Fourteen characters, the device-number length registration demands; the thirteen-character
     * "yhl0000000000" below triggers the length toast.
     */
    private static final String DEV = "YHL00000000009";
    private static final String NEW_PHONE = "13700001111";

    private LoginActivity login() {
        // setup runs create, start and resume, so the agreement check in onCreate and isInLogin in
        // onResume both take effect.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The intent the activity started last, left in place for next(). */
    private static Intent started(Activity from) {
        // Waits because a start may follow a network reply. The intent is kept for receiveResult,
        // which needs it to route a result back.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Shows the scanner's camera a preview frame that holds the QR code of content. */
    private static void showQr(QRScanActivity scan, String content) throws Exception {
        // Non-null only while the scanner is resumed and the camera permission has been granted.
        Camera camera = scan.getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // Encoded at the preview size, so each matrix cell maps to one luma byte.
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h);
        // NV21 is a full Y plane plus interleaved chroma at a quarter of the pixels. Example: a
        // 320×240 preview takes 76800 + 38400 = 115200 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) nv21[y * w + x] = m.get(x, y) ? 0 : (byte) 255;
        // Dark modules are 0 and light ones 255. A chroma of 128 is neutral grey, though the
        // scanner reads only the Y plane.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        // onPreviewFrame decodes within this call, which is why the caller can assert isFinishing
        // right after.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    @Test
    public void firstStartAsksAgreementOnceAndOpensProtocol() throws Exception {
        // A false flag makes LoginActivity.onCreate open UseConfirmActivity.
        app.isAgreeProtocol = false;
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The logo page has started the login page once it is finishing.
        waitFor(logo::isFinishing);
        LoginActivity login = next(logo, LoginActivity.class).get();
        Intent asked = started(login);
        UseConfirmActivity confirm = next(login, UseConfirmActivity.class).get();

        click(confirm, R.id.textViewServiceProtocol);
        CommonWebContentActivity page = next(confirm, CommonWebContentActivity.class).get();
        assertEquals("服务协议", text(page, R.id.textViewTitle));
        WebView web = page.findViewById(R.id.webViewContent);
        assertEquals("file:///android_asset/serviceprotocol.html", shadowOf(web).getLastLoadedUrl());
        // Throws, and so fails the test, if serviceprotocol.html is absent from the app's assets.
        app.getAssets().open("serviceprotocol.html").close();

        click(confirm, R.id.buttonOk);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // LoginActivity quits unless app.isAgreeProtocol is now true, so staying open shows that
        // the OK button set the flag.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, null);
        assertFalse(login.isFinishing());

        // The next start reads the saved consent and does not ask again.
        app.isAgreeProtocol = false;
        // Setting up the logo page restores the flag from the saved consent, as the next line
        // asserts.
        LogoActivity logo2 = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertTrue(app.isAgreeProtocol);
        waitFor(logo2::isFinishing);
        LoginActivity login2 = next(logo2, LoginActivity.class).get();
        // No started activity means login2 skipped the agreement screen.
        assertNull(shadowOf(login2).getNextStartedActivity());
    }

    @Test
    public void refusingAgreementQuits() {
        app.isAgreeProtocol = false;
        // Back out of the agreement: the login page gets RESULT_CANCELED and quits.
        LoginActivity login = login();
        Intent asked = started(login);
        UseConfirmActivity confirm = next(login, UseConfirmActivity.class).get();
        confirm.onBackPressed();
        // Backing out leaves RESULT_CANCELED with the flag still false, which makes
        // onActivityResult quit.
        shadowOf(login).receiveResult(asked, shadowOf(confirm).getResultCode(), null);
        assertTrue(login.isFinishing());

        // Its cancel button quits every page at once.
        LoginActivity login2 = login();
        // The agreement screen is taken without started(), since it opens within onCreate.
        UseConfirmActivity confirm2 = next(login2, UseConfirmActivity.class).get();
        click(confirm2, R.id.buttonCancel);
        assertTrue(login2.isFinishing() && confirm2.isFinishing());
        assertFalse(app.isAgreeProtocol);
        // The preference still reads empty, so refusing saved no consent.
        assertEquals("", SPUtils.readString(app, YHLConstants.SAVE_NAME_AGREE_PROTOCOL));
    }

    @Test
    public void registerWithScannedDeviceThenLogIn() throws Exception {
        // Stocks DEV at the server so registration can bind it; the other two values are passed
        // through as given.
        server.putInStore(DEV, "554a", "89860000000000000009");
        LoginActivity login = login();
        click(login, R.id.textViewReg);
        RegActivity reg = next(login, RegActivity.class).get();

        // Without the camera permission the scan only asks for it.
        click(reg, R.id.imageViewScan);
        assertEquals(Manifest.permission.CAMERA, shadowOf(reg).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(reg).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(reg, R.id.imageViewScan);
        Intent scanIntent = started(reg);
        QRScanActivity scan = next(reg, QRScanActivity.class).get();
        // Scans the lower-case form; the next assert shows that the register page upper-cases it.
        showQr(scan, DEV.toLowerCase());
        assertTrue(scan.isFinishing());
        shadowOf(reg).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals(DEV, text(reg, R.id.editTextDeviceNo));

        type(reg, R.id.editTextPhone, NEW_PHONE);
        type(reg, R.id.editTextPassword, PASSWORD);
        type(reg, R.id.editTextConfirmPassword, PASSWORD);
        click(reg, R.id.buttonReg);
        Intent confirmIntent = started(reg);
        CommonConfirmActivity confirm = next(reg, CommonConfirmActivity.class).get();
        ImageView icon = confirm.findViewById(R.id.imageViewIcon);
        assertTrue(icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null);
        // The server has recorded the owner before the confirmation is closed.
        assertEquals(NEW_PHONE, server.devices.get(DEV).owner);
        assertEquals("直接登录", text(confirm, R.id.buttonOk));
        click(confirm, R.id.buttonOk);
        shadowOf(reg).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), null);

        // Waits for what RegActivity starts after the confirmation; the login has completed by
        // then.
        started(reg);
        StandinServer.User user = server.users.get(NEW_PHONE);
        assertEquals(user.userno, app.user.no);
        // The server keeps the registration time without dashes and the app keeps it with dashes,
        // so the dashes are stripped before comparing.
        assertEquals(user.regtime, app.user.regTime.replace("-", ""));
        assertEquals("0", app.user.isAdminSign);
        next(reg, MainActivity.class);
        // MainActivity.list is static and fills after a reply, hence the wait.
        waitFor(() -> !MainActivity.list.isEmpty());
        assertEquals(DEV, MainActivity.list.get(0).no);
    }

    @Test
    public void registerMistakesSendNothing() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.editTextDeviceNo, "yhl0000000000");
        assertEquals("YHL0000000000", text(reg, R.id.editTextDeviceNo));
        type(reg, R.id.editTextPhone, NEW_PHONE);
        type(reg, R.id.editTextPassword, PASSWORD);
        // Password mismatch is reported before the thirteen-character device number, so the checks
        // run mismatch, then length 14, then password length.
        type(reg, R.id.editTextConfirmPassword, "secret2");
        click(reg, R.id.buttonReg);
        assertEquals("密码和确认密码不相同", toastText());

        type(reg, R.id.editTextConfirmPassword, PASSWORD);
        click(reg, R.id.buttonReg);
        assertEquals("设备id必须是14位", toastText());

        type(reg, R.id.editTextDeviceNo, DEV);
        // Five and thirteen characters, one outside each end of the 6–12 range.
        for (String password : new String[] {"12345", "1234567890123"}) {
            type(reg, R.id.editTextPassword, password);
            type(reg, R.id.editTextConfirmPassword, password);
            click(reg, R.id.buttonReg);
            assertEquals("请输入6-12位密码", toastText());
        }
        // A null httpThread proves that no attempt reached the network.
        assertNull(reg.httpThread);
    }

    @Test
    public void forgotPasswordResetsWithSmsCode() {
        server.addUser(PHONE, PASSWORD, false);
        LoginActivity login = login();
        click(login, R.id.textViewForgot);
        ActivityController<CheckPhoneActivity> checkCtl = next(login, CheckPhoneActivity.class);
        CheckPhoneActivity check = checkCtl.get();
        assertEquals("忘记密码", text(check, R.id.textViewTitle));
        type(check, R.id.editTextPhone, PHONE);
        click(check, R.id.textViewGetCheckcode);
        // The reply to the code request sets app.checkcodeBean; lastCheckCode then reads the code
        // the server sent.
        waitFor(() -> app.checkcodeBean != null);
        String code = server.lastCheckCode(PHONE);

        // A wrong code shows a toast and starts no activity.
        type(check, R.id.editTextCheckcode, code + "1");
        click(check, R.id.buttonSubmit);
        assertEquals("请输入有效的验证码", toastText());
        assertNull(shadowOf(check).getNextStartedActivity());

        type(check, R.id.editTextCheckcode, code);
        click(check, R.id.buttonSubmit);
        ResetPasswordActivity reset = next(check, ResetPasswordActivity.class).get();
        assertEquals(PHONE, text(reset, R.id.textViewPhone));
        type(reset, R.id.editTextNewPassword, "newpass9");
        type(reset, R.id.editTextConfirmPassword, "newpass9");
        click(reset, R.id.buttonSubmit);
        waitFor(reset::isFinishing);
        // The pause and resume cycle is what makes CheckPhoneActivity finish once the reset is
        // done.
        checkCtl.pause().resume();
        assertTrue(check.isFinishing());

        type(login, R.id.editTextPhone, PHONE);
        type(login, R.id.editTextPassword, PASSWORD);
        click(login, R.id.buttonLogin);
        // The old password now fails, with the server's message shown.
        waitForToast("手机号或密码错误");
        type(login, R.id.editTextPassword, "newpass9");
        click(login, R.id.buttonLogin);
        waitFor(login::isFinishing);
    }

    @Test
    public void serverAddressSendsNextRequestThere() throws Exception {
        // Its HTTP port, 9811, is the one typed below; the second port is passed through as given.
        StandinServer other = new StandinServer(9811, 9631);
        other.start();
        try {
            other.addUser(NEW_PHONE, PASSWORD, false);
            LoginActivity login = login();
            click(login, R.id.textViewServerAddress);
            SetServerAddressActivity set = next(login, SetServerAddressActivity.class).get();
            assertEquals("server.example", text(set, R.id.editTextServer));
            type(set, R.id.editTextPort, "");
            type(set, R.id.editTextSocketPort, "9000");
            click(set, R.id.buttonSubmit);
            assertEquals("请输入服务器端口", toastText());
            // An empty port is rejected and the default address stays in use.
            assertEquals("http://server.example:9800/ht/", RequestURL.HTTP_SERVER);

            type(set, R.id.editTextPort, "9811");
            click(set, R.id.buttonSubmit);
            assertTrue(set.isFinishing());
            assertEquals("http://server.example:9811/ht/", RequestURL.HTTP_SERVER);
            // Reopened, the screen shows the address in use, and 提交 keeps it.
            click(login, R.id.textViewServerAddress);
            SetServerAddressActivity again = next(login, SetServerAddressActivity.class).get();
            assertEquals("9811", text(again, R.id.editTextPort));
            type(again, R.id.editTextSocketPort, "9000");
            click(again, R.id.buttonSubmit);
            assertEquals("http://server.example:9811/ht/", RequestURL.HTTP_SERVER);

            // The user exists only at the other server.
            type(login, R.id.editTextPhone, NEW_PHONE);
            type(login, R.id.editTextPassword, PASSWORD);
            click(login, R.id.buttonLogin);
            waitFor(login::isFinishing);
            // The user number from the other server proves that the login went there.
            assertEquals(other.users.get(NEW_PHONE).userno, app.user.no);
        } finally {
            // RequestURL's fields are static and outlive this test, so they are restored to the
            // default port in the same form the asserts use.
            RequestURL.PORT = "9800";
            RequestURL.HTTP_SERVER = "http://" + RequestURL.SERVER + ":" + RequestURL.PORT + "/ht/";
            other.stop();
        }
    }
}
