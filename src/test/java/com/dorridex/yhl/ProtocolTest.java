/*
 * Checks the app's request and reply layer without any screen or server: RequestArgument builds
 * JSON envelopes and byte frames, and Response parses replies and frames back into beans. Both
 * rely on static state, RequestArgument.tag (a counter stamped into numbered requests and frames)
 * and YHLUser.session, so each test sets what it needs before building. Replies are fed as literal
 * JSON strings, and a malformed reply is expected to yield a bean with an empty code rather than
 * an exception.
 */
package com.dorridex.yhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorridex.yhl.bean.DeviceCurrStatusBean;
import com.dorridex.yhl.bean.DeviceHistoryDataBean;
import com.dorridex.yhl.bean.DeviceParamBean;
import com.dorridex.yhl.bean.DeviceSocketBean;
import com.dorridex.yhl.bean.DeviceSyncControlBean;
import com.dorridex.yhl.bean.LogoffBean;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLUser;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.Response;
import com.dorridex.yhl.test.TestUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Request builders, reply parsers and device frames that no screen calls yet. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    /**
     * Success fields spliced into reply literals; the session matches the one setUp puts in
     * YHLUser.session.
     */
    private static final String OK = "\"acode\":\"0000\",\"atag\":\"3\",\"asession\":\"S1\"";
    private YHLUser user;
    private YHLDevice device;

    @Before
    public void setUp() {
        // session is static and outlives a test, so it is reset here; requests copy it into
        // RSession.
        YHLUser.session = "S1";
        user = new YHLUser();
        user.phone = "13912345678";
        user.password = "123456";
        user.no = "U1";
        device = new YHLDevice();
        // The same number appears as devno in the history sample and in the socket payload.
        device.no = "F407017A684C02";
    }

    @Test
    public void requestEnvelope() throws Exception {
        // Counter trace: login takes 126 and the counter then wraps to 0, the check-code request
        // takes 0, delete 1, the event list 2, and lettered F0 takes none, leaving 3.
        RequestArgument.tag = 126;
        JSONObject login = new JSONObject(RequestArgument.getLogin(user));
        assertEquals("2.0", login.getString("ver"));
        // Login is RType 11 and carries the preset tag and session in the envelope.
        assertEquals("11", login.getString("RType"));
        assertEquals("126", login.getString("RTag"));
        assertEquals("S1", login.getString("RSession"));
        // md5 in lowercase hex, bytes under 0x10 padded ("0a").
        assertEquals("e14fcd72fc01736928c70c08a0328de5", login.getJSONObject("RBody").getString("Password"));

        JSONObject checkcode = new JSONObject(RequestArgument.getCheckcode(user.phone));
        assertEquals("01", checkcode.getString("RType"));
        assertEquals("0", checkcode.getString("RTag"));

        JSONObject delete = new JSONObject(RequestArgument.getDeleteDevice(user, device));
        assertEquals("14", delete.getString("RType"));
        assertEquals("1", delete.getString("RTag"));
        // UserNo sits at envelope level, the device number inside RBody.
        assertEquals("U1", delete.getString("UserNo"));
        assertEquals(device.no, delete.getJSONObject("RBody").getString("DevNo"));

        // The event list is the one four-digit RType here.
        assertEquals("2901", new JSONObject(RequestArgument.getDeviceEventList(user, device, 1, 0)).getString("RType"));
        // Lettered types carry tag 0 and leave the counter alone.
        JSONObject update = new JSONObject(RequestArgument.getUpdate());
        assertEquals("F0", update.getString("RType"));
        assertEquals("0", update.getString("RTag"));
        assertEquals(3, RequestArgument.tag);
    }

    @Test
    public void historyRequestDaysAndReply() throws Exception {
        // Days are compared in the local yyyyMMdd form the request uses.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        long now = System.currentTimeMillis();
        // days = 1 asks for yesterday alone: start and end are both now minus 24 hours.
        JSONObject yesterday = new JSONObject(RequestArgument.getDeviceHistoryData(user, device, 1)).getJSONObject("RBody");
        assertEquals(day.format(new Date(now - 86400000L)), yesterday.getString("startDay"));
        assertEquals(yesterday.getString("startDay"), yesterday.getString("endDay"));
        // days = 3 ends today and starts two days back, covering three calendar days.
        JSONObject threeDays = new JSONObject(RequestArgument.getDeviceHistoryData(user, device, 3)).getJSONObject("RBody");
        assertEquals(day.format(new Date(now - 2 * 86400000L)), threeDays.getString("startDay"));
        assertEquals(day.format(new Date(now)), threeDays.getString("endDay"));

        // TestUtils.testStr is a history reply fixture for the same device.
        DeviceHistoryDataBean history = Response.parseDeviceHistoryData(TestUtils.testStr);
        assertEquals("0000", history.code);
        assertEquals("0", history.tag);
        assertEquals("F407017A684C02", history.deviceNo);
        // 640 samples, one without temp is left out.
        assertEquals(639, history.list.size());
        // Minutes count from midnight: the last kept sample, at 10:40, gives 10 * 60 + 40 = 640.
        assertEquals(0, history.list.get(0).minutes);
        assertEquals(10 * 60 + 40, history.list.get(638).minutes);
        // rongyang holds the sample's oxygen value.
        assertEquals(0.62, history.list.get(638).rongyang, 1e-9);
    }

    @Test
    public void statusParamAndControlReplies() {
        // Status fields come from lastdata; devtime in yyyyMMddHHmmss is reformatted with dashes
        // and colons.
        DeviceCurrStatusBean status = Response.parseDeviceCurrStatus("{" + OK + ",\"lastdata\":{\"devtime\":\"20190821103433\","
                + "\"oxygen\":2.23,\"temp\":29.5,\"oxystate\":1,\"oxychk\":0,\"tempchk\":1,\"pumpchk\":2,\"oxyswitch\":3,"
                + "\"powerstate\":0,\"clockenable\":1,\"clock1start\":\"0830\",\"clock1end\":\"2460\"}}");
        assertEquals("0000", status.code);
        assertEquals("2019-08-21 10:34:33", status.content.time);
        assertEquals(2.23, status.content.rongyang, 1e-9);
        assertEquals(2, status.content.pumpChk);
        // HHmm clock times gain a colon; 2460 is out of range and gives an empty string.
        assertEquals("08:30", status.content.clock1start);
        assertEquals("", status.content.clock1end);

        DeviceParamBean param = Response.parseDeviceParam("{" + OK + ",\"param\":{\"oxyll\":1.5,\"oxylh\":2.5,\"oxyh\":8,"
                + "\"dataweek\":3,\"clockenable\":0,\"clock1start\":\"2200\",\"clock1end\":\"0600\"}}");
        // Thresholds read as doubles, dataweek as an int, and clock times format as in the status
        // reply.
        assertEquals(1.5, param.content.oxyll, 1e-9);
        assertEquals(8, param.content.oxyh, 1e-9);
        assertEquals(3, param.content.dataweek);
        assertEquals("06:00", param.content.clock1end);

        // ackstate is read from a failed reply too.
        DeviceSyncControlBean control = Response.parseDeviceSyncControl(
                "{\"acode\":\"0203\",\"amsg\":\"设备无响应\",\"atag\":\"4\",\"asession\":\"S1\",\"abody\":{\"ackstate\":2}}");
        assertEquals("0203", control.code);
        assertEquals("设备无响应", control.msg);
        // ackstate 2 reads as ACK_STATE_FAILURE even though acode reports a failure.
        assertEquals(DeviceSyncControlBean.ACK_STATE_FAILURE, control.ackState);
    }

    @Test
    public void socketFrameRoundTrip() {
        // Tag 5 goes into the frame as the two digits 05, and the counter moves on to 6.
        RequestArgument.tag = 5;
        byte[] frame = RequestArgument.getTCPPackage("F4070170", (byte) 22, "{\"devno\":\"F407017A684C02\",\"isoffline\":0,"
                + "\"devtime\":\"20190821103433\",\"oxygen\":2.2,\"temp\":29.5,\"tag\":7,"
                + "\"state\":{\"oxyswitch\":2,\"workmode\":1,\"workstate\":1,\"pumpstate\":0,\"powerstate\":0}}");
        // The frame begins with byte 2 and ends with byte 3; parseSocket reads it back below.
        assertEquals(2, frame[0]);
        assertEquals(3, frame[frame.length - 1]);
        assertEquals(6, RequestArgument.tag);

        DeviceSocketBean bean = (DeviceSocketBean) Response.parseSocket(frame);
        assertEquals("F4070170", bean.userId);
        // Command and tag come back as two-digit strings; innerTag is the tag field inside the
        // JSON payload.
        assertEquals("22", bean.command);
        assertEquals("05", bean.tag);
        assertEquals(7, bean.innerTag);
        YHLDevice parsed = bean.content;
        assertEquals("F407017A684C02", parsed.no);
        // isoffline 0 maps to STATUS_ONLINE.
        assertEquals(YHLDevice.STATUS_ONLINE, parsed.status);
        assertEquals("2019-08-21 10:34:33", parsed.time);
        // oxyswitch 2 sets only the second switch flag.
        assertTrue(parsed.isOpenZengYangJi2 && !parsed.isOpenZengYangJi1);
        // A powerstate present in the payload sets isReadPowerState and keeps its value 0.
        assertTrue(parsed.isReadPowerState);
        assertEquals(0, parsed.powerState);

        // The TCP counter wraps at 127 as the HTTP one does.
        RequestArgument.tag = 126;
        // Tag 126 is used and the counter then wraps to 0; the non-JSON payload {OK} makes the
        // parse give null.
        assertNull(Response.parseSocket(RequestArgument.getTCPPackage("F4070170", (byte) 22, "{OK}")));
        assertEquals(0, RequestArgument.tag);
        // Command 99 with an empty payload parses to a LogoffBean.
        assertTrue(Response.parseSocket(RequestArgument.getTCPPackage("F4070170", (byte) 99, "")) instanceof LogoffBean);
        // A frame with a command the parser does not read gives null.
        assertNull(Response.parseSocket(RequestArgument.getTCPPackage("F4070170", (byte) 40, "{\"devno\":\"X\",\"isoffline\":0}")));
    }

    @Test
    public void brokenRepliesGiveEmptyCode() {
        // A reply that is not JSON at all gives an empty code, not an exception.
        assertEquals("", Response.parseResult("<html>502</html>").code);
        // A failure without amsg, a success without asession, a sample without devtime.
        assertEquals("", Response.parseResult("{\"acode\":\"0203\",\"atag\":\"1\",\"asession\":\"S1\"}").code);
        assertEquals("", Response.parseDeviceHistoryData("{\"acode\":\"0000\",\"atag\":\"1\",\"abody\":{\"devno\":\"X\",\"datas\":[]}}").code);
        assertEquals("", Response.parseDeviceHistoryData("{" + OK + ",\"abody\":{\"devno\":\"X\",\"datas\":[{\"oxygen\":1,\"temp\":2}]}}").code);
        // Status data under abody instead of lastdata, a threshold that is not a number, no atag.
        assertEquals("", Response.parseDeviceCurrStatus("{" + OK + ",\"abody\":{}}").code);
        assertEquals("", Response.parseDeviceParam("{" + OK + ",\"param\":{\"oxyll\":\"low\"}}").code);
        assertEquals("", Response.parseDeviceSyncControl("{\"acode\":\"0000\"}").code);
        DeviceHistoryDataBean failed = Response.parseDeviceHistoryData("{\"acode\":\"0203\",\"amsg\":\"无数据\",\"atag\":\"1\",\"asession\":\"S1\"}");
        // A failure that carries amsg keeps both its code and its message.
        assertEquals("0203", failed.code);
        assertEquals("无数据", failed.msg);
    }
}
