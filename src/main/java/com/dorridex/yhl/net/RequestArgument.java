/*
 * Builds what the app sends: a framed byte packet for the TCP device link, and JSON envelope
 * strings for the HTTP API. Each public get* method fills a JSON body from model objects or
 * arguments. It then hands the body to a getHttpPackage overload, which wraps it with ver, RType,
 * RTag and the session from YHLUser.session. Where a user is given, the method adds UserNo to the
 * envelope and serialises it. Every password field in these builders is sent as MD5 hex from md5.
 * The static tag counter is shared by getTCPPackage and the int getHttpPackage, so each call to
 * either advances it.
 */
package com.dorridex.yhl.net;

import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.model.YHLChargeItem;
import com.dorridex.yhl.model.YHLContactsItem;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLDeviceAlertInfo;
import com.dorridex.yhl.model.YHLDeviceParam;
import com.dorridex.yhl.model.YHLSharedUser;
import com.dorridex.yhl.model.YHLUser;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

// 构建请求参数包
public class RequestArgument {
    /**
     * Rolling request tag kept in 0..126 and read by both the TCP and the numeric HTTP builders.
     * The String getHttpPackage overload sends "0" and never reads or changes it.
     */
    public static byte tag;

    // 构建tcp命令包
    public static byte[] getTCPPackage(String devNo, byte cmd, String cmdContent) {
        // Frame layout is STX byte 2, eight devNo chars, two cmd digits, two tag digits, the
        // content bytes, then ETX byte 3. Length is content bytes + 14 (1+8+2+2+1), so "abc" gives
        // a 17-byte frame.
        int length;
        byte[] package_request = null;

        try {
            // getBytes uses the platform default charset, so the length counts encoded bytes, not
            // characters. A null cmdContent throws before allocation and the method returns null.
            byte[] cmdBuf = cmdContent.getBytes();
            length = cmdBuf.length + 14;
            package_request = new byte[length];

            int index = 0;
            package_request[index++] = 2;

            // Only the first 8 chars of devNo are used, each cast to one byte. A shorter devNo
            // throws here; the catch drops it and the partly filled array is returned.
            for (int i = 0; i < 8; i ++) {
                package_request[index++] = (byte) devNo.charAt(i);
            }
            byte[] cmds = new byte[2];
            // Splits cmd into two ASCII digits: cmd 25 gives '2' (0x32) and '5' (0x35). A cmd of
            // 100 or more gives a first byte beyond '9'.
            cmds[0] = (byte) (cmd / 10 + 0x30);
            cmds[1] = (byte) (cmd % 10 + 0x30);
            package_request[index++] = cmds[0];
            package_request[index++] = cmds[1];

            byte[] tags = new byte[2];
            // Same digit encoding for the tag: tag 7 gives '0','7' and tag 45 gives '4','5'.
            tags[0] = (byte) (tag / 10 + 0x30);
            tags[1] = (byte) (tag % 10 + 0x30);
            package_request[index++] = tags[0];
            package_request[index++] = tags[1];
            // Advances after use so the next packet carries a new tag, wrapping 126 to 0.
            tag = (byte) ((tag + 1) % 127);
            // Empty content is skipped, leaving a 14-byte frame with ETX right after the tag
            // digits.
            if (cmdBuf.length > 0) {
                System.arraycopy(cmdBuf, 0, package_request, index, cmdBuf.length);
                index += cmdBuf.length;
            }
            // index is now length - 1, the last slot.
            package_request[index] = 3;
        } catch (Exception e) {
        }
        return package_request;
    }

    /**
     * Hashes the UTF-8 bytes of input and returns 32 lowercase hex chars. The checked exceptions
     * are rethrown unchecked because Java platforms are required to provide MD5 and UTF-8. A null
     * input throws NullPointerException to the caller.
     */
    private static String md5(String input) {
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            digest = messageDigest.digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported", e);
        }

        StringBuilder hexString = new StringBuilder(2 * digest.length);
        for (byte aDigest : digest) {
            // Integer.toHexString drops leading zeros, so bytes below 0x10 get a "0" prefix. For
            // example, 0x0a becomes "0a" rather than "a", which keeps two chars per byte.
            if ((0xff & aDigest) < 0x10) {
                hexString.append("0" + Integer.toHexString((0xFF & aDigest)));
            } else {
                hexString.append(Integer.toHexString(0xFF & aDigest));
            }
        }

