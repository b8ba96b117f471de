/*
 * Integer command codes that RequestArgument sends as RType through its int getHttpPackage
 * overload, padded to at least two digits.
 */
package com.dorridex.yhl.net;

// 请求命令码
public interface RequestCommand {
    int CHECKCODE = 1;

    int REG = 10;
    int LOGIN = 11;
    int MODIFY_PASSWORD = 12;

    int ADD_DEVICE = 13;
    int DELETE_DEVICE = 14;

    int DELETE_ACCOUNT = 17;
    int CHECK_ADMIN_PASSWORD = 18;

    int DEVICE_LIST = 20;
    int DEVICE_HISTORY_DATA = 21;
    int DEVICE_CURR_STATUS = 22;
    int DEVICE_PARAM = 23;
    int DEVICE_OTHER_PARAM = 24;
    int DEVICE_CONTROL = 25;
    int DEVICE_PARAM_SET = 26;
    int DEVICE_MODE_SET = 27;

    /**
     * Four digits, sent as "2901".
     */
    int DEVICE_EVENT_LIST = 2901;

    int RESET_PASSWORD = 32;

    int DEVICE_EVENT0_LIST = 30;
    int DEVICE_EVENT1_LIST = 31;

    int FISH_KIND_LIST = 70;

    /**
     * Hex and decimal spellings are mixed here, so compare values, not text. 0x78 is 120.
     */
    int UPLOAD_IMAGE = 0x78;

    /**
     * 240 to 243. The matching RequestArgument builders send the string codes "F0" to "F3" instead
     * of these ints.
     */
    int UPDATE = 0xf0;
    int MODIFY_HEADER = 0xf1;
    int UPLOAD_CONTACTS = 0xf2;
    int FEEDBACK = 0xf3;

    int DEVICE_EXPIRED_ALERT = 60;
    int DEVICE_EXPIRED_ALERT2 = 59;
    int DEVICE_EXPIRED_ALERT3 = 58;

    int DEVICE_SHARED_USER_LIST = 61;
    int CANCEL_DEVICE_SHARED_USER = 62;
    int DEVICE_ALERT_INFO = 63;
    int SAVE_DEVICE_ALERT_INFO = 64;
    int DEVICE_SERVICE_RECORD_LIST = 65;

    /**
     * 0x32 is 50 and 0x33 is 51, distinct from RESET_PASSWORD's decimal 32.
     */
    int BIND_SENSOR = 0x32;
    int UNBIND_SENSOR = 0x33;

    int USER_PASSWORD_RESET = 71;
    int DEVICE_IN_STORE = 72;
    int DEVICE_UNBIND = 73;
    int DEVICE_RESET = 74;

    int DEVICE_SET_SERVICE_PERIOD = 75;
    int DEVICE_SEARCH = 76;

    int CHARGE_OPTIONS_LIST = 80;
    int PRE_SUBMIT_CHARGE = 81;
}
