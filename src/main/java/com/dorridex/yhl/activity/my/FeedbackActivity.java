/*
 * Collects free-text feedback and an optional contact, sends it to the server, and closes the
 * screen once the server accepts it. A tap on the submit button goes to submit(), which checks the
 * input and starts the request in sendFeedback(). The reply arrives in doResponse(), which parses
 * the result code. Success is passed to MyHandler, which shows a toast and finishes the activity
 * after a delay. Other outcomes go to the inherited errorHandler.
 */
package com.dorridex.yhl.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorridex.net.http.HttpThread;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 意见反馈
 */
public class FeedbackActivity extends SuperActivity {
    /** 反馈内容 */
    private EditText editTextContent;
    /** 联系方式 */
    private EditText editTextContact;
    /** 提交按钮 */
    private Button buttonSubmit;
    /**
     * Holds the last parsed FEEDBACK reply; it is written and read only inside doResponse.
     */
    private ResultBean resultBean;
    /**
     * Created with the activity, so its messages run on the thread that built this activity,
     * whatever thread calls doResponse.
     */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initUI();
    }

    /**
     * 提交反馈信息
     *
     * @param contact 联系方式
     * @param content 反馈内容
     */
    private void sendFeedback(String contact, String content) {
        // Passes this activity as the callback, so the reply comes back through doResponse under
        // RequestCommand.FEEDBACK.
        httpThread = new HttpThread(RequestCommand.FEEDBACK, "", RequestArgument.getFeedback(app.user, contact, content), this);
    }

    @Override
    protected void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText("意见反馈");
    }

    private void initInput() {
        editTextContent = findViewById(R.id.editTextContent);
        editTextContact = findViewById(R.id.editTextContact);
        buttonSubmit = findViewById(R.id.buttonSubmit);

        buttonSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Identity check: only the submit button reacts here; other clicks are left to
        // super.onClick.
        if (view == buttonSubmit) {
            submit();
        }
    }

    /** 点击提交按钮的方法处理 */
    private void submit() {
        String content = editTextContent.getText().toString().trim();
        String contact = editTextContact.getText().toString().trim();

        // Only the content is required: an input of just spaces trims to length 0 and is rejected,
        // while an empty contact is sent as "".
        if (content.length() == 0) {
            showToast("反馈内容不能为空");
            return;
        }

        sendFeedback(contact, content);
    }

    @Override
    public void doResponse(int command, String response) {
        super.doResponse(command, response);
        switch (command) {
            case RequestCommand.FEEDBACK:
                try {
                    resultBean = Response.parseResult(response);
                    // "0000" leads to feedbackSuccess through message 0, "0001" sends 200 to
                    // errorHandler, and any other code sends 100.
                    if ("0000".equals(resultBean.code)) {
                        // 成功
                        handler.sendEmptyMessage(0);
                    } else if ("0001".equals(resultBean.code)) {
                        // 失败，重新登录
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        // 其它错误
                        resMsg = resultBean.msg;
                        // resMsg is assigned before message 100 is sent, so the server's text is
                        // in place when that message is handled.
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed, or has a null code, sends 101 instead.
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    /** 反馈请求处理成功的方法处理 */
    private void feedbackSuccess() {
        showToast("反馈成功，感谢您的宝贵意见和建议");

        // The screen closes 3000 ms after the toast, whether or not the user does anything.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    /** 避免写leak memory */
    private static class MyHandler extends Handler {
        private final WeakReference<FeedbackActivity> reference;

        private MyHandler(FeedbackActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be gone, so each case checks for null before calling into
            // it.
            FeedbackActivity activity = reference.get();

            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.feedbackSuccess();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