        return hexString.toString();
    }

    /**
     * Envelope for numeric command codes. RType is padded to at least two digits: 1 becomes "01",
     * 11 stays "11" and 2901 is sent as "2901".
     */
    private static JSONObject getHttpPackage(int request_type, JSONObject request_body) {
        JSONObject httpRequest = new JSONObject();
        try {
            httpRequest.put("ver", "2.0");
            if (request_type < 10) {
                httpRequest.put("RType", "0" + request_type);
            } else {
                httpRequest.put("RType", "" + request_type);
            }
            // Sends the current tag and only then advances it; after 126 it resets to 0, matching
            // the wrap in getTCPPackage.
            httpRequest.put("RTag", tag + "");
            tag++;
            if (tag >= 127) {
                tag = 0;
            }
            // Session is read from the shared static YHLUser.session at build time. With org.json,
            // a null value leaves the key out.
            httpRequest.put("RSession", YHLUser.session);
            httpRequest.put("RBody", request_body);
        } catch (Exception e) {
        }
        return httpRequest;
    }

    /**
     * Envelope for string codes such as "F0". RTag is always "0" and the shared tag is left as is.
     */
    private static JSONObject getHttpPackage(String request_type, JSONObject request_body) {
        JSONObject httpRequest = new JSONObject();
        try {
            httpRequest.put("ver", "2.0");
            httpRequest.put("RType", request_type);
            httpRequest.put("RTag", "0");
            httpRequest.put("RSession", YHLUser.session);
            httpRequest.put("RBody", request_body);
        } catch (Exception e) {
        }
        return httpRequest;
    }

    /**
     * Only the body is inside the try. If reading user throws, the envelope is still built around
     * the fields set so far.
     */
    public static String getReg(YHLUser user, String devNo) {
        JSONObject body = new JSONObject();
        try {
            body.put("Phone", user.phone);
            body.put("Password", md5(user.password));
            body.put("SMSCode", "123432");
            body.put("devno", devNo);
        } catch (Exception e) {
        }
        // No UserNo is added to the envelope here or in getLogin; the body identifies the user by
        // Phone.
        return getHttpPackage(RequestCommand.REG, body).toString();
    }

    public static String getLogin(YHLUser user) {
        JSONObject body = new JSONObject();
        try {
            body.put("Phone", user.phone);
            body.put("Password", md5(user.password));
        } catch (Exception e) {
        }
        return getHttpPackage(RequestCommand.LOGIN, body).toString();
    }

    public static String getModifyPassword(YHLUser user, String oldPassword,
                                           String newPassword) {
        JSONObject body = new JSONObject();
        try {
            // Unlike the later builders, this one puts UserNo inside the body rather than on the
            // envelope.
            body.put("UserNo", user.no);
            body.put("Phone", user.phone);
            // Both passwords go through the same md5 as login, so the old one is sent in the same
            // digest form.
            body.put("OldPass", md5(oldPassword));
            body.put("NewPass", md5(newPassword));
        } catch (Exception e) {
        }
        return getHttpPackage(RequestCommand.MODIFY_PASSWORD, body).toString();
    }

    public static String getAddDevice(YHLUser user, YHLDevice device) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            body.put("DevName", device.name);
            body.put("FishKind", device.fishKind);
            body.put("Fishpond", device.fishPond);

            // UserNo goes on the envelope next to RBody, not inside the body. Each later builder
            // given a YHLUser follows this pattern.
            JSONObject httpRequest = getHttpPackage(RequestCommand.ADD_DEVICE, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        // Reached only when something in the try throws, such as a null device or user; callers
        // then get "" instead of JSON.
        return "";
    }

    public static String getDeleteDevice(YHLUser user, YHLDevice device) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DELETE_DEVICE, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeleteAccount(YHLUser user, String password) {
        JSONObject body = new JSONObject();
        try {
            // Hashed with md5 like the login password.
            body.put("Password", md5(password));
            JSONObject httpRequest = getHttpPackage(RequestCommand.DELETE_ACCOUNT, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Empty body: the request is identified by its command and UserNo alone.
     */
    public static String getDeviceList(YHLUser user) {
        JSONObject body = new JSONObject();
        try {
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_LIST, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    // timeType: 0 今天, 1 昨天, 2 前天, 3 最近三天
    public static String getDeviceHistoryData(YHLUser user, YHLDevice device, int timeType) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
            Date currDate = new Date();
            switch (timeType) {
                case 0: {
                    body.put("startDay", fmt.format(currDate));
                    body.put("endDay", fmt.format(currDate));
                }
                break;
                case 1: {
                    // One day back, so start and end are both yesterday.
                    currDate.setTime(currDate.getTime() - 24 * 60 * 60 * 1000);
                    body.put("startDay", fmt.format(currDate));
                    body.put("endDay", fmt.format(currDate));
                }
                break;
                // Three-day range. endDay must be taken from today before currDate is moved back
                // 48 hours (172,800,000 ms, within int range). Start is then the day before
                // yesterday.
                case 3: {
                    body.put("endDay", fmt.format(currDate));
                    currDate.setTime(currDate.getTime() - 48 * 60 * 60 * 1000);
                    body.put("startDay", fmt.format(currDate));
                }
                break;
                // Same 48-hour shift as case 3, but both bounds are that single day.
                case 2: {
                    currDate.setTime(currDate.getTime() - 48 * 60 * 60 * 1000);
                    body.put("startDay", fmt.format(currDate));
                    body.put("endDay", fmt.format(currDate));
                }
                break;
            }
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_HISTORY_DATA, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceCurrStatus(YHLUser user, YHLDevice device) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_CURR_STATUS, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceParam(YHLUser user, YHLDevice device) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_PARAM, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceOtherParam(YHLUser user, YHLDevice device) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_OTHER_PARAM, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Only the three oxygen thresholds go into Param. issyn is set to 1 here as in the other set
     * and control builders.
     */
    public static String getDeviceParamSet(YHLUser user, YHLDevice device, YHLDeviceParam param) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            JSONObject paramInfo = new JSONObject();
            paramInfo.put("OxyLL", param.oxyLL);
            paramInfo.put("OxyLH", param.oxyLH);
            paramInfo.put("OxyH", param.oxyH);
            body.put("Param", paramInfo);
            body.put("issyn", 1);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_PARAM_SET, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Shares DEVICE_PARAM_SET with getDeviceParamSet, but Param carries the clock fields instead
     * of the oxygen thresholds.
     */
    public static String getDeviceParamSetTimer(YHLUser user, YHLDevice device, YHLDeviceParam param) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            JSONObject paramInfo = new JSONObject();
            paramInfo.put("ClockEnable", param.clockEnable);
            // Colons are stripped, so "06:30" is sent as "0630". A null clock string throws and
            // the method returns "".
            String start1 = param.clock1Start.replaceAll(":", "");
            paramInfo.put("Clock1Start", start1);
            String end1 = param.clock1End.replaceAll(":", "");
            paramInfo.put("Clock1End", end1);
            body.put("Param", paramInfo);
            body.put("issyn", 1);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_PARAM_SET, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * OxySwitch comes from the argument, while PumpSwitch repeats the device's stored value. The
     * pump is therefore sent as it currently stands.
     */
    public static String getDeviceControl(YHLUser user, YHLDevice device, int oxySwitch) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            body.put("OxySwitch", oxySwitch);
            body.put("PumpSwitch", device.pumpSwitch);
            body.put("issyn", 1);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_CONTROL, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * WorkMode is read from device, so the caller sets device.workMode before calling.
     */
    public static String getDeviceModeSet(YHLUser user, YHLDevice device) {
        JSONObject body = new JSONObject();
        try {
            body.put("DevNo", device.no);
            JSONObject paramInfo = new JSONObject();
            paramInfo.put("WorkMode", device.workMode);
            body.put("Param", paramInfo);
            body.put("issyn", 1);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_MODE_SET, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * eventPage is sent unchanged, while PageSize is fixed by YHLConstants.PAGE_SIZE. RType here
     * is "2901".
     */
    public static String getDeviceEventList(YHLUser user, YHLDevice device,
                                            int eventPage, int eventKind) {
        JSONObject body = new JSONObject();
        try {
            body.put("PageNo", eventPage);
            body.put("PageSize", YHLConstants.PAGE_SIZE);
            body.put("EventKind", eventKind);
            body.put("DevNo", device.no);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_EVENT_LIST, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getFishKindList(YHLUser user) {
        JSONObject body = new JSONObject();
        try {
            JSONObject httpRequest = getHttpPackage(RequestCommand.FISH_KIND_LIST, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Uses the String overload, so RTag is "0" and no UserNo is attached. "F0" is the hex spelling
     * of RequestCommand.UPDATE (0xf0).
     */
    public static String getUpdate() {
        JSONObject body = new JSONObject();
        try {
            return getHttpPackage("F0", body).toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sent under the string code "F1", matching MODIFY_HEADER's hex value 0xf1.
     */
    public static String getModifyHeader(YHLUser user, String filename) {
        JSONObject body = new JSONObject();
        try {
            body.put("FILENAME", filename);
            JSONObject httpRequest = getHttpPackage("F1", body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Each contact becomes {phone, name} in list order, under string code "F2". An empty list
     * sends an empty Contacts array, and a null list throws, giving "".
     */
    public static String getUploadContacts(YHLUser user, ArrayList<YHLContactsItem> list) {
        JSONObject body = new JSONObject();
        try {
            JSONArray contactsArray = new JSONArray();

            for (int i = 0; i < list.size(); i++) {
                JSONObject contactsItem = new JSONObject();
                YHLContactsItem temp = list.get(i);
                contactsItem.put("phone", temp.phone);
                contactsItem.put("name", temp.name);
                contactsArray.put(contactsItem);
            }

            body.put("Contacts", contactsArray);
            JSONObject httpRequest = getHttpPackage("F2", body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sent under string code "F3", with the free-text fields unchanged.
     */
    public static String getFeedback(YHLUser user, String contact, String comment) {
        JSONObject body = new JSONObject();
        try {
            body.put("contact", contact);
            body.put("comment", comment);
            JSONObject httpRequest = getHttpPackage("F3", body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The isNotice argument is sent under the key isAll.
     */
    public static String getDeviceExpiredAlert(YHLUser user, int isNotice) {
        JSONObject body = new JSONObject();
        try {
            body.put("isAll", isNotice);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_EXPIRED_ALERT, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same body shape as getDeviceExpiredAlert, but with isAll fixed to 0 and a different command
     * code.
     */
    public static String getDeviceExpiredAlert3(YHLUser user) {
        JSONObject body = new JSONObject();
        try {
            body.put("isAll", 0);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_EXPIRED_ALERT3, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceExpiredAlert2(YHLUser user, int isAll) {
        JSONObject body = new JSONObject();
        try {
            body.put("isAll", isAll);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_EXPIRED_ALERT2, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceSharedUserList(YHLUser user) {
        JSONObject body = new JSONObject();
        try {
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_SHARED_USER_LIST, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Only the share record's id is sent, as shareId.
     */
    public static String getCancelDeviceSharedUser(YHLUser user, YHLSharedUser sharedUser) {
        JSONObject body = new JSONObject();
        try {
            body.put("shareId", sharedUser.id);
            JSONObject httpRequest = getHttpPackage(RequestCommand.CANCEL_DEVICE_SHARED_USER, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceAlertInfo(YHLUser user) {
        JSONObject body = new JSONObject();
        try {
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_ALERT_INFO, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getSaveDeviceAlertInfo(YHLUser user, YHLDeviceAlertInfo alertInfo) {
        JSONObject body = new JSONObject();
        try {
            body.put("alarmPhone1", alertInfo.alarmPhone1);
            body.put("alarmPhone2", alertInfo.alarmPhone2);
            body.put("alarmPhone3", alertInfo.alarmPhone3);
            JSONArray array = new JSONArray();
            // Each device becomes {devNo, isNotify}, with the isOpenPhoneAlert flag mapped to 1 or
            // 0. The three alarm phones are sent as they are.
            for (int i = 0; i < alertInfo.list.size(); i++) {
                JSONObject item = new JSONObject();
                YHLDevice temp = alertInfo.list.get(i);
                item.put("devNo", temp.no);
                if (temp.isOpenPhoneAlert) {
                    item.put("isNotify", 1);
                } else {
                    item.put("isNotify", 0);
                }
                array.put(item);
            }
            body.put("devices", array);
            JSONObject httpRequest = getHttpPackage(RequestCommand.SAVE_DEVICE_ALERT_INFO, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Uses the lowercase pageNo/pageSize keys and YHLConstants.PAGE_SIZE2, unlike
     * getDeviceEventList.
     */
    public static String getDeviceServiceRecordList(YHLUser user, int page, String keyWords) {
        JSONObject body = new JSONObject();
        try {
            body.put("pageNo", page);
            body.put("pageSize", YHLConstants.PAGE_SIZE2);
            body.put("keyWords", keyWords);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_SERVICE_RECORD_LIST, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The device number uses the key devno here, not devNo or DevNo.
     */
    public static String getBindSensor(YHLUser user, YHLDevice device, String sensorNo) {
        JSONObject body = new JSONObject();
        try {
            body.put("devno", device.no);
            body.put("sensorno", sensorNo);
            JSONObject httpRequest = getHttpPackage(RequestCommand.BIND_SENSOR, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getUnbindSensor(YHLUser user, YHLDevice device) {
        JSONObject body = new JSONObject();
        try {
            body.put("devno", device.no);
            JSONObject httpRequest = getHttpPackage(RequestCommand.UNBIND_SENSOR, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The target is named by userPhoneNo, separate from the requesting user's UserNo on the
     * envelope.
     */
    public static String getUserPasswordReset(YHLUser user, String userPhoneNo) {
        JSONObject body = new JSONObject();
        try {
            body.put("userPhoneNo", userPhoneNo);
            JSONObject httpRequest = getHttpPackage(RequestCommand.USER_PASSWORD_RESET, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceInStore(YHLUser user, String devno, String verNo, String simno) {
        JSONObject body = new JSONObject();
        try {
            body.put("devNo", devno);
            // verNo and simNo are left out of the body when empty. A null value throws and the
            // method returns "".
            if (!verNo.isEmpty()) {
                body.put("verNo", verNo);
            }
            if (!simno.isEmpty()) {
                body.put("simNo", simno);
            }
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_IN_STORE, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceUnbind(YHLUser user, String devno) {
        JSONObject body = new JSONObject();
        try {
            body.put("devNo", devno);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_UNBIND, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceReset(YHLUser user, String devno) {
        JSONObject body = new JSONObject();
        try {
            body.put("devNo", devno);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_RESET, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceSetServicePeriod(YHLUser user, String devno, String time, String quote, String amount, String comment) {
        JSONObject body = new JSONObject();
        try {
            body.put("devNo", devno);
            body.put("expiryDay", time);
            // expiryDay is always sent, while quote, amount and comment are added only when
            // non-empty. A null among them throws and the method returns "".
            if (!quote.isEmpty()) {
                body.put("almQuote", quote);
            }
            if (!amount.isEmpty()) {
                body.put("amount", amount);
            }
            if (!comment.isEmpty()) {
                body.put("renark", comment);
            }
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_SET_SERVICE_PERIOD, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceSearch(YHLUser user, String keywords) {
        JSONObject body = new JSONObject();
        try {
            body.put("keyWords", keywords);
            JSONObject httpRequest = getHttpPackage(RequestCommand.DEVICE_SEARCH, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getChargeOptionsList(YHLUser user, String devno) {
        JSONObject body = new JSONObject();
        try {
            body.put("devNo", devno);
            JSONObject httpRequest = getHttpPackage(RequestCommand.CHARGE_OPTIONS_LIST, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getPreSubmitCharge(YHLUser user, String devno, YHLChargeItem item) {
        JSONObject body = new JSONObject();
        try {
            body.put("devNo", devno);
            // The chosen YHLChargeItem is sent only by its token.
            body.put("chargeToken", item.token);
            JSONObject httpRequest = getHttpPackage(RequestCommand.PRE_SUBMIT_CHARGE, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getCheckAdminPassword(YHLUser user, String adminPassword) {
        JSONObject body = new JSONObject();
        try {
            // Hashed with md5 like the other password fields.
            body.put("password", md5(adminPassword));
            JSONObject httpRequest = getHttpPackage(RequestCommand.CHECK_ADMIN_PASSWORD, body);
            httpRequest.put("UserNo", user.no);
            return httpRequest.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Needs no user, so no UserNo is attached. RType is "01" from CHECKCODE.
     */
    public static String getCheckcode(String phoneNo) {
        JSONObject body = new JSONObject();
        try {
            body.put("phoneNo", phoneNo);
            return getHttpPackage(RequestCommand.CHECKCODE, body).toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String getResetPassword(String token, String checkcode, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            body.put("code", checkcode);
            // token and code are passed through unchanged; only password is hashed. No UserNo is
            // attached.
            body.put("password", md5(password));
            return getHttpPackage(RequestCommand.RESET_PASSWORD, body).toString();
        } catch (Exception e) {
        }
        return "";
    }
}
