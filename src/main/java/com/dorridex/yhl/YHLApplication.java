package com.dorridex.yhl;

import android.app.Application;

import com.dorridex.utils.AsyncImageLoader;
import com.dorridex.yhl.bean.CheckcodeBean;
import com.dorridex.yhl.bean.DeviceSocketBean;
import com.dorridex.yhl.model.YHLChargeItem;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLFishKind;
import com.dorridex.yhl.model.YHLUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds what the screens share while the app runs: the logged-in user, the chosen device and the
 * lists handed from one screen to the next.
 */
public class YHLApplication extends Application {
    /** Prints requests and errors, and writes them to the log file. */
    public static boolean isInTestMode = false;
    public static String APPVER = "";
    public static int width;
    public static int height;
    public static float density;
    public static boolean isCoolpad;
    public static AsyncImageLoader loader;

    public YHLUser user;
    public YHLDevice device;
    public ArrayList<YHLDevice> deviceList = new ArrayList<>();
    public ArrayList<YHLFishKind> fishKindList = new ArrayList<>();
    /** Filled by the MQTT thread and drained by MainActivity, so it is synchronized. */
    public List<DeviceSocketBean> socketBeanList = new Vector<>();

    public boolean isAgreeProtocol;
    public boolean isBackLogin;
    public String phone = "";
    public String checkcode = "";
    public CheckcodeBean checkcodeBean;
    public YHLChargeItem chargeItem;
    public boolean isPaySuccess;
    public boolean isNeedRefreshMainList;
    public int alarmDeviceIndex = -1;
    public boolean isMQTTAlive;
    public boolean isMQTTConnected;

    @Override
    public void onCreate() {
        super.onCreate();
        loader = new AsyncImageLoader();
    }
}
