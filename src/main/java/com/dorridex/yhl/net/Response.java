/*
 * Turns messages from the server and from devices into result beans for the rest of the app. There
 * are three kinds of input. parseSocket reads a raw byte frame, parseMQTTMessage reads a JSON push
 * message, and the remaining parse methods read HTTP JSON replies wrapped in an
 * acode/atag/asession envelope. Most envelope parsers read the body only when acode is "0000" and
 * otherwise read amsg. Every method catches its own exceptions and prints the stack trace only
 * when YHLApplication.isInTestMode is on. On failure parseSocket returns null, and every other
 * parser except parsePreSubmitOrder resets code to an empty string. The private parseClock helper
 * is shared by the socket, MQTT, device list, status and parameter parsers to turn HHmm clock
 * values into HH:mm.
 */
package com.dorridex.yhl.net;

import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.bean.ChargeItemListBean;
import com.dorridex.yhl.bean.CheckcodeBean;
import com.dorridex.yhl.bean.DeviceAlertInfoBean;
import com.dorridex.yhl.bean.DeviceCurrStatusBean;
import com.dorridex.yhl.bean.DeviceEventListBean;
import com.dorridex.yhl.bean.DeviceExpiredAlertBean;
import com.dorridex.yhl.bean.DeviceHistoryDataBean;
import com.dorridex.yhl.bean.DeviceListBean;
import com.dorridex.yhl.bean.DeviceParamBean;
import com.dorridex.yhl.bean.DeviceServiceRecordListBean;
import com.dorridex.yhl.bean.DeviceSharedUserListBean;
import com.dorridex.yhl.bean.DeviceSocketBean;
import com.dorridex.yhl.bean.DeviceSyncControlBean;
import com.dorridex.yhl.bean.FishKindListBean;
import com.dorridex.yhl.bean.LoginBean;
import com.dorridex.yhl.bean.LogoffBean;
import com.dorridex.yhl.bean.PreSubmitOrderBean;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.bean.SocketBean;
import com.dorridex.yhl.bean.UpdateBean;
import com.dorridex.yhl.bean.UploadImageBean;
import com.dorridex.yhl.model.YHLChargeItem;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLDeviceAlertInfo;
import com.dorridex.yhl.model.YHLDeviceEvent;
import com.dorridex.yhl.model.YHLDeviceHistoryDataItem;
import com.dorridex.yhl.model.YHLDeviceServiceRecord;
import com.dorridex.yhl.model.YHLFishKind;
import com.dorridex.yhl.model.YHLSharedUser;
import com.dorridex.yhl.model.YHLUpdate;
import com.dorridex.yhl.model.YHLUser;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A stateless holder of static methods. Each call builds a fresh bean. The only outside state read
 * is YHLApplication.isInTestMode, which gates console output, and YHLConstants.PAGE_SIZE2, which
 * is used for paging.
 */
public class Response {

