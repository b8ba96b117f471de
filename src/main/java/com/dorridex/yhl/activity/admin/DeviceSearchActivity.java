/*
 * Searches devices by keyword and lists the matches, with an option to copy a device number to the
 * clipboard. search validates the keyword, sends the request, and closes the soft keyboard.
 * doResponse parses the reply into deviceListBean and, on success, posts to MyHandler. MyHandler
 * calls deviceSearchSuccess, which refills the shared list and attaches a new
 * SearchDeviceListAdapter over it. onClick handles both the search button and any view whose tag
 * starts with "copy", using the tag's numeric suffix as an index into that same list.
 */
package com.dorridex.yhl.activity.admin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.adapter.SearchDeviceListAdapter;
import com.dorridex.yhl.bean.DeviceListBean;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 设备查询界面
 */
public class DeviceSearchActivity extends SuperActivity {

    /** 查询输入框 */
    private EditText editTextSearch;
    /** 查询按钮 */
    private Button buttonSearch;
    /** 查询到的设备列表 */
    private ListView listViewDevice;

    /** 设备列表 */
    private ArrayList<YHLDevice> list = new ArrayList<>();

    /** 查询到的设备列表 */
    private DeviceListBean deviceListBean;
    /** Handler */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search);
        initUI();
    }

    /**
     * 设备查询
     */
    private void sendDeviceSearch(String keywords) {
        // The DEVICE_SEARCH command passed here is what doResponse matches to pick out this reply.
        httpThread = new HttpThread(RequestCommand.DEVICE_SEARCH, "", RequestArgument.getDeviceSearch(app.user, keywords), this, true);
    }

    @Override
    public void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.deviceSearch));
    }

    /**
     * 初始化输入界面
     */
    private void initInput() {
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(this);
        listViewDevice = (ListView) findViewById(R.id.listViewDevice);
    }

    /**
     * 查询列表数据初始化
     */
    private void initListData() {
        // A new adapter is built over the list field on every successful search, so the rows shown
        // and the indices used by the copy handler come from the same list.
        SearchDeviceListAdapter adapter = new SearchDeviceListAdapter(this, list);
        listViewDevice.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == buttonSearch) {
            search();
        } else {
            // Any clicked view other than the search button is handled through its tag. Views
            // without a tag, or with a tag not starting with "copy", are ignored.
            Object object = view.getTag();
            if (object != null) {
                String tag = object.toString();
                if (tag.startsWith("copy")) {
                    // The text after the four-letter "copy" prefix is read as a list index. For
                    // example, the tag "copy3" gives position 3 and copies list.get(3).no. A
                    // suffix that is not a number would make parseInt throw.
                    int position = Integer.parseInt(tag.substring(4));
                    String text = list.get(position).no;
                    // The device number is placed on the system clipboard as plain text, and then
                    // a confirmation toast is shown.
                    ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setPrimaryClip(ClipData.newPlainText("text", text));
                    showToast("复制成功");
                }
            }
        }
    }

    /**
     * 查询
     */
    private void search() {
        // An empty or whitespace-only keyword shows a hint and sends nothing.
        String keywords = editTextSearch.getText().toString().trim();
        if (keywords.isEmpty()) {
            showToast(R.string.hintKeywords);
            return;
        }
        sendDeviceSearch(keywords);
        closeSoftKeyboard();  // 关闭软键盘
    }

    @Override
    public void doResponse(int command, String response) {
        super.doResponse(command, response);
        switch (command) {
            case RequestCommand.DEVICE_SEARCH:
                try {
                    // Code "0000" posts the success message. Code "0001" sends errorHandler
                    // message 200. Any other code copies msg into resMsg and sends message 100. A
                    // parse exception sends message 101.
                    deviceListBean = Response.parseSearchDeviceList(response);
                    if ("0000".equals(deviceListBean.code)) {
                        handler.sendEmptyMessage(0);
                    } else if ("0001".equals(deviceListBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        resMsg = deviceListBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    /**
     * 查询成功
     */
    private void deviceSearchSuccess() {
        // The previous results are cleared first, so each search replaces the list rather than
        // adding to it. deviceListBean.list must be non-null here, because isEmpty is called on
        // it.
        list.clear();
        if (!deviceListBean.list.isEmpty()) {
            list.addAll(deviceListBean.list);
        }
        initListData();
        // An empty result still installs an adapter, which clears the old rows, and then a "no
        // devices found" toast is shown.
        if (list.isEmpty()) {
            showToast("未查询到设备");
        }
    }

    private static class MyHandler extends Handler {  // 静态类不会持有外部类的对象，所以Activity可以被回收

        private final WeakReference<DeviceSearchActivity> reference;

        private MyHandler(DeviceSearchActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceSearchActivity activity = reference.get();
            if (msg.what == 0) {
                if (activity != null) {
                    activity.deviceSearchSuccess();
                }
            }
            super.handleMessage(msg);
        }

    }

}
