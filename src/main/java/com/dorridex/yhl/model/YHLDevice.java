/*
 * Holds one monitored device's state as plain public fields and turns several of its numeric codes
 * into display text. Status, mode, check and aerator-switch codes map to fixed labels, and the
 * array-backed getters return an empty string for out-of-range codes. For control requests,
 * callers set the two aerator booleans and call calcOxySwitch, so that oxySwitch holds the
 * combined code that getOxySwitchString reads back. The service-term methods join start and expiry
 * strings, putting a dash in place of any null or empty date.
 */
package com.dorridex.yhl.model;

public class YHLDevice {

    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;

    public static final String DEV_KIND_554d = "554d";
    public static final String DEV_KIND_554a = "554a";

    public static final int WORK_MODE_AT = 0;
    public static final int WORK_MODE_MT = 1;

    public static final int EXPIRED_STATUS_WILL_EXPIRED = 1;
    public static final int EXPIRED_STATUS_EXPIRED = 2;

    public static final int POWER_STATE_FAILURE = 0;
    public static final int POWER_STATE_NORMAL = 1;

    /**
     * Indexed directly by oxyState, so code 0 picks the first label; the getter checks bounds
     * before indexing.
     */
    private static final String[] OXY_STATE_ARRAY = {"溶氧正常", "溶氧低", "溶氧高"};
    /**
     * Shared by getOxyChkString and getTempChkString, so both codes use index 0 for the first
     * label and 1 for the second.
     */
    private static final String[] CHK_ARRAY = {"正常", "异常"};

    public String id;
    public String name;
    public int status;
    public String time;//"2019-01-01 12:33:33"

    public String no;
    public double temp;
    public double rongyang;
    public double powerVol;

    public int zengyangji1Type;
    public int zengyangji2Type;
    public int oxySwitch;// 0：两个都关。1：打开第1个，2：打开第2个，3：两个都打开。

    public int oxyState;// 0表示溶氧正常，1：溶氧低，2：溶氧高
    public double oxyll;
    public double oxyh;
    public double oxylh;

    public int dataweek;    //1-7

    public String fishKind;
    public String fishPond;

    public int clockenable;
    public String clock1start;
    public String clock1end;

    public int pumpSwitch;// 增压泵开关状态

    public int tempChk;// 检测温度是否正常，0正常，1异常
    public int tempState;// 温度状态，1表示温度异常
    public int oxyChk;// 检测溶氧是否正常，0正常，1异常
    public int pumpChk;// 增压泵检测，0:正常，1：卡转，2：断线
    public int powerChk;// 电源电压检测，0：正常，1：断开，2：恢复
    public int powerLow;// 电源电压低检测，0：正常，1：低电发生，2：低电恢复
    public int sensorState;// 设备整体传感器是否正常，0：不正常，1：正常
    public int workMode;// 0：自动，1：手动
    public int workState;


    public int isAlarm;// 报警（本地平台使用）
    public String alarm;   //1 2   主动上报的报警信息以逗号分隔

    public long lastUpdateTime;
    public long lastAlertTime;

    public boolean isHasParam;
    public YHLDeviceParam param;
    public String powerVolStr;
    public String oxyElectrodeadStr;
    public String oxyStimulateadStr;
    public String pumpAdStr;

    public boolean isLost;


    public int expiredStatus; // 0   1  2
    public String startDate;  //20190601
    public String expiryDate; //20190601
    public String chargeNo;
    public String simNo;

    public boolean isExpired1;    //提示过期了

    public String pwrStartDate;
    public String pwrExpiryDate;
    public int pwrBalance;    // 电量余额
    public boolean isOpenPhoneAlert;   // 是否开启短信提示，默认开启
    public boolean isReadPowerState;
    public int powerState;
    public boolean isPwralert;   // 电量低的提示

    public String sensorNo;
    public String devKind;
    public String verNo;
    public String phone;

    // 控制指令扩展字段，主需用于指令请求的那一端
    public boolean isOpenZengYangJi1;    //1 打开   0 关闭
    public boolean isOpenZengYangJi2;    //1 打开   0 关闭

