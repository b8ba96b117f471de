package com.dorridex.yhl.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.adapter.DeviceServiceRecordListAdapter;
import com.dorridex.yhl.bean.DeviceServiceRecordListBean;
import com.dorridex.yhl.model.YHLDeviceServiceRecord;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 服务记录
 */
public class ServiceRecordActivity extends SuperActivity {

    private EditText editTextSearch;
    private Button buttonSearch;
    private ListView listViewRecord;
    private LinearLayout layoutNoData;
    private TextView textViewFirstPage;
    private RelativeLayout layoutPrePage;
    private TextView textViewCurrPage;
    private RelativeLayout layoutNextPage;
    private TextView textViewEndPage;
    private TextView textViewTotalPage;

    /**
     * Latest parsed list response. Its pageCount is shown as "共 N 页" and bounds the next and end
     * page buttons.
     */
    private DeviceServiceRecordListBean deviceServiceRecordListBean;
    private String keyWords = "";
    /**
     * 1-based page sent with the next request. Every page change clears the list first, so the old
     * page is never shown under the new number.
     */
    private int pageNo = 1;
    private ArrayList<YHLDeviceServiceRecord> list = new ArrayList<YHLDeviceServiceRecord>();
    private DeviceServiceRecordListAdapter adapter;

    /**
     * All UI work from a response is posted through this handler. It is created with the activity,
     * so it is bound to the main thread's looper.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity weakly, so pending messages do not keep a finished activity alive.
     */
    private final static class MyHandler extends Handler {
        private final WeakReference<ServiceRecordActivity> reference;

        private MyHandler(ServiceRecordActivity activity) {
            reference = new WeakReference<ServiceRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ServiceRecordActivity activity = reference.get();
            switch (msg.what) {
                case 0:
                    // The activity may already have been collected. In that case the result is
                    // dropped.
                    if (activity != null) {
                        activity.getDeviceServiceRecordListSuccess();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_record);

        initUI();

        sendDeviceServiceRecordList();
    }

    private void sendDeviceServiceRecordList() {
        httpThread = new HttpThread(RequestCommand.DEVICE_SERVICE_RECORD_LIST, "",
                RequestArgument.getDeviceServiceRecordList(app.user, pageNo, keyWords), this);
    }

    @Override
    protected void initUI() {
        initTitle();

        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.serviceRecord));
    }

    private void initInput() {
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);

        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(this);

        listViewRecord = (ListView) findViewById(R.id.listViewRecord);

        layoutNoData = (LinearLayout) findViewById(R.id.layoutNoData);

        textViewFirstPage = (TextView) findViewById(R.id.textViewFirstPage);
        textViewFirstPage.setOnClickListener(this);

        layoutPrePage = (RelativeLayout) findViewById(R.id.layoutPrePage);
        layoutPrePage.setOnClickListener(this);

        textViewCurrPage = (TextView) findViewById(R.id.textViewCurrPage);

        layoutNextPage = (RelativeLayout) findViewById(R.id.layoutNextPage);
        layoutNextPage.setOnClickListener(this);

        textViewEndPage = (TextView) findViewById(R.id.textViewEndPage);
        textViewEndPage.setOnClickListener(this);

        textViewTotalPage = (TextView) findViewById(R.id.textViewTotalPage);
    }

    private void initListData() {
        if (adapter == null) {
            adapter = new DeviceServiceRecordListAdapter(this, list);
            listViewRecord.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        textViewCurrPage.setText("" + pageNo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == buttonSearch) {
            search();
        } else if (v == textViewFirstPage) {
            showFirstPage();
        } else if (v == layoutPrePage) {
            showPrePage();
        } else if (v == layoutNextPage) {
            showNextPage();
        } else if (v == textViewEndPage) {
            showEndPage();
        }
    }

    /**
     * A new keyword always restarts from page 1. The total label stays blank until the response
     * brings the new page count.
     */
    private void search() {
        keyWords = editTextSearch.getText().toString().trim();
        pageNo = 1;
        list.clear();
        textViewTotalPage.setText("");
        // Shows the emptied list right away, before the request returns.
        initListData();
        sendDeviceServiceRecordList();
        closeSoftKeyboard();
    }

    private void showFirstPage() {
        // Acts only when the last response reported at least one page.
        if (deviceServiceRecordListBean != null && deviceServiceRecordListBean.pageCount > 0) {
            pageNo = 1;
            list.clear();
            initListData();
            sendDeviceServiceRecordList();
        }
    }

    private void showPrePage() {
        // Page 1 is the lower bound, so nothing happens on the first page.
        if (pageNo > 1) {
            pageNo = pageNo - 1;
            list.clear();
            initListData();
            sendDeviceServiceRecordList();
        }
    }

    private void showNextPage() {
        // Example: with pageCount 5, pageNo 4 moves to 5, and pageNo 5 stays where it is.
        if (deviceServiceRecordListBean != null && pageNo < deviceServiceRecordListBean.pageCount) {
            pageNo = pageNo + 1;
            list.clear();
            initListData();
            sendDeviceServiceRecordList();
        }
    }

    private void showEndPage() {
        if (deviceServiceRecordListBean != null && deviceServiceRecordListBean.pageCount > 0) {
            // The last page number equals pageCount.
            pageNo = deviceServiceRecordListBean.pageCount;
            list.clear();
            initListData();
            sendDeviceServiceRecordList();
        }
    }

    @Override
    public void doResponse(int command, String dataStr) {
        super.doResponse(command, dataStr);
        switch (command) {
            case RequestCommand.DEVICE_SERVICE_RECORD_LIST:
                try {
                    deviceServiceRecordListBean = Response.parseDeviceServiceRecordList(dataStr);
                    // "0000" posts success to the local handler and "0001" goes to errorHandler as
                    // 200. Any other code shows the server's msg via 100, and a parse failure
                    // sends 101.
                    if ("0000".equals(deviceServiceRecordListBean.code)) {
                        handler.sendEmptyMessage(0);
                    } else if ("0001".equals(deviceServiceRecordListBean.code)) {
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        resMsg = deviceServiceRecordListBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    private void getDeviceServiceRecordListSuccess() {
        // With zero pages the list view is only hidden. Its contents are left as they were.
        if (deviceServiceRecordListBean.pageCount == 0) {
            listViewRecord.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            listViewRecord.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            // Replaces rather than appends, because each response holds exactly one page.
            list.clear();
            list.addAll(deviceServiceRecordListBean.list);
            initListData();
        }

        textViewTotalPage.setText("共 " + deviceServiceRecordListBean.pageCount + " 页");
    }

}
