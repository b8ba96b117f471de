/*
 * Drives the device-service and payment screens under Robolectric against the inherited `server`,
 * moving from one screen to the next by taking the intent the previous screen started and building
 * that activity from it. addDevice seeds the server's record for the user's device and returns it,
 * so a test can later change balance, owner or the price catalogue and watch the app react.
 * openPayMain walks the service list, the device pick and the pay options, and keeps each
 * controller in a field for later checks. started() and open() consume Robolectric's queue of
 * started intents, so they must be called in the order the screens open. WeChat is simulated in
 * two ways: installWeChat registers a package the SDK accepts, and payResult builds a pay reply
 * aimed at WXPayEntryActivity.
 */
package com.dorridex.yhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.device.DeviceServiceActivity;
import com.dorridex.yhl.activity.pay.PayConfirmActivity;
import com.dorridex.yhl.activity.pay.PayMainActivity;
import com.dorridex.yhl.activity.pay.SelectDeviceListActivity;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.stub.StandinServer;
import com.dorridex.yhl.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;

/** Device service, the pay screens, WeChat pay and its result. */
public class PayTest extends AppTest {
    /**
     * Device number of the test user's device; the server also builds its charge tokens from it,
     * so the first 1-year option's token is DEV + "-Y1".
     */
    private static final String DEV = "YHL00000000001";
    /**
     * Package name used both for the installed WeChat package and as the sending package in
     * payResult; the pay intent in payMakesAnOrderAndHandsThePayReqToWeChat is expected to target
     * it.
     */
    private static final String WX = "com.tencent.mm";
    /**
     * The pay-chain controllers stay in fields because later assertions go back to earlier
     * screens: rows of the service and select lists, the intent of the pay screen, and whether
     * each screen finishes after a successful payment.
     */
    private ActivityController<DeviceServiceActivity> service;
    private ActivityController<SelectDeviceListActivity> select;
    private ActivityController<PayMainActivity> payMain;

    /** The user's device with its service ending in the given days and the given call balance. */
    private StandinServer.Device addDevice(int daysLeft, int balance) {
        // This call must come first: it creates the server-side record that the following lines
        // adjust.
        addUserWithDevice(DEV);
        StandinServer.Device d = server.devices.get(DEV);
        // Start is 100 days back and expiry daysLeft days ahead; with a negative daysLeft (-10 in
        // the expired test) the service has already lapsed, which changes the extension base on
        // the pay screen.
        d.startdate = LocalDate.now().minusDays(100).toString();
        d.expiry = LocalDate.now().plusDays(daysLeft).toString();
        d.balance = balance;
        // The map's own object is returned, so tests can change balance or owner after the screens
        // have loaded and the server sees it.
        return d;
    }

    /** Device service → pay → first device → PayMainActivity with its options loaded. */
    private PayMainActivity openPayMain() {
        // Each open below takes the next intent from the queue, so these steps must stay in this
        // order; an extra or skipped click makes open fail on its class check.
        loginToMain();
        service = Robolectric.buildActivity(DeviceServiceActivity.class).setup();
        ListView list = service.get().findViewById(R.id.listViewDevice);
        // Pay is pressed only once the list has its adapter; the later row(service, ...)
        // assertions read row 0 from that adapter.
        waitFor(() -> list.getAdapter() != null);
        service.get().findViewById(R.id.buttonPay).performClick();
        select = open(SelectDeviceListActivity.class);
        ((ListView) select.get().findViewById(R.id.listViewDevice)).performItemClick(null, 0, 0);
        // Clicking row 0 of the select list leads to the pay screen for that device.
        payMain = open(PayMainActivity.class);
        ListView ops = payMain.get().findViewById(R.id.listViewChargeOps);
        // Every assertion on rows of listViewChargeOps relies on this wait for the loaded options.
        waitFor(() -> ops.getAdapter() != null);
        return payMain.get();
    }

