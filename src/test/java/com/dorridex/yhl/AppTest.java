package com.dorridex.yhl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorridex.save.SPUtils;
import com.dorridex.yhl.activity.LogoActivity;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.model.YHLUser;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.stub.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Base of the tests: a fresh stand-in backend on the ports the app names (server.example resolves
 * to 127.0.0.1 through stubs/hosts), and helpers to let the app's threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13912345678";
    protected static final String PASSWORD = "secret1";
    protected StandinServer server;
    protected YHLApplication app;

    @Before
    public void startServer() throws Exception {
        server = new StandinServer(9800, 9620);
        server.start();
        app = (YHLApplication) RuntimeEnvironment.getApplication();
        YHLUser.session = "";
        MainActivity.list.clear();
        app.isAgreeProtocol = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A user with a device of their own, registered at the stand-in. */
    protected void addUserWithDevice(String devNo) {
        server.addUser(PHONE, PASSWORD, false);
        server.putInStore(devNo, "554a", "89860000000000000001");
        StandinServer.Device device = server.devices.get(devNo);
        device.owner = PHONE;
        device.devname = "一号塘";
    }

    /** Starts the app with a saved user: LogoActivity logs in silently and opens the main screen. */
    protected MainActivity loginToMain() {
        YHLUser user = new YHLUser();
        user.phone = PHONE;
        user.password = PASSWORD;
        SPUtils.saveString(app, YHLConstants.SAVE_NAME_USER, user.getJSONString());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitFor(logo::isFinishing);
        MainActivity main = next(logo, MainActivity.class).get();
        waitFor(() -> !MainActivity.list.isEmpty());
        return main;
    }

    /** Starts the activity the given one asked for last. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no start of " + cls.getSimpleName(), intent != null && intent.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, intent).setup();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the popup that SuperActivity shows as progress box and as toast. */
    protected static String toastText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? "" : ((TextView) popup.getContentView().findViewById(R.id.textViewContent)).getText().toString();
    }

    protected static void waitForToast(String expected) {
        waitFor(() -> expected.equals(toastText()));
    }
}