    public YHLDevice() {
        id = "";
        name = "";
        isLost = false;
        status = STATUS_OFFLINE;
        time = "";
        no = "";
        zengyangji1Type = 0;
        zengyangji2Type = 0;
        fishKind = "";
        fishPond = "";
        clockenable = 0;
        clock1start = "";
        clock1end = "";
        pumpChk = 0;
        powerChk = 0;
        powerLow = 0;
        sensorState = 0;
        isAlarm = 0;
        alarm = "";
        lastUpdateTime = 0;
        lastAlertTime = 0;
        // param starts as a fresh empty YHLDeviceParam, so callers can write into it without a
        // null check.
        param = new YHLDeviceParam();
        powerVolStr = "";
        oxyElectrodeadStr = "";
        oxyStimulateadStr = "";
        pumpAdStr = "";
        isLost = false;
        expiredStatus = 0;
        startDate = "";
        expiryDate = "";
        chargeNo = "";
        simNo = "";
        isExpired1 = false;
        pwrStartDate = "";
        pwrExpiryDate = "";
        // Power defaults: balance 30, SMS alert on, powerState POWER_STATE_NORMAL and low-power
        // prompt on.
        pwrBalance = 30;
        isOpenPhoneAlert = true;
        isReadPowerState = false;
        powerState = POWER_STATE_NORMAL;
        isPwralert = true;
        sensorNo = "";
        devKind = "";
        verNo = "";
        phone = "";
    }

    public String getOxyStateString() {
        // Negative or too-large codes give an empty string instead of an
        // ArrayIndexOutOfBoundsException; for example, oxyState 3 with three labels returns "".
        if (oxyState < 0 || oxyState >= OXY_STATE_ARRAY.length)
            return "";
        return OXY_STATE_ARRAY[oxyState];
    }

    public String getOxyChkString() {
        // Same bounds rule as the oxy state getter, checked against the two-entry CHK_ARRAY.
        if (oxyChk < 0 || oxyChk >= CHK_ARRAY.length)
            return "";
        return CHK_ARRAY[oxyChk];
    }

    public String getTempChkString() {
        if (tempChk < 0 || tempChk >= CHK_ARRAY.length)
            return "";
        return CHK_ARRAY[tempChk];
    }

    public String getOxySwitchString() {
        String ret = "";
        // Reads oxySwitch as a two-bit code: 1 and 3 mean the first aerator is on, and 2 and 3
        // mean the second is on; any other value, such as 0 or 4, reports both as off.
        if (oxySwitch == 1 || oxySwitch == 3)
            ret += "增氧机1打开";
        else
            ret += "增氧机1关闭";
        if (oxySwitch == 2 || oxySwitch == 3)
            ret += " 增氧机2打开";
        else
            ret += " 增氧机2关闭";
        return ret;
    }

    public String getStatusString() {
        // Any status other than STATUS_ONLINE is shown as offline, not only STATUS_OFFLINE.
        if (status == STATUS_ONLINE)
            return "在线";
        else
            return "离线";
    }

    public String getWorkModeString() {
        // Any workMode other than WORK_MODE_AT is shown as manual.
        if (workMode == WORK_MODE_AT)
            return "自动";
        else
            return "手动";
    }

    public String getPumpChkString() {
        switch (pumpChk) {
            case 0:
                return "正常";
            case 1:
                return "堵转";
            case 2:
                return "断线";
        }
        // Codes outside 0 to 2 fall through the switch and give an empty string.
        return "";
    }

    // 用于控制
    public void calcOxySwitch() {
        // Packs the two booleans into the code that getOxySwitchString decodes: both true gives 3,
        // only the first gives 1, only the second gives 2, and neither gives 0. The both-true test
        // must come first, or the single-aerator branches would catch that case.
        if (isOpenZengYangJi1 & isOpenZengYangJi2)
            this.oxySwitch = 3;
        else if (isOpenZengYangJi1)
            this.oxySwitch = 1;
        else if (isOpenZengYangJi2)
            this.oxySwitch = 2;
        else
            this.oxySwitch = 0;
    }

    public String getNetworkServiceTerm() {
        String ret = "";
        // A null or empty date becomes a dash, so the result always reads start, marker, line
        // break, expiry, marker; with both dates empty it is "-起\n-至".
        if (startDate != null && startDate.length() > 0)
            ret += startDate;
        else
            ret += "-";
        ret += "起\n";
        if (expiryDate != null && expiryDate.length() > 0)
            ret += expiryDate;
        else
            ret += "-";
        ret += "至";
        return ret;
    }

    public String getPwrServiceTerm() {
        // Same layout and dash rule as getNetworkServiceTerm, built from the power service dates.
        String ret = "";
        if (pwrStartDate != null && pwrStartDate.length() > 0)
            ret += pwrStartDate;
        else
            ret += "-";
        ret += "起\n";
        if (pwrExpiryDate != null && pwrExpiryDate.length() > 0)
            ret += pwrExpiryDate;
        else
            ret += "-";
        ret += "至";
        return ret;
    }

    public boolean isScreenDevice() {
        // Calling the method on the constant makes a null devKind return false, and the match
        // ignores case, so "554D" also counts.
        return DEV_KIND_554d.equalsIgnoreCase(devKind);
    }

}