    /** The next start, past the splash's late start of the main screen that may come in between. */
    private Intent started() {
        Intent it;
        // getNextStartedActivity removes the intent it returns, so the loop discards any number of
        // MainActivity starts and yields the first other intent, or null once the queue is empty.
        do {
            it = shadowOf(app).getNextStartedActivity();
        } while (it != null && it.getComponent().getClassName().equals(MainActivity.class.getName()));
        return it;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent it = started();
        // An absent intent becomes a null class name, so it shows up as a failed equality with the
        // expected class rather than a NullPointerException.
        assertEquals(cls.getName(), it == null ? null : it.getComponent().getClassName());
        // Building from the started intent keeps the extras the previous screen put into it.
        return Robolectric.buildActivity(cls, it).setup();
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A fresh row is built each time (no recycled view), so it reflects the adapter's current
        // data, e.g. after pwrExpiryDate is changed in the first test.
        return list.getAdapter().getView(position, null, list);
    }

    /** Whether the view shows in the row: it and each parent up to the row are visible. */
    private static boolean showsIn(View row, int id) {
        // Walks from the found view up through its parents and stops at the row itself, whose own
        // visibility is not checked; a visible TextView inside a GONE container gives false.
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A WeChat package as the SDK checks it: WeChat's signature and its pay entry in the meta-data. */
    private void installWeChat() throws Exception {
        // The SDK keeps the expected signature in a private static field; reading it by reflection
        // lets the installed package carry exactly that value.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = WX;
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = WX;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WX + ".pay.PayEntry");
        // Called only between the two OK presses of payMakesAnOrderAndHandsThePayReqToWeChat, so
        // the same confirm screen is seen first without and then with WeChat.
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** The intent WeChat sends back after a payment: PayResp's bundle, its token and checksum. */
    private Intent payResult(int errCode) throws Exception {
        PayResp resp = new PayResp();
        // In payResultClosesThePayScreensOnlyOnSuccess, errCode 0 is expected to show 支付成功
        // (payment succeeded) and -2 用户取消 (user cancelled).
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The content, SDK version and app package go both into the extras and into the checksum
        // call below, so the two must use the same values.
        String content = "weixin://sendresp?appid=" + YHLConstants.WXPAY_APP_ID;
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Method checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a").getMethod("a", String.class, int.class, String.class);
        // Targets the app's WXPayEntryActivity directly; the result test builds that activity from
        // this intent without calling installWeChat.
        return new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", WX)
                .putExtra("_mmessage_checksum", (byte[]) checksum.invoke(null, content, sdk, WX));
    }

    @Test
    public void deviceServiceShowsTermsAndLeadsToConfirm() {
        // 200 days left keeps the service unexpired, so options extend from the current expiry; 15
        // is the call balance, shown as 停电呼叫15次 in the list and 15次 on the pay screen.
        StandinServer.Device d = addDevice(200, 15);
        PayMainActivity main = openPayMain();
        View dev = row(service.get(), R.id.listViewDevice, 0);
        assertEquals("一号塘", text(dev, R.id.textViewName));
        // The term is the start date then the expiry on two lines, with 起 (from) and 至 (until)
        // after them.
        assertEquals(d.startdate + "起\n" + d.expiry + "至", text(dev, R.id.textViewNetworkServiceTerm));
        assertEquals("停电呼叫15次", text(dev, R.id.textViewServiceItem1));
        assertEquals("ID:" + DEV, text(dev, R.id.textViewNo));
        // A SIM number that is present follows ICCID:; the expired test covers the empty case.
        assertEquals("ICCID:89860000000000000001", text(dev, R.id.textViewSimNo));
        assertTrue(showsIn(dev, R.id.textViewPwrServiceTerm));
        // A one-character power expiry date is no date: the whole power section hides.
        ListView devices = service.get().findViewById(R.id.listViewDevice);
        ((YHLDevice) devices.getAdapter().getItem(0)).pwrExpiryDate = "0";
        // Row 0 is rebuilt after the adapter's item was changed in place, so the new value is what
        // gets rendered.
        View noPower = row(service.get(), R.id.listViewDevice, 0);
        // Both the term text and the status icon must be hidden; either one visible fails the
        // check.
        assertFalse(showsIn(noPower, R.id.textViewPwrServiceTerm) || showsIn(noPower, R.id.imageViewStatus1));
        assertEquals(DEV, text(row(select.get(), R.id.listViewDevice, 0), R.id.textViewNo));

        assertEquals("一号塘", text(main, R.id.textViewDeviceName));
        assertEquals(DEV, text(main, R.id.textViewDeviceNo));
        assertEquals(d.expiry, text(main, R.id.textViewExpireDate));
        assertEquals("15次", text(main, R.id.textViewPwrBalance));
        LocalDate expiry = LocalDate.parse(d.expiry);
        // Row 0 is the default selection and only the selected row shows 延期至 (extended to): with
        // 200 days left the base is the current expiry, so option {1, 120} reads expiry + 1 year
        // for 120 yuan.
        assertEquals("1年  120元  延期至" + expiry.plusYears(1), text(row(main, R.id.listViewChargeOps, 0), R.id.textViewInfo));
        // Row 2 is not selected, so it shows years and price without an extension date.
        assertEquals("3年  300元", text(row(main, R.id.listViewChargeOps, 2), R.id.textViewInfo));
        ((ListView) main.findViewById(R.id.listViewChargeOps)).performItemClick(null, 1, 1);
        // After row 1 is clicked, it shows its own extension: expiry + 2 years for 220 yuan.
        assertEquals("2年  220元  延期至" + expiry.plusYears(2), text(row(main, R.id.listViewChargeOps, 1), R.id.textViewInfo));
        click(main, R.id.buttonOk);
        PayConfirmActivity confirm = open(PayConfirmActivity.class).get();
        assertEquals("一号塘", text(confirm, R.id.textViewDeviceName));
        assertEquals("2年服务费", text(confirm, R.id.textViewChargeContent));
        // The confirm screen shows the amount as a decimal, 220.0, where the option list shows
        // 220.
        assertEquals("220.0元", text(confirm, R.id.textViewChargeAmount));
    }

    @Test
    public void payMakesAnOrderAndHandsThePayReqToWeChat() throws Exception {
        addDevice(200, 15);
        PayMainActivity main = openPayMain();
        // OK with the default first option (1 year) leads to the confirm screen.
        click(main, R.id.buttonOk);
        PayConfirmActivity confirm = open(PayConfirmActivity.class).get();
        click(confirm, R.id.buttonOk);
        // Without WeChat installed the app shows 请首先安装微信app (install WeChat first).
        waitForToast("请首先安装微信app");
        // The order is created even so: the server names orders wx plus eight digits from the
        // order count, so the first is wx00000001, with token DEV-Y1.
        JSONObject order = server.orders.get("wx00000001");
        assertEquals(DEV + "-Y1", order.getString("chargetoken"));
        assertFalse(order.getBoolean("paid"));
        // Nothing was started and the payment was not marked successful.
        assertNull(started());
        assertFalse(app.isPaySuccess);

        installWeChat();
        click(confirm, R.id.buttonOk);
        // The second press makes a second order; waiting for the count lets the app receive the
        // reply before its intent is looked for.
        waitFor(() -> server.orders.size() == 2);
        Intent[] toWx = new Intent[1];
        // The array carries the intent across lambda calls; once it is found, the short-circuit
        // stops further started() calls, which would consume later intents.
        waitFor(() -> toWx[0] != null || (toWx[0] = started()) != null);
        assertEquals(WX, toWx[0].getComponent().getPackageName());
        // The request extras hold the app and partner ids from YHLConstants, the second order's
        // prepay id and the fixed package value Sign=WXPay.
        assertEquals(YHLConstants.WXPAY_APP_ID, toWx[0].getStringExtra("_wxapi_payreq_appid"));
        assertEquals(YHLConstants.WXPAY_PARTNER_ID, toWx[0].getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals("wx00000002", toWx[0].getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("Sign=WXPay", toWx[0].getStringExtra("_wxapi_payreq_packagevalue"));
        // Handing the request to WeChat does not mark the order paid on the server.
        assertFalse(server.orders.get("wx00000002").getBoolean("paid"));
    }

    @Test
    public void payResultClosesThePayScreensOnlyOnSuccess() throws Exception {
        StandinServer.Device d = addDevice(200, 15);
        PayMainActivity main = openPayMain();
        click(main, R.id.buttonOk);
        ActivityController<PayConfirmActivity> confirm = open(PayConfirmActivity.class);

        // The result screen is built straight from the reply intent; this test installs no WeChat
        // package.
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(-2)).setup().get();
        assertEquals("用户取消", text(cancelled, R.id.textViewResultInfo));
        click(cancelled, R.id.buttonOk);
        assertTrue(cancelled.isFinishing());
        // The pay screens act on the result when they resume, so pause().resume() drives that
        // check; after a cancel the confirm screen stays open.
        confirm.pause().resume();
        assertFalse(confirm.get().isFinishing());

        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(0)).setup().get();
        assertEquals("支付成功", text(paid, R.id.textViewResultInfo));
        click(paid, R.id.buttonOk);
        // After a success each of confirm, pay main and select finishes once resumed, closing the
        // whole pay chain back to the service list.
        for (ActivityController<?> c : new ActivityController<?>[]{confirm, payMain, select}) {
            c.pause().resume();
            assertTrue(c.get().isFinishing());
        }
        // The backend credits the payment; the device list reloads when the pay chain returns.
        d.balance = 65;
        // Delivers an activity result to the service screen as the end of the pay chain;
        // RESULT_CANCELED with no data still makes it fetch again.
        shadowOf(service.get()).receiveResult(new Intent(service.get(), SelectDeviceListActivity.class), Activity.RESULT_CANCELED, null);
        // The row changes from 15 to 65 calls only if the list is reloaded from the server.
        waitFor(() -> "停电呼叫65次".equals(text(row(service.get(), R.id.listViewDevice, 0), R.id.textViewServiceItem1)));
        assertFalse(service.get().isFinishing());
    }

    @Test
    public void expiredDeviceCallCountsAndRefusedOrder() {
        // Expired 10 days ago, with no calls left.
        StandinServer.Device d = addDevice(-10, 0);
        // An empty SIM number is shown as 暂无 (none yet).
        d.simno = "";
        PayMainActivity main = openPayMain();
        assertEquals("ICCID:暂无", text(row(service.get(), R.id.listViewDevice, 0), R.id.textViewSimNo));
        // An expired service is extended from the end of last month.
        LocalDate from = LocalDate.now().withDayOfMonth(1).minusDays(1);
        assertEquals("1年  120元  延期至" + from.plusYears(1), text(row(main, R.id.listViewChargeOps, 0), R.id.textViewInfo));

        // The call-count list stays GONE until its tab is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.listViewChargeNums).getVisibility());
        click(main, R.id.textViewTab1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.listViewChargeNums).getVisibility());
        // Row 0 is the server's first call option {20, 10}: 20 calls for 10 yuan.
        assertEquals("20次10元", text(row(main, R.id.listViewChargeNums, 0), R.id.textViewInfo));
        ((ListView) main.findViewById(R.id.listViewChargeNums)).performItemClick(null, 1, 1);
        click(main, R.id.buttonOk);
        PayConfirmActivity confirm = open(PayConfirmActivity.class).get();
        // Row 1 is option {50, 20}; the confirm screen names it 掉电报警 (power-loss alarm) and prices
        // it 20.0.
        assertEquals("掉电报警50次", text(confirm, R.id.textViewChargeContent));
        assertEquals("20.0元", text(confirm, R.id.textViewChargeAmount));

        // With no service-fee items, OK on the first tab leads nowhere.
        server.serviceOptions = new int[0][];
        // A second pay screen built from the same intent loads the catalogue again, now with no
        // service options.
        PayMainActivity empty = Robolectric.buildActivity(PayMainActivity.class, payMain.getIntent()).setup().get();
        waitFor(() -> ((ListView) empty.findViewById(R.id.listViewChargeOps)).getAdapter() != null);
        while (started() != null) ;
        // The queue was drained just before, so a null here means OK on the empty first tab
        // started nothing.
        click(empty, R.id.buttonOk);
        assertNull(started());

        // The device was unbound meanwhile: the server's refusal is shown and no order is made.
        d.owner = null;
        // The confirm screen from earlier is still alive; its OK asks the server for an order on a
        // device the user no longer owns.
        click(confirm, R.id.buttonOk);
        // The server's refusal text reaches the user as a toast.
        waitForToast("不是您的设备: " + DEV);
        // This test had no order accepted before, and the refused one is not stored, so the map
        // stays empty.
        assertTrue(server.orders.isEmpty());
    }
}
