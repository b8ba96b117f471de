/*
 * Runs the start screens under Robolectric against the inherited test server: the splash with and
 * without a saved user, the login form with good and bad input, and the device list that follows.
 * Screens are followed by waiting for the current one to finish and then checking, through next(),
 * which activity it started.
 */
package com.dorridex.yhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dorridex.save.SPUtils;
import com.dorridex.yhl.activity.LogoActivity;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Splash, silent login, login and the device list. */
public class StartTest extends AppTest {

    @Test
    public void startWithoutSavedUserShowsVersionThenLogin() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The version shown matches the 0.7.2 the server reports by default.
        assertEquals("渔好乐 V0.7.2", text(logo, R.id.textViewVer));
        // With no saved user the splash finishes by itself and leads to the login screen.
        waitFor(logo::isFinishing);
        next(logo, LoginActivity.class);
    }

    @Test
    public void startWithSavedUserLogsInSilentlyAndRestoresFishKinds() {
        addUserWithDevice("YHL00000000001");
        // The saved list uses id 9, which the server's fish kinds (1 to 5) lack, so finding it
        // proves the restore came from storage.
        SPUtils.saveString(app, YHLConstants.SAVE_NAME_FISH_KIND_LIST, "[{\"id\":\"9\",\"name\":\"鳜鱼\"}]");
        Robolectric.buildActivity(LogoActivity.class).setup();
        // Checked straight after setup, so the restore happens while the splash is created, before
        // any reply.
        assertEquals("9", app.fishKindList.get(0).id);
        MainActivity main = loginToMain();
        // MainActivity.list is static and holds the loaded devices.
        assertEquals("一号塘", MainActivity.list.get(0).name);
        // MainActivity saves the server's catalogue for the next start.
        waitFor(() -> SPUtils.readString(app, YHLConstants.SAVE_NAME_FISH_KIND_LIST).contains("草鱼"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginShowsDeviceRows() {
        addUserWithDevice("YHL00000000001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextPhone, PHONE);
        type(login, R.id.editTextPassword, PASSWORD);
        login.findViewById(R.id.buttonLogin).performClick();
        waitFor(login::isFinishing);
        // The user object keeps the password as typed, not its md5.
        assertEquals(PASSWORD, app.user.password);
        assertFalse(app.user.no.isEmpty());
        MainActivity main = next(login, MainActivity.class).get();
        waitFor(() -> !MainActivity.list.isEmpty());
        ListView listView = main.findViewById(R.id.listViewDevice);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("一号塘", text(row, R.id.textViewName));
        // The number label uses a full-width colon.
        assertEquals("No：YHL00000000001", text(row, R.id.textViewNo));
        // A device that never reported shows offline with zero temperature and oxygen, as the
        // server's default readings give.
        assertEquals("离线", text(row, R.id.textViewStatusInfo));
        assertEquals("0℃", text(row, R.id.textViewTemp));
        assertEquals("0mg/L", text(row, R.id.textViewRongyang));
        assertEquals(PHONE, new com.dorridex.yhl.model.YHLUser(SPUtils.readString(app, YHLConstants.SAVE_NAME_USER)).phone);
    }

    @Test
    public void loginMistakes() {
        server.addUser(PHONE, PASSWORD, false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonLogin).performClick();
        // An empty phone is rejected before any request is sent: no HTTP thread exists.
        assertEquals("请输入手机号", toastText());
        assertNull(login.httpThread);

        type(login, R.id.editTextPhone, PHONE);
        type(login, R.id.editTextPassword, "wrong99");
        login.findViewById(R.id.buttonLogin).performClick();
        // The wrong password does reach the server; once it replies, the connecting toast gives
        // way to a non-empty message.
        waitFor(() -> login.httpThread.isResponse);
        waitFor(() -> !toastText().startsWith("正在联网"));
        assertFalse(toastText().isEmpty());
        // No user is set and no screen is started.
        assertNull(app.user);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
