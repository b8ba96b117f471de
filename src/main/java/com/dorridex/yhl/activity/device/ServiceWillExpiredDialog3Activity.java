/*
 * Shows a dialog-style screen that lists devices whose service is about to expire, with a contact
 * phone and an optional QR code. onCreate binds the views and immediately sends the
 * DEVICE_EXPIRED_ALERT3 request; doResponse stores the parsed DeviceExpiredAlertBean, and on code
 * "0000" the handler calls initContent to fill the label, phone, list and QR image. Until that
 * response arrives the fields and list stay empty, so the copy and share actions first check that
 * the bean exists. The close icon finishes the screen, and both the "more" and "pay now" links
 * open DeviceServiceActivity.
 */
package com.dorridex.yhl.activity.device;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.utils.SystemUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.adapter.DeviceExpiredInfo3ListAdapter;
import com.dorridex.yhl.bean.DeviceExpiredAlertBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;
import com.zxing.encoding.EncodingHandler;

import java.lang.ref.WeakReference;

public class ServiceWillExpiredDialog3Activity extends SuperActivity {

    private ImageView imageViewClose;
    private TextView textViewDeviceLabel;
    private ListView listViewDevice;
    private TextView textViewClickMore;
    private TextView textViewNowPay;
    private TextView textViewPhone;
    private TextView textViewClickCopy;
    private ImageView imageViewQr;
    private LinearLayout layoutShare;

    /**
     * Filled in doResponse before its code is checked, so a response that parses but carries a
     * non-"0000" code is still stored here and seen by the copy and share branches.
     */
    private DeviceExpiredAlertBean deviceExpiredAlertBean;

    /**
     * The handler keeps only a weak reference, so a late success message after the activity is
     * gone does nothing.
     */
    private MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private WeakReference<ServiceWillExpiredDialog3Activity> reference;

        private MyHandler(ServiceWillExpiredDialog3Activity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ServiceWillExpiredDialog3Activity activity = this.reference.get();
            switch (msg.what) {
                case 0:
                    if (activity != null) activity.getDeviceExpiredAlertSuccess();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_will_expired_dialog3);
        this.initUI();
        this.sendDeviceExpiredAlert();
    }

    private void sendDeviceExpiredAlert() {
        this.httpThread = new HttpThread(RequestCommand.DEVICE_EXPIRED_ALERT3,
                "", RequestArgument.getDeviceExpiredAlert3(app.user), this, false);
    }

    @Override
    protected void initUI() {
        this.initInput();
    }

    private void initInput() {
        this.imageViewClose = (ImageView) this.findViewById(R.id.imageViewClose);
        this.imageViewClose.setOnClickListener(this);
        this.textViewDeviceLabel = (TextView) this.findViewById(R.id.textViewDeviceLabel);
        this.listViewDevice = (ListView) this.findViewById(R.id.listViewDevice);
        // The list is made visible from the start; its adapter is set only after a successful
        // response.
        this.listViewDevice.setVisibility(View.VISIBLE);
        this.textViewClickMore = (TextView) this.findViewById(R.id.textViewClickMore);
        this.textViewClickMore.setOnClickListener(this);
        this.textViewNowPay = (TextView) this.findViewById(R.id.textViewNowPay);
        this.textViewNowPay.setOnClickListener(this);
        this.textViewPhone = (TextView) this.findViewById(R.id.textViewPhone);
        this.textViewPhone.setOnClickListener(this);
        this.textViewClickCopy = (TextView) this.findViewById(R.id.textViewClickCopy);
        this.textViewClickCopy.setOnClickListener(this);
        this.imageViewQr = (ImageView) this.findViewById(R.id.imageViewQr);
        this.layoutShare = (LinearLayout) this.findViewById(R.id.layoutShare);
        this.layoutShare.setOnClickListener(this);
    }

    private void initContent() {
        // Appends the device count to the label, e.g. a list of 3 devices gives the deviceName
        // string followed by "（3台）".
        textViewDeviceLabel.setText(res.getText(R.string.deviceName) + "（" + this.deviceExpiredAlertBean.list.size() + "台）");
        this.textViewPhone.setText(this.deviceExpiredAlertBean.phone);
        // The adapter is built over the bean's own list, so the rows and the count in the label
        // come from the same data.
        DeviceExpiredInfo3ListAdapter adapter = new DeviceExpiredInfo3ListAdapter(this, this.deviceExpiredAlertBean.list);
        this.listViewDevice.setAdapter(adapter);

        // An empty wx string skips the QR code and leaves the image view as laid out.
        if (!this.deviceExpiredAlertBean.wx.isEmpty()) {
            // The QR bitmap edge is a quarter of the screen width, e.g. 1080 px wide gives 270 px.
            int imageSize = YHLApplication.width / 4;
            try {
                Bitmap bitmap = EncodingHandler.createQRCode(this.deviceExpiredAlertBean.wx, imageSize);
                this.imageViewQr.setImageBitmap(bitmap);
            } catch (Exception e) {
                // An encoding failure leaves the QR image unset; the stack trace is printed only
                // in test mode.
                if (YHLApplication.isInTestMode) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == this.imageViewClose) {
            this.finish();
        } else if (v == this.textViewClickMore) {
            // The "more" and "pay now" links both lead to the same device service screen.
            this.changeActivity(DeviceServiceActivity.class);
        } else if (v == this.textViewNowPay) {
            this.changeActivity(DeviceServiceActivity.class);
        } else if (v == this.textViewClickCopy) {
            // deviceExpiredAlertBean is assigned only in doResponse; before that there is nothing
            // to copy or share.
            if (this.deviceExpiredAlertBean != null && !this.deviceExpiredAlertBean.phone.isEmpty()) {
                SystemUtils.copyText(this, this.deviceExpiredAlertBean.phone);
                this.showToast("复制成功");
            } else {
                this.showToast("复制内容不能为空");
            }
        } else if (v == this.layoutShare) {
            if (this.deviceExpiredAlertBean != null && !this.deviceExpiredAlertBean.list.isEmpty()) {
                // Shares a bitmap drawn from the list view, so only what the list view currently
                // renders ends up in the image.
                Bitmap bitmap = SystemUtils.getBitmapFromView(this.listViewDevice);
                SystemUtils.shareBitmap(this, bitmap);
            } else {
                this.showToast("分享内容不能为空");
            }
        }
    }


    @Override
    public void doResponse(int command, String result) {
        super.doResponse(command, result);
        switch (command) {
            case RequestCommand.DEVICE_EXPIRED_ALERT3:
                try {
                    this.deviceExpiredAlertBean = Response.parseDeviceExpiredAlert3(result);
                    // On "0000" initContent runs through the handler; "0001" goes to errorHandler
                    // with what 200, other codes show msg through what 100, and a parse exception
                    // sends what 101.
                    if ("0000".equals(this.deviceExpiredAlertBean.code)) {
                        this.handler.sendEmptyMessage(0);
                    } else if ("0001".equals(this.deviceExpiredAlertBean.code)) {
                        this.errorHandler.sendEmptyMessage(200);
                    } else {
                        this.resMsg = this.deviceExpiredAlertBean.msg;
                        this.errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    this.errorHandler.sendEmptyMessage(101);
                }
                break;
            default:
                break;
        }
    }

    private void getDeviceExpiredAlertSuccess() {
        this.initContent();
    }
}