    /**
     * Splits a device frame at fixed byte offsets. Byte 0 is skipped, bytes 1–8 are the user id,
     * bytes 9–10 the command and bytes 11–12 the tag. The body runs from offset 13 up to, but not
     * including, the last byte, so a 40-byte frame yields a 26-byte body. Returns null for an
     * "{OK}" body, for commands outside the handled sets and for any exception, including frames
     * shorter than 14 bytes, so callers must check for null.
     */
    public static SocketBean parseSocket(byte[] data) {
        DeviceSocketBean deviceSocketBean = null;
        try {
            // The three header slices are decoded with the platform default charset, while the
            // body is decoded as UTF-8 explicitly.
            String userId = new String(data, 1, 8);
            String cmd = new String(data, 9, 2);
            String tag = new String(data, 11, 2);
            String responseStr = new String(data, 13, data.length - 14, StandardCharsets.UTF_8);
            if (YHLApplication.isInTestMode) {
                System.out.println("userId:" + userId + "  command:" + cmd + "  tag:" + tag + "  body:" + responseStr);
            }

            // A plain acknowledgement body carries nothing to hand on, so the caller gets null,
            // the same as for a failure.
            if ("{OK}".equals(responseStr)) return null;

            // This check runs before any JSON parsing, so a logoff body does not need to be valid
            // JSON. Command "99" alone is enough to produce a LogoffBean, whatever the body holds.
            if (responseStr.startsWith("{LOGOFF") || "99".equals(cmd)) {
                return new LogoffBean();
            }

            // The header fields and the raw body are copied onto the bean before the JSON is
            // parsed. Any exception after this point still discards the bean, and null is
            // returned.
            deviceSocketBean = new DeviceSocketBean();
            deviceSocketBean.userId = userId;
            deviceSocketBean.command = cmd;
            deviceSocketBean.tag = tag;
            deviceSocketBean.body = responseStr;

            YHLDevice device = new YHLDevice();

            JSONObject obj = new JSONObject(responseStr);
            // The JSON "tag" is stored separately as innerTag. The header tag stays the
            // two-character string read from the frame.
            if (obj.has("tag") && !obj.isNull("tag")) {
                deviceSocketBean.innerTag = obj.getInt("tag");
            }

            // devno and isoffline are required for every handled command; if either is missing,
            // the whole frame yields null.
            device.no = obj.getString("devno");

            // Only 0 means online. Any other value, such as 1 or 2, maps to offline.
            if (obj.getInt("isoffline") == 0) {
                device.status = YHLDevice.STATUS_ONLINE;
            } else {
                device.status = YHLDevice.STATUS_OFFLINE;
            }
            if (obj.has("islost")) {
                device.isLost = obj.getInt("islost") == 1;
            }

            // Commands "22", "25" and "27" carry a full status snapshot. Here devtime, oxygen and
            // temp are required, and every other group below is optional.
            if ("22".equals(cmd) || "25".equals(cmd) || "27".equals(cmd)) {
                device.time = obj.getString("devtime");
                // Converts the compact yyyyMMddHHmmss text into yyyy-MM-dd HH:mm:ss. A devtime in
                // any other shape makes parse throw, and the whole frame becomes null.
                device.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(device.time));
                device.rongyang = obj.getDouble("oxygen");
                device.temp = obj.getDouble("temp");
                // alarm is read only when isalarm is present. An alarm text sent without isalarm
                // is ignored.
                if (obj.has("isalarm")) {
                    device.isAlarm = obj.getInt("isalarm");
                    if (obj.has("alarm")) {
                        device.alarm = obj.getString("alarm");
                    }
                }
                if (obj.has("oxystate") && !obj.isNull("oxystate")) {
                    device.oxyState = obj.getInt("oxystate");
                }
                if (obj.has("tempstate") && !obj.isNull("tempstate")) {
                    device.tempState = obj.getInt("tempstate");
                }
                if (obj.has("state") && !obj.isNull("state")) {
                    // Once a state object is present, its oxyswitch, workmode, workstate and
                    // pumpstate keys are all required; powerstate alone is optional.
                    JSONObject state = obj.getJSONObject("state");
                    device.oxySwitch = state.getInt("oxyswitch");
                    device.workMode = state.getInt("workmode");
                    device.workState = state.getInt("workstate");
                    // The two flags are derived from one value: oxyswitch 1 turns on only the
                    // first, 2 only the second, 3 both, and 0 or any other value neither.
                    device.isOpenZengYangJi1 = device.oxySwitch == 1 || device.oxySwitch == 3;
                    device.isOpenZengYangJi2 = device.oxySwitch == 2 || device.oxySwitch == 3;
                    device.pumpSwitch = state.getInt("pumpstate");
                    if (state.has("powerstate") && !state.isNull("powerstate")) {
                        // isReadPowerState is set only when powerstate actually came in this
                        // frame. This lets readers tell a reported value apart from the field's
                        // default.
                        device.isReadPowerState = true;
                        device.powerState = state.getInt("powerstate");
                    }
                }
                if (obj.has("powervol")) {
                    device.powerVol = obj.getDouble("powervol");
                }

                // Each fault flag is read on its own and is left at its default when the key is
                // absent or null.
                if (obj.has("fault") && !obj.isNull("fault")) {
                    JSONObject fault = obj.getJSONObject("fault");
                    if (fault.has("oxychk") && !fault.isNull("oxychk"))
                        device.oxyChk = fault.getInt("oxychk");
                    if (fault.has("tempchk") && !fault.isNull("tempchk"))
                        device.tempChk = fault.getInt("tempchk");
                    if (fault.has("pumpchk") && !fault.isNull("pumpchk"))
                        device.pumpChk = fault.getInt("pumpchk");
                    if (fault.has("powerchk") && !fault.isNull("powerchk"))
                        device.powerChk = fault.getInt("powerchk");
                    if (fault.has("powerlow") && !fault.isNull("powerlow"))
                        device.powerLow = fault.getInt("powerlow");
                }

                // In this branch the three thresholds go into device.param.oxyLL, oxyLH and oxyH.
                // The "23"/"26" branch stores them in device.oxyll, oxylh and oxyh instead.
                if (obj.has("param") && !obj.isNull("param")) {
                    JSONObject param = obj.getJSONObject("param");
                    device.param.oxyLL = param.getDouble("oxyll");
                    device.param.oxyLH = param.getDouble("oxylh");
                    device.param.oxyH = param.getDouble("oxyh");
                    device.clockenable = param.getInt("clockenable");
                    // Clock values pass through parseClock, so an out-of-range time becomes an
                    // empty string rather than failing the frame.
                    device.clock1start = parseClock(param.getString("clock1start"));
                    device.clock1end = parseClock(param.getString("clock1end"));
                }

                if (obj.has("correct") && !obj.isNull("correct")) {
                    JSONObject correct = obj.getJSONObject("correct");
                    // The (int) cast truncates toward zero, so a powervol of 12.9 becomes "12" and
                    // -3.7 becomes "-3".
                    double powervol = correct.getDouble("powervol");
                    double oxyelectrodead = correct.getDouble("oxyelectrodead");
                    double oxystimulatead = correct.getDouble("oxystimulatead");
                    double pumpad = correct.getDouble("pumpad");
                    device.powerVolStr = "" + (int) powervol;    // 只取整数部分
                    DecimalFormat oxyAdFormat = new DecimalFormat("0.00");  // 保留2位小数
                    DecimalFormat pumpAdFormat = new DecimalFormat("0.0");  // 保留1位小数
                    // DecimalFormat here uses the default locale's symbols, so the separator can
                    // differ by locale. With a dot separator, 3.456 gives "3.46" and 3.4 gives
                    // "3.40", while 7 gives "7.0" for pumpAdStr.
                    device.oxyElectrodeadStr = oxyAdFormat.format(oxyelectrodead);
                    device.oxyStimulateadStr = oxyAdFormat.format(oxystimulatead);
                    device.pumpAdStr = pumpAdFormat.format(pumpad);
                }

                // Only this branch and the "23"/"26" branch return the bean. Every other command
                // falls through the if chain to the final null.
                deviceSocketBean.content = device;
                return deviceSocketBean;
            } else if ("23".equals(cmd) || "26".equals(cmd)) {
                JSONObject param = obj.getJSONObject("param");
                // Marks that this device object carries parameter values, which the snapshot
                // branch above does not set.
                device.isHasParam = true;

                if (obj.has("devtime") && !obj.isNull("devtime")) {
                    device.time = obj.getString("devtime");
                    device.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(device.time));
                }
                if (obj.has("oxygen") && !obj.isNull("oxygen")) {
                    device.rongyang = obj.getDouble("oxygen");
                }
                if (obj.has("temp") && !obj.isNull("temp")) {
                    device.temp = obj.getDouble("temp");
                }
                if (obj.has("oxystate") && !obj.isNull("oxystate")) {
                    device.oxyState = obj.getInt("oxystate");
                }
                if (obj.has("tempstate") && !obj.isNull("tempstate")) {
                    device.tempState = obj.getInt("tempstate");
                }

                // dataweek, the three thresholds, clockenable and both clock strings are all
                // required inside param.
                device.dataweek = param.getInt("dataweek");
                device.oxyll = param.getDouble("oxyll");
                device.oxylh = param.getDouble("oxylh");
                device.oxyh = param.getDouble("oxyh");
                device.clockenable = param.getInt("clockenable");
                device.clock1start = parseClock(param.getString("clock1start"));
                device.clock1end = parseClock(param.getString("clock1end"));
                if (obj.has("powervol")) {
                    device.powerVol = obj.getDouble("powervol");
                }

                if (obj.has("fault") && !obj.isNull("fault")) {
                    JSONObject fault = obj.getJSONObject("fault");
                    // In this branch the fault object may also carry oxystate and tempstate.
                    // Because they are assigned after the top-level values read above, they
                    // override them.
                    if (fault.has("oxystate") && !fault.isNull("oxystate"))
                        device.oxyState = fault.getInt("oxystate");
                    if (fault.has("tempstate") && !fault.isNull("tempstate"))
                        device.tempState = fault.getInt("tempstate");
                    if (fault.has("oxychk") && !fault.isNull("oxychk"))
                        device.oxyChk = fault.getInt("oxychk");
                    if (fault.has("tempchk") && !fault.isNull("tempchk"))
                        device.tempChk = fault.getInt("tempchk");
                    if (fault.has("pumpchk") && !fault.isNull("pumpchk"))
                        device.pumpChk = fault.getInt("pumpchk");
                    if (fault.has("powerchk") && !fault.isNull("powerchk"))
                        device.powerChk = fault.getInt("powerchk");
                    if (fault.has("powerlow") && !fault.isNull("powerlow"))
                        device.powerLow = fault.getInt("powerlow");
                }

                if (obj.has("correct") && !obj.isNull("correct")) {
                    JSONObject correct = obj.getJSONObject("correct");
                    double powervol = correct.getDouble("powervol");
                    double oxyelectrodead = correct.getDouble("oxyelectrodead");
                    double oxystimulatead = correct.getDouble("oxystimulatead");
                    double pumpad = correct.getDouble("pumpad");
                    device.powerVolStr = "" + (int) powervol;    // 只取整数部分
                    DecimalFormat oxyAdFormat = new DecimalFormat("0.00");  // 保留2位小数
                    DecimalFormat pumpAdFormat = new DecimalFormat("0.0");  // 保留1位小数
                    device.oxyElectrodeadStr = oxyAdFormat.format(oxyelectrodead);
                    device.oxyStimulateadStr = oxyAdFormat.format(oxystimulatead);
                    device.pumpAdStr = pumpAdFormat.format(pumpad);
                }

                deviceSocketBean.content = device;
                return deviceSocketBean;
            }
        } catch (Exception e) {
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a JSON push message into the same DeviceSocketBean shape as parseSocket, but never
     * returns null. Success is signalled by code "0000" and failure by code "". There is no
     * command branching: tag, devno, isoffline, devtime, oxygen and temp are always required,
     * while state, fault, param, correct and powerstate are each optional.
     */
    public static DeviceSocketBean parseMQTTMessage(String json) {
        DeviceSocketBean deviceSocketBean = new DeviceSocketBean();
        try {
            JSONObject obj = new JSONObject(json);

            YHLDevice device = new YHLDevice();

            // The same "tag" key is read twice, once as text for tag and once as a number for
            // innerTag. If it cannot be read as an int, the whole message fails.
            deviceSocketBean.tag = obj.getString("tag");
            deviceSocketBean.innerTag = obj.getInt("tag");
            device.no = obj.getString("devno");

            if (obj.getInt("isoffline") == 0) {
                device.status = YHLDevice.STATUS_ONLINE;
            } else {
                device.status = YHLDevice.STATUS_OFFLINE;
            }
            if (obj.has("islost")) {
                device.isLost = obj.getInt("islost") == 1;
            }
            device.time = obj.getString("devtime");
            // A devtime that already contains a dash is kept as sent. Only the compact digits-only
            // form is reformatted, and a digits-only value that does not match the pattern fails
            // the message.
            if (!device.time.contains("-")) {
                device.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(device.time));
            }
            device.rongyang = obj.getDouble("oxygen");
            device.temp = obj.getDouble("temp");
            if (obj.has("isalarm")) {
                device.isAlarm = obj.getInt("isalarm");
                if (obj.has("alarm")) {
                    device.alarm = obj.getString("alarm");
                }
            }
            if (obj.has("oxystate") && !obj.isNull("oxystate")) {
                device.oxyState = obj.getInt("oxystate");
            }
            if (obj.has("tempstate") && !obj.isNull("tempstate")) {
                device.tempState = obj.getInt("tempstate");
            }
            if (obj.has("state") && !obj.isNull("state")) {
                JSONObject state = obj.getJSONObject("state");
                device.oxySwitch = state.getInt("oxyswitch");
                device.workMode = state.getInt("workmode");
                device.workState = state.getInt("workstate");
                device.isOpenZengYangJi1 = device.oxySwitch == 1 || device.oxySwitch == 3;
                device.isOpenZengYangJi2 = device.oxySwitch == 2 || device.oxySwitch == 3;
                // Unlike parseSocket, powerstate is not read from inside state here. It is taken
                // from the top level further down, and isReadPowerState is never set.
                device.pumpSwitch = state.getInt("pumpstate");
            }
            if (obj.has("powervol")) {
                device.powerVol = obj.getDouble("powervol");
            }

            if (obj.has("fault") && !obj.isNull("fault")) {
                JSONObject fault = obj.getJSONObject("fault");

                if (fault.has("oxychk") && !fault.isNull("oxychk"))
                    device.oxyChk = fault.getInt("oxychk");
                if (fault.has("tempchk") && !fault.isNull("tempchk"))
                    device.tempChk = fault.getInt("tempchk");
                if (fault.has("pumpchk") && !fault.isNull("pumpchk"))
                    device.pumpChk = fault.getInt("pumpchk");
                if (fault.has("powerchk") && !fault.isNull("powerchk"))
                    device.powerChk = fault.getInt("powerchk");
                if (fault.has("powerlow") && !fault.isNull("powerlow"))
                    device.powerLow = fault.getInt("powerlow");

                // When errcode is present it overrides every check flag read just above, because
                // these assignments run later. Each code sets at most one flag and clears the
                // rest. For example, "E2" gives tempChk 1 and sets sensorState, pumpChk, oxyChk,
                // powerChk and powerLow all to 0. "01" sets only sensorState to 1, and a code
                // outside every list clears all six.
                if (fault.has("errcode") && !fault.isNull("errcode")) {
                    String errcode = fault.getString("errcode");
                    if (errcode.equals("01")) {
                        device.sensorState = 1;
                    } else {
                        device.sensorState = 0;
                    }
                    if (errcode.equals("E7") || errcode.equals("EA") || errcode.equals("EB")) {
                        device.pumpChk = 1;
                    } else {
                        device.pumpChk = 0;
                    }
                    if (errcode.equals("E2") || errcode.equals("E3") || errcode.equals("EC")) {
                        device.tempChk = 1;
                    } else {
                        device.tempChk = 0;
                    }
                    if (errcode.equals("E5") || errcode.equals("E4") || errcode.equals("E9") || errcode.equals("E6") || errcode.equals("ED")) {
                        device.oxyChk = 1;
                    } else {
                        device.oxyChk = 0;
                    }
                    if (errcode.equals("E1")) {
                        device.powerChk = 1;
                    } else {
                        device.powerChk = 0;
                    }
                    if (errcode.equals("E0") || errcode.equals("E8")) {
                        device.powerLow = 1;
                    } else {
                        device.powerLow = 0;
                    }
                }
            }

            if (obj.has("param") && !obj.isNull("param")) {
                // isHasParam is set only when a param object is present. All seven param values
                // are then required; the thresholds go into device.param and dataweek into the
                // flat field.
                device.isHasParam = true;

                JSONObject param = obj.getJSONObject("param");
                device.param.oxyLL = param.getDouble("oxyll");
                device.param.oxyLH = param.getDouble("oxylh");
                device.param.oxyH = param.getDouble("oxyh");
                device.clockenable = param.getInt("clockenable");
                device.clock1start = parseClock(param.getString("clock1start"));
                device.clock1end = parseClock(param.getString("clock1end"));
                device.dataweek = param.getInt("dataweek");
            }

            if (obj.has("correct") && !obj.isNull("correct")) {
                JSONObject correct = obj.getJSONObject("correct");
                double powervol = correct.getDouble("powervol");
                double oxyelectrodead = correct.getDouble("oxyelectrodead");
                double oxystimulatead = correct.getDouble("oxystimulatead");
                double pumpad = correct.getDouble("pumpad");
                device.powerVolStr = "" + (int) powervol;    // 只取整数部分
                DecimalFormat oxyAdFormat = new DecimalFormat("0.00");  // 保留2位小数
                DecimalFormat pumpAdFormat = new DecimalFormat("0.0");  // 保留1位小数
                device.oxyElectrodeadStr = oxyAdFormat.format(oxyelectrodead);
                device.oxyStimulateadStr = oxyAdFormat.format(oxystimulatead);
                device.pumpAdStr = pumpAdFormat.format(pumpad);
            }

            // powerstate is read from the top level of the message, not from the state object.
            if (obj.has("powerstate") && !obj.isNull("powerstate")) {
                device.powerState = obj.getInt("powerstate");
            }

            deviceSocketBean.content = device;
            // "0000" is written only after every step succeeds. A message that fails partway never
            // gets content assigned by this method, and its code ends as "".
            deviceSocketBean.code = "0000";
        } catch (Exception e) {
            deviceSocketBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceSocketBean;
    }

    /**
     * Parses a reply that has an envelope but no body. acode, atag and asession are all required,
     * and amsg is required only when acode is not "0000". Any missing field resets code to "", so
     * callers can simply test for "0000".
     */
    public static ResultBean parseResult(String json) {
        ResultBean resultBean = new ResultBean();
        try {
            JSONObject obj = new JSONObject(json);
            resultBean.code = obj.getString("acode");
            resultBean.tag = obj.getString("atag");
            resultBean.session = obj.getString("asession");
            // For any code other than "0000", a reply without amsg throws here. The catch then
            // turns code into "", even though tag and session were already filled.
            if (!"0000".equals(resultBean.code)) {
                resultBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            resultBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * Parses a login reply. On "0000" a user is built from abody; otherwise amsg is required.
     * Fields filled before a failure keep their values, but code is reset to "", so the partly
     * built bean must not be treated as a login.
     */
    public static LoginBean parseLogin(String json) {
        LoginBean loginBean = new LoginBean();
        try {
            JSONObject obj = new JSONObject(json);
            loginBean.code = obj.getString("acode");
            loginBean.tag = obj.getString("atag");
            loginBean.session = obj.getString("asession");
            if ("0000".equals(loginBean.code)) {
                YHLUser user = new YHLUser();
                JSONObject body = obj.getJSONObject("abody");
                // userno, profile and regtime are required in abody, while isadmin and isadminsign
                // are optional.
                user.no = body.getString("userno");
                user.headerImgUrl = body.getString("profile");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // regtime arrives as yyyyMMdd and is stored as yyyy-MM-dd. A value that does not
                // parse fails the whole login result.
                user.regTime = new SimpleDateFormat("yyyy-MM-dd").format(sdf.parse(body.getString("regtime")));
                if (body.has("isadmin") && !body.isNull("isadmin")) {
                    // Only an isadmin of 1 counts as an admin. An absent or null key leaves the
                    // user's default untouched.
                    user.isAdminUser = body.getInt("isadmin") == 1;
                }
                if (body.has("isadminsign") && !body.isNull("isadminsign")) {
                    user.isAdminSign = body.getString("isadminsign");
                }

                loginBean.content = user;
            } else {
                loginBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            loginBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return loginBean;
    }

    /**
     * Parses the user's device list. Each entry must carry devno, devname, devtime, workmode,
     * isoffline, temp, oxygen, oxyswitch, workstate, oxystate, oxychk, tempstate, clockenable,
     * clock1start and clock1end. A single bad entry fails the whole response with code "", and
     * this method never assigns the list.
     */
    public static DeviceListBean parseDeviceList(String json) {
        DeviceListBean deviceListBean = new DeviceListBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceListBean.code = obj.getString("acode");
            deviceListBean.tag = obj.getString("atag");
            deviceListBean.session = obj.getString("asession");
            if ("0000".equals(deviceListBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                ArrayList<YHLDevice> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("devices");
                // An empty array skips the loop but still assigns an empty list. This lets callers
                // tell "no devices" (an empty list with "0000") apart from a failure (code "").
                if (array.length() > 0) {
                    // Both formatters are created once per response and reused for every device in
                    // the loop.
                    SimpleDateFormat originFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject devObj = array.getJSONObject(i);
                        YHLDevice device = new YHLDevice();
                        device.no = devObj.getString("devno");
                        device.name = devObj.getString("devname");
                        device.time = devObj.getString("devtime");
                        // Only a 14-character devtime is reformatted. Any other length is kept as
                        // sent; an empty string, for example, stays empty.
                        if (device.time.length() == 14) {
                            device.time = finalFormat.format(originFormat.parse(device.time));
                        }
                        device.workMode = devObj.getInt("workmode");
                        // In this parser only 1 means offline. 0, or any other value, counts as
                        // online.
                        if (devObj.getInt("isoffline") == 1) {
                            device.status = YHLDevice.STATUS_OFFLINE;
                        } else {
                            device.status = YHLDevice.STATUS_ONLINE;
                        }
                        if (devObj.has("islost")) {
                            device.isLost = devObj.getInt("islost") == 1;
                        }

                        device.temp = devObj.getDouble("temp");
                        device.rongyang = devObj.getDouble("oxygen");
                        device.oxySwitch = devObj.getInt("oxyswitch");
                        device.isOpenZengYangJi1 = device.oxySwitch == 1 || device.oxySwitch == 3;
                        device.isOpenZengYangJi2 = device.oxySwitch == 2 || device.oxySwitch == 3;
                        device.workState = devObj.getInt("workstate");
                        device.oxyState = devObj.getInt("oxystate");
                        device.oxyChk = devObj.getInt("oxychk");
                        device.tempState = devObj.getInt("tempstate");

                        device.clockenable = devObj.getInt("clockenable");
                        String clock1start = devObj.getString("clock1start");
                        String clock1end = devObj.getString("clock1end");
                        device.clock1start = parseClock(clock1start);
                        device.clock1end = parseClock(clock1end);

                        // isexpired, powerstate, sensorno and devkind are optional per device and
                        // are left at their defaults when absent or null.
                        if (devObj.has("isexpired") && !devObj.isNull("isexpired")) {
                            device.expiredStatus = devObj.getInt("isexpired");
                        }
                        if (devObj.has("powerstate") && !devObj.isNull("powerstate")) {
                            device.powerState = devObj.getInt("powerstate");
                        }
                        if (devObj.has("sensorno") && !devObj.isNull("sensorno")) {
                            device.sensorNo = devObj.getString("sensorno");
                        }
                        if (devObj.has("devkind") && !devObj.isNull("devkind")) {
                            device.devKind = devObj.getString("devkind");
                        }

                        list.add(device);
                    }
                }
                deviceListBean.list = list;
            } else {
                deviceListBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceListBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceListBean;
    }

    /**
     * Parses history samples for one device. devno is required in abody, and each sample must have
     * devtime. Samples missing oxygen or temp are dropped instead of failing the response.
     */
    public static DeviceHistoryDataBean parseDeviceHistoryData(String json) {
        DeviceHistoryDataBean deviceHistoryDataBean = new DeviceHistoryDataBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceHistoryDataBean.code = obj.getString("acode");
            deviceHistoryDataBean.tag = obj.getString("atag");
            deviceHistoryDataBean.session = obj.getString("asession");
            if ("0000".equals(deviceHistoryDataBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                deviceHistoryDataBean.deviceNo = body.getString("devno");
                ArrayList<YHLDeviceHistoryDataItem> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("datas");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.getJSONObject(i);
                        YHLDeviceHistoryDataItem item = new YHLDeviceHistoryDataItem();
                        item.time = itemObj.getString("devtime");
                        // calcMinutes runs right after time is set and before the validity checks.
                        // It therefore also runs for samples that are later dropped.
                        item.calcMinutes();

                        boolean isValid = true;
                        // 不是每一条数据都返回所有字段
                        if (itemObj.has("oxygen") && !itemObj.isNull("oxygen")) {
                            item.rongyang = itemObj.getDouble("oxygen");
                        } else {
                            isValid = false;
                        }
                        if (itemObj.has("temp") && !itemObj.isNull("temp")) {
                            item.temp = itemObj.getDouble("temp");
                        } else {
                            isValid = false;
                        }

                        // For example, of three samples where the second has a null temp, the list
                        // holds the first and third in their original order.
                        if (isValid) {
                            list.add(item);
                        }
                    }
                }

                deviceHistoryDataBean.list = list;
            } else {
                deviceHistoryDataBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceHistoryDataBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceHistoryDataBean;
    }

    /**
     * Parses the latest reading, which sits under the top-level "lastdata" key rather than abody.
     * Every field read here is required, and devtime must be in the compact yyyyMMddHHmmss form or
     * the result fails.
     */
    public static DeviceCurrStatusBean parseDeviceCurrStatus(String json) {
        DeviceCurrStatusBean deviceCurrStatusBean = new DeviceCurrStatusBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceCurrStatusBean.code = obj.getString("acode");
            deviceCurrStatusBean.tag = obj.getString("atag");
            deviceCurrStatusBean.session = obj.getString("asession");
            if ("0000".equals(deviceCurrStatusBean.code)) {
                JSONObject body = obj.getJSONObject("lastdata");

                YHLDevice device = new YHLDevice();

                SimpleDateFormat originFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                device.time = finalFormat.format(originFormat.parse(body.getString("devtime")));
                device.rongyang = body.getDouble("oxygen");
                device.temp = body.getDouble("temp");
                device.oxyState = body.getInt("oxystate");
                device.oxyChk = body.getInt("oxychk");
                device.tempChk = body.getInt("tempchk");
                device.pumpChk = body.getInt("pumpchk");
                device.oxySwitch = body.getInt("oxyswitch");
                device.powerState = body.getInt("powerstate");

                device.clockenable = body.getInt("clockenable");
                String start = body.getString("clock1start");
                String end = body.getString("clock1end");
                device.clock1start = parseClock(start);
                device.clock1end = parseClock(end);

                deviceCurrStatusBean.content = device;
            } else {
                deviceCurrStatusBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceCurrStatusBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceCurrStatusBean;
    }

    /**
     * Parses parameter settings from the top-level "param" object. The thresholds go into the flat
     * oxyll, oxylh and oxyh fields, not into device.param. All six values are required.
     */
    public static DeviceParamBean parseDeviceParam(String json) {
        DeviceParamBean deviceParamBean = new DeviceParamBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceParamBean.code = obj.getString("acode");
            deviceParamBean.tag = obj.getString("atag");
            deviceParamBean.session = obj.getString("asession");
            if ("0000".equals(deviceParamBean.code)) {
                JSONObject body = obj.getJSONObject("param");

                YHLDevice device = new YHLDevice();

                device.oxyll = body.getDouble("oxyll");
                device.oxylh = body.getDouble("oxylh");
                device.oxyh = body.getDouble("oxyh");

                device.dataweek = body.getInt("dataweek");

                device.clockenable = body.getInt("clockenable");
                String start = body.getString("clock1start");
                String end = body.getString("clock1end");
                device.clock1start = parseClock(start);
                device.clock1end = parseClock(end);

                deviceParamBean.content = device;
            } else {
                deviceParamBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceParamBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceParamBean;
    }

    /**
     * Reads the top-level "correct" calibration object and formats it the same way as the socket
     * and MQTT parsers. The result comes back in a DeviceParamBean, like parseDeviceParam's.
     */
    public static DeviceParamBean parseDeviceOtherParam(String json) {
        DeviceParamBean deviceParamBean = new DeviceParamBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceParamBean.code = obj.getString("acode");
            deviceParamBean.tag = obj.getString("atag");
            deviceParamBean.session = obj.getString("asession");
            if ("0000".equals(deviceParamBean.code)) {
                JSONObject body = obj.getJSONObject("correct");

                YHLDevice device = new YHLDevice();
                // All four calibration values are required. For example, a powervol of 12.9 and a
                // pumpad of 7 become "12" and "7.0".
                double powervol = body.getDouble("powervol");
                double oxyelectrodead = body.getDouble("oxyelectrodead");
                double oxystimulatead = body.getDouble("oxystimulatead");
                double pumpad = body.getDouble("pumpad");
                device.powerVolStr = "" + (int) powervol;    // 只取整数部分
                DecimalFormat oxyAdFormat = new DecimalFormat("0.00");  // 保留2位小数
                DecimalFormat pumpAdFormat = new DecimalFormat("0.0");  // 保留1位小数
                device.oxyElectrodeadStr = oxyAdFormat.format(oxyelectrodead);
                device.oxyStimulateadStr = oxyAdFormat.format(oxystimulatead);
                device.pumpAdStr = pumpAdFormat.format(pumpad);
                deviceParamBean.content = device;
            } else {
                deviceParamBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceParamBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceParamBean;
    }

    /**
     * Turns an HHmm string into HH:mm. The first two characters are taken as the hour and
     * everything after them as the minutes; both are parsed as ints and range-checked. "0830"
     * gives "08:30", while "2400", "0860" and "930" give "". A null or one-character input throws
     * and also gives "". The original digit text is returned, so leading zeros are kept.
     */
    private static String parseClock(String clock) {
        try {
            String hour = clock.substring(0, 2);
            String min = clock.substring(2);
            int hourInt = Integer.parseInt(hour);
            int minInt = Integer.parseInt(min);
            // Accepts hours 0–23 and minutes 0–59. A longer tail such as "08300" parses as minute
            // 300 and is rejected.
            if (hourInt >= 0 && hourInt < 24 && minInt >= 0 && minInt < 60) {
                return hour + ":" + min;
            }
        } catch (Exception e) {
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses a device event list. Each entry needs eventtime and event, and both are stored as
     * text without any date reformatting. An empty array gives an empty list.
     */
    public static DeviceEventListBean parseDeviceEventList(String json) {
        DeviceEventListBean deviceEventListBean = new DeviceEventListBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceEventListBean.code = obj.getString("acode");
            deviceEventListBean.tag = obj.getString("atag");
            deviceEventListBean.session = obj.getString("asession");
            if ("0000".equals(deviceEventListBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                ArrayList<YHLDeviceEvent> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("events");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.getJSONObject(i);
                        YHLDeviceEvent item = new YHLDeviceEvent();
                        item.time = itemObj.getString("eventtime");
                        item.event = itemObj.getString("event");
                        list.add(item);
                    }
                }
                deviceEventListBean.list = list;
            } else {
                deviceEventListBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceEventListBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceEventListBean;
    }

    /**
     * Parses the fish kind catalogue. Each entry needs fishno and fishname, which are stored as
     * the item's id and name. An empty array gives an empty list.
     */
    public static FishKindListBean parseFishKindList(String json) {
        FishKindListBean fishKindListBean = new FishKindListBean();
        try {
            JSONObject obj = new JSONObject(json);
            fishKindListBean.code = obj.getString("acode");
            fishKindListBean.tag = obj.getString("atag");
            fishKindListBean.session = obj.getString("asession");
            if ("0000".equals(fishKindListBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                ArrayList<YHLFishKind> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("fishkind");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.getJSONObject(i);
                        YHLFishKind item = new YHLFishKind();
                        item.id = itemObj.getString("fishno");
                        item.name = itemObj.getString("fishname");
                        list.add(item);
                    }
                }
                fishKindListBean.list = list;
            } else {
                fishKindListBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            fishKindListBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return fishKindListBean;
    }

    /**
     * Parses an update check. On "0000", version and apkurl are both required in abody; otherwise
     * amsg is required.
     */
    public static UpdateBean parseUpdate(String json) {
        UpdateBean updateBean = new UpdateBean();
        try {
            JSONObject obj = new JSONObject(json);
            updateBean.code = obj.getString("acode");
            updateBean.tag = obj.getString("atag");
            updateBean.session = obj.getString("asession");
            if ("0000".equals(updateBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                YHLUpdate update = new YHLUpdate();
                update.version = body.getString("version");
                update.apkUrl = body.getString("apkurl");
                updateBean.content = update;
            } else {
                updateBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            updateBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return updateBean;
    }

    /**
     * This reply has no acode envelope. The bean's code is set to "0000" here once fileUrl is
     * read, so callers can use the same success test as for the other parsers. tag and session are
     * never touched.
     */
    public static UploadImageBean parseUploadImage(String json) {
        UploadImageBean uploadImageBean = new UploadImageBean();
        try {
            JSONObject obj = new JSONObject(json);
            uploadImageBean.content = obj.getString("fileUrl");
            uploadImageBean.code = "0000";
        } catch (Exception e) {
            uploadImageBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return uploadImageBean;
    }

    /**
     * Parses the service expiry alert. phone and wxcode are required in abody. For each device,
     * devno, devname, expirydate and simno are required, and the other keys are optional.
     */
    public static DeviceExpiredAlertBean parseDeviceExpiredAlert(String json) {
        DeviceExpiredAlertBean deviceExpiredAlertBean = new DeviceExpiredAlertBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceExpiredAlertBean.code = obj.getString("acode");
            deviceExpiredAlertBean.tag = obj.getString("atag");
            deviceExpiredAlertBean.session = obj.getString("asession");
            if ("0000".equals(deviceExpiredAlertBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                deviceExpiredAlertBean.phone = body.getString("phone");
                deviceExpiredAlertBean.wx = body.getString("wxcode");
                ArrayList<YHLDevice> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("devices");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject devObj = array.getJSONObject(i);
                        YHLDevice device = new YHLDevice();
                        device.no = devObj.getString("devno");
                        device.name = devObj.getString("devname");
                        if (devObj.has("startdate") && !devObj.isNull("startdate")) {
                            device.startDate = devObj.getString("startdate");
                        }
                        device.expiryDate = devObj.getString("expirydate");
                        if (devObj.has("chargeno") && !devObj.isNull("chargeno")) {
                            device.chargeNo = devObj.getString("chargeno");
                        }
                        device.simNo = devObj.getString("simno");
                        if (devObj.has("isexpired") && !devObj.isNull("isexpired")) {
                            device.expiredStatus = devObj.getInt("isexpired");
                        }

                        if (devObj.has("pwrexpired") && !devObj.isNull("pwrexpired")) {
                            // Only a pwrexpired of 1 marks isExpired1. pwrbalance is read as an
                            // int, so a non-integer value fails the whole response.
                            device.isExpired1 = devObj.getInt("pwrexpired") == 1;
                        }
                        if (devObj.has("pwrexpirydate") && !devObj.isNull("pwrexpirydate")) {
                            device.pwrExpiryDate = devObj.getString("pwrexpirydate");
                        }
                        if (devObj.has("pwrstartdate") && !devObj.isNull("pwrstartdate")) {
                            device.pwrStartDate = devObj.getString("pwrstartdate");
                        }
                        if (devObj.has("pwrbalance") && !devObj.isNull("pwrbalance")) {
                            device.pwrBalance = devObj.getInt("pwrbalance");
                        }
                        list.add(device);
                    }
                }
                deviceExpiredAlertBean.list = list;
            } else {
                deviceExpiredAlertBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceExpiredAlertBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceExpiredAlertBean;
    }

    /**
     * Identical to parseDeviceExpiredAlert except that simno is optional here. Devices without a
     * SIM number still parse instead of failing the response.
     */
    public static DeviceExpiredAlertBean parseDeviceExpiredAlert3(String json) {
        DeviceExpiredAlertBean deviceExpiredAlertBean = new DeviceExpiredAlertBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceExpiredAlertBean.code = obj.getString("acode");
            deviceExpiredAlertBean.tag = obj.getString("atag");
            deviceExpiredAlertBean.session = obj.getString("asession");
            if ("0000".equals(deviceExpiredAlertBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                deviceExpiredAlertBean.phone = body.getString("phone");
                deviceExpiredAlertBean.wx = body.getString("wxcode");
                ArrayList<YHLDevice> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("devices");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject devObj = array.getJSONObject(i);
                        YHLDevice device = new YHLDevice();
                        device.no = devObj.getString("devno");
                        device.name = devObj.getString("devname");
                        if (devObj.has("startdate") && !devObj.isNull("startdate")) {
                            device.startDate = devObj.getString("startdate");
                        }
                        device.expiryDate = devObj.getString("expirydate");
                        if (devObj.has("chargeno") && !devObj.isNull("chargeno")) {
                            device.chargeNo = devObj.getString("chargeno");
                        }

                        if (devObj.has("simno") && !devObj.isNull("simno")) {
                            device.simNo = devObj.getString("simno");
                        }
                        if (devObj.has("isexpired") && !devObj.isNull("isexpired")) {
                            device.expiredStatus = devObj.getInt("isexpired");
                        }

                        if (devObj.has("pwrexpired") && !devObj.isNull("pwrexpired")) {
                            device.isExpired1 = devObj.getInt("pwrexpired") == 1;
                        }
                        if (devObj.has("pwrexpirydate") && !devObj.isNull("pwrexpirydate")) {
                            device.pwrExpiryDate = devObj.getString("pwrexpirydate");
                        }
                        if (devObj.has("pwrstartdate") && !devObj.isNull("pwrstartdate")) {
                            device.pwrStartDate = devObj.getString("pwrstartdate");
                        }
                        if (devObj.has("pwrbalance") && !devObj.isNull("pwrbalance")) {
                            device.pwrBalance = devObj.getInt("pwrbalance");
                        }
                        list.add(device);
                    }
                }
                deviceExpiredAlertBean.list = list;
            } else {
                deviceExpiredAlertBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceExpiredAlertBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceExpiredAlertBean;
    }

    /**
     * Parses the users a device is shared with. img is required. When shares is absent or null,
     * the list is not assigned at all; an empty array, by contrast, assigns an empty list.
     */
    public static DeviceSharedUserListBean parseDeviceSharedUserList(String json) {
        DeviceSharedUserListBean deviceSharedUserListBean = new DeviceSharedUserListBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceSharedUserListBean.code = obj.getString("acode");
            deviceSharedUserListBean.tag = obj.getString("atag");
            deviceSharedUserListBean.session = obj.getString("asession");
            if ("0000".equals(deviceSharedUserListBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                deviceSharedUserListBean.imgUrl = body.getString("img");
                if (body.has("shares") && !body.isNull("shares")) {
                    ArrayList<YHLSharedUser> list = new ArrayList<>();
                    JSONArray array = body.getJSONArray("shares");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject shareObj = array.getJSONObject(i);
                            YHLSharedUser sharedUser = new YHLSharedUser();
                            // shareid, nick and avatar are all required for each shared user.
                            sharedUser.id = shareObj.getString("shareid");
                            sharedUser.nickname = shareObj.getString("nick");
                            sharedUser.headerImgUrl = shareObj.getString("avatar");
                            list.add(sharedUser);
                        }
                    }
                    deviceSharedUserListBean.list = list;
                }
            } else {
                deviceSharedUserListBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceSharedUserListBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceSharedUserListBean;
    }

    /**
     * Parses alert settings. The three alarm phone numbers and the devices array are required, and
     * each device needs devno, devname, isnotify and pwralert.
     */
    public static DeviceAlertInfoBean parseDeviceAlertInfo(String json) {
        DeviceAlertInfoBean deviceAlertInfoBean = new DeviceAlertInfoBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceAlertInfoBean.code = obj.getString("acode");
            deviceAlertInfoBean.tag = obj.getString("atag");
            deviceAlertInfoBean.session = obj.getString("asession");
            if ("0000".equals(deviceAlertInfoBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                YHLDeviceAlertInfo deviceAlertInfo = new YHLDeviceAlertInfo();
                // content is attached to the bean before its fields are read. After a failure the
                // bean still holds a partly filled content, but code is reset to "".
                deviceAlertInfoBean.content = deviceAlertInfo;
                deviceAlertInfo.alarmPhone1 = body.getString("alarmphone1");
                deviceAlertInfo.alarmPhone2 = body.getString("alarmphone2");
                deviceAlertInfo.alarmPhone3 = body.getString("alarmphone3");
                ArrayList<YHLDevice> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("devices");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject devObj = array.getJSONObject(i);
                        YHLDevice device = new YHLDevice();
                        device.no = devObj.getString("devno");
                        device.name = devObj.getString("devname");
                        // For both isnotify and pwralert, only a value of 1 counts as switched on.
                        device.isOpenPhoneAlert = devObj.getInt("isnotify") == 1;

                        device.isPwralert = devObj.getInt("pwralert") == 1;

                        list.add(device);
                    }
                }
                deviceAlertInfo.list = list;
            } else {
                deviceAlertInfoBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceAlertInfoBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceAlertInfoBean;
    }

    /**
     * Parses one page of service records and the total page count. count and data are required in
     * abody.
     */
    public static DeviceServiceRecordListBean parseDeviceServiceRecordList(String json) {
        DeviceServiceRecordListBean deviceServiceRecordListBean = new DeviceServiceRecordListBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceServiceRecordListBean.code = obj.getString("acode");
            deviceServiceRecordListBean.tag = obj.getString("atag");
            deviceServiceRecordListBean.session = obj.getString("asession");
            if ("0000".equals(deviceServiceRecordListBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                int originCount = body.getInt("count");
                // Page count rounded up in groups of PAGE_SIZE2 (7): a count of 14 gives 2, 15 gives
                // 3, and 0 gives 0.
                deviceServiceRecordListBean.pageCount = originCount / YHLConstants.PAGE_SIZE2;
                if (originCount % YHLConstants.PAGE_SIZE2 != 0) {
                    deviceServiceRecordListBean.pageCount = deviceServiceRecordListBean.pageCount + 1;
                }
                ArrayList<YHLDeviceServiceRecord> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.getJSONObject(i);
                        YHLDeviceServiceRecord item = new YHLDeviceServiceRecord();
                        item.deviceNo = itemObj.getString("devno");
                        item.deviceName = itemObj.getString("devname");
                        item.kind = itemObj.getInt("itemkind");
                        item.kindStr = itemObj.getString("itemname");
                        // Only presence is checked for chargetime, and time is left unset when the
                        // key is missing. digest and notifysuccess are required, and only a
                        // notifysuccess of 1 counts as success.
                        if (itemObj.has("chargetime")) {
                            item.time = itemObj.getString("chargetime");
                        }
                        item.digest = itemObj.getString("digest");
                        item.notifySuccess = itemObj.getInt("notifysuccess") == 1;
                        list.add(item);
                    }
                }
                deviceServiceRecordListBean.list = list;
            } else {
                deviceServiceRecordListBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceServiceRecordListBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceServiceRecordListBean;
    }

    /**
     * Parses a control reply. abody is read whatever acode is, so ackState can be filled even when
     * code is not "0000". amsg is required only on a non-"0000" code.
     */
    public static DeviceSyncControlBean parseDeviceSyncControl(String json) {
        DeviceSyncControlBean deviceSyncControlBean = new DeviceSyncControlBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceSyncControlBean.code = obj.getString("acode");
            deviceSyncControlBean.tag = obj.getString("atag");
            deviceSyncControlBean.session = obj.getString("asession");
            if (obj.has("abody") && !obj.isNull("abody")) {
                JSONObject body = obj.getJSONObject("abody");
                if (body.has("ackstate") && !body.isNull("ackstate")) {
                    deviceSyncControlBean.ackState = body.getInt("ackstate");
                }
            }
            if (!"0000".equals(deviceSyncControlBean.code)) {
                deviceSyncControlBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceSyncControlBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceSyncControlBean;
    }

    /**
     * Parses search results. The keys differ from the device list: expiryday goes into expiryDate
     * and almbalance into pwrBalance. All six keys are required for every device.
     */
    public static DeviceListBean parseSearchDeviceList(String json) {
        DeviceListBean deviceListBean = new DeviceListBean();
        try {
            JSONObject obj = new JSONObject(json);
            deviceListBean.code = obj.getString("acode");
            deviceListBean.tag = obj.getString("atag");
            deviceListBean.session = obj.getString("asession");
            if ("0000".equals(deviceListBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                ArrayList<YHLDevice> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("devices");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject devObj = array.getJSONObject(i);
                        YHLDevice device = new YHLDevice();
                        device.no = devObj.getString("devno");
                        device.name = devObj.getString("devname");
                        device.expiryDate = devObj.getString("expiryday");
                        device.pwrBalance = devObj.getInt("almbalance");
                        device.verNo = devObj.getString("verno");
                        device.phone = devObj.getString("phone");
                        list.add(device);
                    }
                }
                deviceListBean.list = list;
            } else {
                deviceListBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            deviceListBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return deviceListBean;
    }

    /**
     * Parses the charge options. chargeops is a required array that fills chargeOpsList, and
     * chargenums is a required object whose commnums array, if present, fills chargeNumsList.
     */
    public static ChargeItemListBean parseChargeItemList(String json) {
        ChargeItemListBean chargeItemListBean = new ChargeItemListBean();
        try {
            JSONObject obj = new JSONObject(json);
            chargeItemListBean.code = obj.getString("acode");
            chargeItemListBean.tag = obj.getString("atag");
            chargeItemListBean.session = obj.getString("asession");
            if ("0000".equals(chargeItemListBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                ArrayList<YHLChargeItem> list = new ArrayList<>();
                JSONArray array = body.getJSONArray("chargeops");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.getJSONObject(i);
                        YHLChargeItem item = new YHLChargeItem();
                        item.amount = itemObj.getDouble("chargeamount");
                        item.yearNum = itemObj.getInt("chargedays");
                        // The label joins the day count, dayunit, two spaces, chargeamount as text
                        // and "元". For example, chargedays 2, dayunit "U" and chargeamount "60"
                        // give "2U  60元".
                        item.info = item.yearNum + itemObj.getString("dayunit") + "  " + itemObj.getString("chargeamount") + "元";
                        item.token = itemObj.getString("chargetoken");
                        list.add(item);
                    }
                }
                chargeItemListBean.chargeOpsList = list;

                ArrayList<YHLChargeItem> list2 = new ArrayList<>();
                // chargenums is required. If it is missing, code becomes "" even though
                // chargeOpsList was already assigned above.
                JSONObject chargenums = body.getJSONObject("chargenums");
                if (chargenums.has("commnums") && !chargenums.isNull("commnums")) {
                    array = chargenums.getJSONArray("commnums");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = array.getJSONObject(i);
                            YHLChargeItem item = new YHLChargeItem();
                            item.amount = itemObj.getDouble("chargeamount");
                            item.chargeNums = itemObj.getInt("chargenums");
                            // This label has no spaces: chargenums 10 with chargeamount "5" gives
                            // "10次5元".
                            item.info = item.chargeNums + "次" + itemObj.getString("chargeamount") + "元";
                            item.token = itemObj.getString("chargetoken");
                            list2.add(item);
                        }
                    }
                    // chargeNumsList is assigned only when commnums is present and not null; an
                    // empty array assigns an empty list.
                    chargeItemListBean.chargeNumsList = list2;
                }

            } else {
                chargeItemListBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            chargeItemListBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return chargeItemListBean;
    }

    /**
     * Parses the pre-submit order reply. On "0000" it requires prePayId, nonceStr, timeStamp and
     * prePaySign in abody. Unlike the other parsers, the catch does not reset code, so it keeps
     * whatever acode was read before the failure.
     */
    public static PreSubmitOrderBean parsePreSubmitOrder(String json) {
        PreSubmitOrderBean preSubmitOrderBean = new PreSubmitOrderBean();
        try {
            JSONObject obj = new JSONObject(json);
            preSubmitOrderBean.code = obj.getString("acode");
            preSubmitOrderBean.tag = obj.getString("atag");
            preSubmitOrderBean.session = obj.getString("asession");
            if ("0000".equals(preSubmitOrderBean.code)) {
                JSONObject body = obj.getJSONObject("abody");
                preSubmitOrderBean.prepay_id = body.getString("prePayId");
                preSubmitOrderBean.nonceStr = body.getString("nonceStr");
                preSubmitOrderBean.timeStamp = body.getString("timeStamp");
                preSubmitOrderBean.sign = body.getString("prePaySign");
            } else {
                preSubmitOrderBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            if (YHLApplication.isInTestMode) {
                System.out.println("解析预提交订单反馈：");
                e.printStackTrace();
            }
        }
        return preSubmitOrderBean;
    }

    /**
     * Parses a check-code reply. abody and its token are optional and are read whatever acode is.
     * amsg is required only when code is not "0000".
     */
    public static CheckcodeBean parseCheckcode(String json) {
        CheckcodeBean checkcodeBean = new CheckcodeBean();
        try {
            JSONObject obj = new JSONObject(json);
            checkcodeBean.code = obj.getString("acode");
            checkcodeBean.tag = obj.getString("atag");
            checkcodeBean.session = obj.getString("asession");
            if (obj.has("abody") && !obj.isNull("abody")) {
                JSONObject body = obj.getJSONObject("abody");
                if (body.has("token") && !body.isNull("token")) {
                    checkcodeBean.token = body.getString("token");
                }
            }
            if (!"0000".equals(checkcodeBean.code)) {
                checkcodeBean.msg = obj.getString("amsg");
            }
        } catch (Exception e) {
            checkcodeBean.code = "";
            if (YHLApplication.isInTestMode) e.printStackTrace();
        }
        return checkcodeBean;
    }

}
