/*
 * Base for the app's screens: it registers each activity in ActivityStack, applies ImmersionBar,
 * records screen metrics, and offers helpers for navigation, title bar wiring, confirm dialogs and
 * attachment download. One PopupWindow serves as both progress box and toast, and popupWindowType
 * says which. Closing goes through MyHandler messages 201–203, which forward to 204; 204 dismisses
 * the popup and clears the field. The download and timeout threads reach the UI only through
 * MyHandler and ErrorHandler, which hold the activity weakly. As an HttpListener it shows the
 * progress box on initHttp and closes it on doResponse or doError.
 */
package com.dorridex.yhl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.dorridex.net.http.HttpListener;
import com.dorridex.net.http.HttpThread;
import com.dorridex.utils.ActivityStack;
import com.dorridex.utils.FileUtils;
import com.dorridex.utils.NotificationUtils;
import com.dorridex.utils.OpenFileUtils;
import com.dorridex.utils.SystemUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.common.CommonConfirmActivity;
import com.dorridex.yhl.activity.common.CommonWebContentActivity;
import com.dorridex.yhl.activity.user.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 超级类
 */
public abstract class SuperActivity extends Activity implements View.OnClickListener, HttpListener{
    /**
     * Title bar widgets looked up by initTitleBack and initTitleRight; each stays null when the
     * current layout lacks that id.
     */
    protected Button buttonTitleRight;
    protected LinearLayout layoutBack;
    protected ImageView imageViewBack;
    protected ImageView imageViewTitleRight;
    /**http线程*/
    public HttpThread httpThread;

    /**等待框*/
    public PopupWindow pd;
    /**
     * Content view of the shared popup, inflated once in showPopup and reused for every later
     * progress box or toast until the popup field is cleared.
     */
    private View popupView;

    /**返回信息*/
    protected String resMsg = "";

    /**是否超时*/
    protected boolean isResponseData;
    /**资源*/
    public Resources res;

    /**Application*/
    public YHLApplication app;

    /**handler*/
    public ErrorHandler errorHandler = new ErrorHandler(this);
    /**
     * Runs on the main thread and receives download progress, download results and the popup close
     * codes 200–204.
     */
    protected MyHandler superHandler = new MyHandler(this);
    /**
     * Seconds startTimeOutThread waits, polling once per second, before it reports a timeout; 15
     * gives up after about 15 seconds.
     */
    protected int timeOut = 15;

    /**
     * Read by the download loop before each buffer; when true the loop stops, and because sum then
     * falls short of max the file is neither renamed nor opened.
     */
    private boolean isCancel;        // 是否取消下载

    // popupwindow
    protected PopupWindow popupWindowProgressAndToast;
    /**
     * Lets a timer or close message meant for one mode leave the other alone, e.g. a toast timer
     * does not close a progress box that replaced the toast.
     */
    protected int popupWindowType;            // 0-进度框 1-Toast

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources and application are cached for the helpers below; ErrorHandler uses app to
        // clear the user on relogin.
        res = getResources();
        app = (YHLApplication)getApplication();


        // The ImmersionBar state set up here is released in onDestroy.
        ImmersionBar.with(this)
                .init();

        // 把当前页面存入堆栈
        ActivityStack.add(this);
    }

    @Override
    protected void onResume() {
        // Screen metrics are refreshed on every resume, so the static values in YHLApplication
        // follow rotation or size changes.
        super.onResume();

        // 获取屏幕尺寸
        getScreenSize();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closing is queued as message 203, which goes on through 204 to dismiss the popup and
        // clear the field.
        dismissDialogForce();

        // 把当前页面从堆栈中删除
        ActivityStack.remove(this);

        // 销毁沉浸式
        ImmersionBar.destroy(this, null);
        super.onDestroy();
    }

    /**
     * 取消等待框
     */
    private void dismissProgressPopup() {
        // Message 201 closes the popup only if it is still in progress mode when the message runs,
        // so a toast that replaced it in between stays up.
        if (popupWindowProgressAndToast != null) {
            try {
                superHandler.sendEmptyMessage(201);
            } catch (Exception e) {
                if (YHLApplication.isInTestMode) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取消toast
     */
    protected void dismissToastPopup() {
        if (popupWindowProgressAndToast != null) {
            try {
                // Dismisses directly on the calling thread; the short toast timer that calls this
                // runs on the main looper through superHandler.
                popupWindowProgressAndToast.dismiss();
                // Clearing the field makes the next showPopup inflate a fresh popup.
                popupWindowProgressAndToast = null;
            } catch (Exception e) {
                if (YHLApplication.isInTestMode) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取屏幕尺寸
     */
    private void getScreenSize() {
        // E.g. on a 1080×1920 screen with density 3.0 the statics become 1080, 1920 and 3.0.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        YHLApplication.width = dm.widthPixels;
        YHLApplication.height = dm.heightPixels;
        YHLApplication.density = dm.density;
    }

    /**
     * 显示等待画面
     */
    public void initProgressDialog() {
        initProgressDialog("正在联网中，请耐心等待...");
    }

    /**
     * 显示等待画面
     *
     * @param showStr 等待字样
     */
    public void initProgressDialog(String showStr) {

        showPopup(0, 0, showStr);
        // pd only aliases the current shared popup; after a close clears the field, pd still
        // points at the old window.
        pd = popupWindowProgressAndToast;
    }

    /**
     * 取消等待框
     */
    public void dismissDialog() {
        // Only a progress box is closed, and a toast showing at that moment is left to its own
        // timer; isShowPopup holds off the close while showPopup is still running.
        try {
            if (popupWindowProgressAndToast != null) {
                if (popupWindowType == 0) {
                    if (!isShowPopup) {
                        dismissProgressPopup();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 强制取消等待框
     */
    public void dismissDialogForce() {
        // Unlike dismissDialog this ignores popupWindowType, so a toast is closed as well.
        try {
            if (popupWindowProgressAndToast != null) {
                superHandler.sendEmptyMessage(203);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 画面跳转
     *
     * @param cls Activity
     */
    public void changeActivity(Class<?> cls) {
        Intent it = new Intent(this, cls);
        startActivity(it);
    }

    /**
     * 画面跳转
     *
     * @param cls Activity
     */
    public void changeActivity(Class<?> cls, int type) {
        Intent it = new Intent(this, cls);
        // The target screen reads this value under the extra key "type".
        it.putExtra("type", type);
        startActivity(it);
    }

    /**
     * 画面跳转
     *
     * @param cls Activity
     */
    public void changeActivity(Class<?> cls, String id) {
        Intent it = new Intent(this, cls);
        // The target screen reads this value under the extra key "id".
        it.putExtra("id", id);
        startActivity(it);
    }

    /**
     * Toast
     *
     * @param msg 内容
     */
    public void showToast(int imgResId, String msg) {
        // Replaces whatever the shared popup showed, a progress box included, and then schedules
        // its own close.
        showPopup(1, imgResId, msg);

        // After 3000 ms the popup is closed only if it is still a toast; if a progress box took
        // over in the meantime it stays open.
        superHandler.postDelayed(new Runnable() {
            public void run() {
                if (popupWindowProgressAndToast != null) {
                    if (popupWindowType == 1) {
                        if (!isShowPopup) {
                            dismissToastPopup();
                        }
                    }
                }
            }
        }, 3000);
    }

    /**
     * 长时间Toast
     * @param imgResId 图片资源
     * @param msg 信息
     */
    public void showLongToast(int imgResId, String msg) {
        showPopup(1, imgResId, msg);

        superHandler.postDelayed(new Runnable() {
            public void run() {
                if (popupWindowProgressAndToast != null) {
                    if (popupWindowType == 1) {
                        if (!isShowPopup) {
                            // Unlike showToast, the close goes through message 202 and then 204,
                            // which also clears the field on the main thread; the delay is the
                            // same 3000 ms.
                            superHandler.sendEmptyMessage(202);
                        }
                    }
                }
            }
        }, 3000);
    }

    /**
     * Toast
     *
     * @param msg 内容
     */
    public void showToast(String msg) {
        // -1 means no icon, and showPopup then hides the image view with GONE.
        showToast(-1, msg);
    }

    /**
     * Toast
     *
     * @param id 内容
     */
    public void showToast(int id) {
        // id is a string resource, not an image.
        showToast(res.getString(id));
    }

    /**
     * 初始化标题后退按钮
     */
    protected void initTitleBack() {
        // Nothing is wired if the layout has no layoutBack view; otherwise taps go to onClick,
        // which finishes the screen.
        layoutBack = (LinearLayout) findViewById(R.id.layoutBack);
        if (layoutBack != null) {
            imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
            layoutBack.setVisibility(View.VISIBLE);
            layoutBack.setOnClickListener(this);
        }
    }

    /**
     * 初始化标题右边按钮
     */
    protected void initTitleRight(String btnStr) {
        // Both the text and image variants route taps to this activity's onClick, which subclasses
        // extend.
        buttonTitleRight = (Button) findViewById(R.id.buttonTitleRight);
        if (buttonTitleRight != null) {
            buttonTitleRight.setText(btnStr);
            buttonTitleRight.setVisibility(View.VISIBLE);
            buttonTitleRight.setOnClickListener(this);
        }
    }

    /**
     * 初始化标题右边图片按钮
     */
    protected void initTitleRight(int imgResId) {
        imageViewTitleRight = (ImageView) findViewById(R.id.imageViewTitleRight);
        if (imageViewTitleRight != null) {
            imageViewTitleRight.setImageResource(imgResId);
            imageViewTitleRight.setVisibility(View.VISIBLE);
            imageViewTitleRight.setOnClickListener(this);
        }
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public void setTitleText(String title) {
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        if (textViewTitle != null) {
            textViewTitle.setText(title);
        }
    }

    /**
     * 初始化下拉列表
     * @param spinner 下拉列表
     * @param strs 数组
     */
    protected void initSpinner(Spinner spinner, String[] strs) {
        // The closed spinner uses item_spinner, the open list uses the platform drop-down layout,
        // and the first entry is preselected.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, strs);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(0);
    }

    /**
     * Subclasses find and wire their views here; UseConfirmActivity calls it from onCreate after
     * setContentView.
     */
    protected abstract void initUI();

    @Override
    public void onClick(View v) {
        // Subclasses call super.onClick first so the back button keeps working.
        if (v == layoutBack) {
            finish();
        }
    }

    /**
     * 退出应用
     */
    public void quitApp() {
        // Exit goes through ActivityStack, which every screen joins in onCreate.
        ActivityStack.finishProgram();
    }

    /**
     * 处理附件文件
     *
     */
    protected void downloadOrOpenAttachFile(String fileUrl) {
        try {
            // The same derived name is used for the existence check, the download target and the
            // file that gets opened.
            String fileName = SystemUtils.getFileName(fileUrl);
            // API 24 and above (both branches behave the same) look in the app's own directory and
            // download if the file is absent. Below 24 an SD card is required and presence is
            // checked under YHLConstants.FOLDER. Without a card, the URL is handed to SystemUtils.openUrl.
            // Errors are swallowed and printed only in test mode.
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // f lies in app file directory type 2, the same place downloadFile writes to and
            // message 2 opens from.
            File f = new File(FileUtils.getAppFilePath(this, 2), fileName);
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                if (f.exists()) {
                    startActivity(OpenFileUtils.getApkFileIntent(this, f));
                } else {
                    downloadFile(fileUrl);
                }
            } else if (sdkVersion >= Build.VERSION_CODES.N) {
                if (f.exists()) {
                    startActivity(OpenFileUtils.getApkFileIntent(this, f));
                } else {
                    downloadFile(fileUrl);
                }
            } else if (SystemUtils.isHasSDCard()) {
                if (SystemUtils.isExistFile(YHLConstants.FOLDER, fileName)) {
                    startActivity(OpenFileUtils.getApkFileIntent(this, f));
                } else {
                    downloadFile(fileUrl);
                }
            } else {
                SystemUtils.openUrl(this, fileUrl);
            }
        } catch (Exception e) {
            if (YHLApplication.isInTestMode) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载文件
     * @param fileUrl 文件路径
     */
    private void downloadFile(final String fileUrl) {
        // An empty name shows "文件名无效" instead of downloading.
        final String filename = SystemUtils.getFileName(fileUrl);

        if (filename.length() > 0) {
            isCancel = false;
            // The progress box is shown before the thread starts; later percentages arrive as
            // message 0.
            showPopup(0, 0, "正在下载，已下载0%");

            new Thread() {
                public void run() {
                    Looper.prepare();
                    try {
                        URL url = new URL(fileUrl);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();//打开连接
                        InputStream input = urlConnection.getInputStream();//获得流
                        File apkFilePath = FileUtils.getAppFilePath(SuperActivity.this, 2);
                        if (!apkFilePath.exists()) {
                            apkFilePath.mkdirs();
                        }
                        // Data goes to name.tmp and is renamed only after a complete download, so
                        // the existence check on the final name in downloadOrOpenAttachFile never
                        // sees a partial file.
                        File apkFile = new File(apkFilePath, filename + ".tmp");
                        if (!apkFile.exists()) {
                            apkFile.createNewFile();
                        }
                        FileOutputStream out = new FileOutputStream(apkFile);
                        byte[] buffer = new byte[1024];
                        urlConnection.connect();
                        int resultCode = urlConnection.getResponseCode();
                        int max = 0;
                        int sum = 0;                    // 已读取字节数
                        int progress = 0;                // 上次通知的百分比
                        // Any status code below 400, e.g. 200, is read as the file; 400 and above
                        // take the failure branch.
                        if (resultCode < HttpURLConnection.HTTP_BAD_REQUEST) {                // 存在
                            // HttpURLConnection returns -1 when the length is unknown; max > 0
                            // then fails and no progress messages are sent.
                            max = urlConnection.getContentLength();            //文件大小
                            int numRead;
                            while (!isCancel && input != null) {
                                if ((numRead = input.read(buffer)) <= 0) {
                                    break;
                                }
                                out.write(buffer, 0, numRead);
                                sum += numRead;
                                if (max > 0) {
                                    // 100L keeps the product in long: at the end of a
                                    // 30,000,000-byte file, sum times 100 is 3,000,000,000, which
                                    // overflows int. Example: 512,000 of 1,024,000 bytes gives 50.
                                    int current = (int) (sum * 100L / max);
                                    if (current >= 100) {
                                        current = 100;
                                    }
                                    // 每增加10%通知一次
                                    if (current - progress >= 10) {
                                        // With progress last reported at 40, a current of 49 sends
                                        // nothing; reaching 50 sends message 0 with arg1 50 and
                                        // sets progress to 50.
                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.arg1 = current;
                                        superHandler.sendMessage(msg);
                                        progress = current;
                                    }
                                }
                            }
                        } else {// 不存在
                            // Message 1 closes the progress box and shows a download failure
                            // toast; the toast after it is shown on the main thread too.
                            superHandler.sendEmptyMessage(1);
                            superHandler.post(new Runnable() {
                                public void run() {
                                    showToast("连接超时");
                                }
                            });
                            // sum becomes -1 so the max == sum check below fails against max 0,
                            // and the file is neither renamed nor opened.
                            sum = -1;
                        }
                        urlConnection.disconnect();
                        out.close();
                        if (input != null) {
                            input.close();
                        }
                        // Only a read that ends at exactly the declared length, e.g. 1,024,000 of
                        // 1,024,000 bytes, sends message 2 with the file name; a cancelled or
                        // short read leaves the .tmp file in place.
                        if (max == sum) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = filename;
                            superHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any exception, such as a failed connection or write, becomes message 1:
                        // the progress box closes and a "下载失败" toast appears.
                        superHandler.sendEmptyMessage(1);
                    }
                    Looper.myLooper().quit();
                }
            }.start();
        } else {
            showToast("文件名无效");
        }
    }

    /**
     * 取消等待框
     */
    protected void closePopupWindow() {
        if (popupWindowProgressAndToast != null) {
            // The dismissal runs as message 204 on the main thread, which lets MyHandler cases
            // 201–203 call this.
            superHandler.sendEmptyMessage(204);
        }
    }

    /**
     * 重命名
     *
     * @param fileName 文件名
     */
    private void rename(String fileName) {
        // Turns name.tmp back into name in the directory downloadFile writes to.
        File file = new File(FileUtils.getAppFilePath(this, 2), fileName);
        File tmpFile = new File(file + ".tmp");
        tmpFile.renameTo(file);
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets a destroyed activity be collected while messages are still
         * queued; each case checks for null.
         */
        private final WeakReference<SuperActivity> mActivity;

        private MyHandler(SuperActivity activity) {
            this.mActivity = new WeakReference<SuperActivity>(activity);
        }

        // 该方法运行在主线程中
        // 接受到信息后执行的动作
        @Override
        public void handleMessage(Message msg) {
            final SuperActivity activity = mActivity.get();
            switch (msg.what) {
                // 200 is sent by doResponse after an HTTP reply and closes only a progress box.
                case 200:
                    if (activity != null) {
                        activity.dismissDialog();
                    }
                    break;
                // Close chain: 201 closes only a progress box, 202 only a toast and 203 either;
                // all three forward to closePopupWindow, which queues 204 to dismiss the popup and
                // clear the field.
                case 201:
                    try {
                        if (activity != null) {
                            if (activity.popupWindowType == 0) {
                                activity.closePopupWindow();
                            }
                        }
                    } catch (Exception e) {
                        if (YHLApplication.isInTestMode) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 202:
                    try {
                        if (activity != null) {
                            if (activity.popupWindowType == 1) {
                                activity.closePopupWindow();
                            }
                        }
                    } catch (Exception e) {
                        if (YHLApplication.isInTestMode) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 203:
                    if (activity != null) {
                        try {
                            activity.closePopupWindow();
                        } catch (Exception e) {
                            if (YHLApplication.isInTestMode) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 204:
                    if (activity != null) {
                        try {
                            activity.dismissPopup();
                            activity.popupWindowProgressAndToast = null;
                        } catch (Exception e) {
                            if (YHLApplication.isInTestMode) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Updates the text from arg1, e.g. "正在下载，已下载30%"; the popup already exists, so
                // only its content changes.
                case 0:
                    if (activity != null) {
                        activity.showPopup(0, 0, "正在下载，已下载" + msg.arg1 + "%");
                    }
                    break;
                // Download failure reported by the worker thread.
                case 1:
                    if (activity != null) {
                        activity.dismissProgressPopup();
                        activity.showToast("下载失败");
                    }
                    break;
                // The finished .tmp file is renamed, then opened with the intent from
                // OpenFileUtils.
                case 2:
                    if (activity != null) {
                        activity.dismissProgressPopup();
                        activity.rename(msg.obj.toString());
                        activity.startActivity(OpenFileUtils.getApkFileIntent(activity, new File(FileUtils.getAppFilePath(activity, 2), msg.obj.toString())));
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public static class ErrorHandler extends Handler {
        /**
         * The activity is held weakly as in MyHandler; handler instances are reached through the
         * errorHandler field.
         */
        private final WeakReference<SuperActivity> mActivity;

        private ErrorHandler(SuperActivity activity) {
            this.mActivity = new WeakReference<SuperActivity>(activity);
        }

        // 该方法运行在主线程中
        // 接受到信息后执行的动作
        @Override
        public void handleMessage(Message msg) {
            SuperActivity activity = mActivity.get();
            // Messages that arrive after the activity is gone are dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 102 is sent by startTimeOutThread when no response arrives in time.
                case 102:
                    activity.showToast("连接超时");
                    break;
                // Prefers the text in resMsg; a null or empty resMsg falls back to the dataError
                // string.
                case 100:
                    if (activity.resMsg != null && activity.resMsg.length() > 0) {
                        activity.showToast(activity.resMsg);
                    } else {
                        activity.showToast(R.string.dataError);
                    }
                    break;
                case YHLConstants.NEED_RELOGIN:// token过期
                    if (activity != null) {
                        // 清空用户身份
                        activity.app.user = null;

                        // 注销通知
                        NotificationUtils.cancelNotification(activity, 201);

                        // 如果不在登录页面
                        if (!LoginActivity.isInLogin) {
                            activity.showToast("登录失效，请重新登录");

                            // 跳转到登录页面
                            activity.changeActivity(LoginActivity.class);
                        }
                    }
                    break;
                // Unlike NEED_RELOGIN, this opens the login screen without clearing the user.
                case 200:// 重新登录
                    activity.changeActivity(LoginActivity.class);
                    break;
                case 101:// 错误
                    activity.showToast(R.string.dataError);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 启动超时线程
     */
    protected void startTimeOutThread() {
        isResponseData = false;
        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    // With timeOut 15 this checks httpThread.isResponse up to 15 times, once per
                    // second, and returns as soon as it is true.
                    for (int i = 0; i < timeOut; i++) {
                        Thread.sleep(1000);
                        // 已返回数据
                        if (httpThread != null && httpThread.isResponse) {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                // Reached after the full wait, or if sleep is interrupted: a timeout toast is sent
                // as message 102 and the HttpThread is told to drop any late data.
                errorHandler.sendEmptyMessage(102);
                if (httpThread != null) {
                    httpThread.isAbandonData = true;
                }
                Looper.myLooper().quit();
            }
        }.start();
    }

    /**
     * 显示确认框
     * @param info 信息
     */
    protected void showConfirm(String info, int requestCode) {
        // The default confirm box uses the app name as title with 确定 and 取消 as its buttons.
        showConfirm(res.getString(R.string.app_name), "确定", "取消", info, requestCode);
    }

    protected void showConfirm(String titleStr, String leftStr, String rightStr, String info, int requestCode) {
        Intent it = new Intent(SuperActivity.this, CommonConfirmActivity.class);
        it.putExtra("titleStr", titleStr);
        it.putExtra("leftStr", leftStr);
        it.putExtra("rightStr", rightStr);
        it.putExtra("info", info);
        // The result returns through onActivityResult with requestCode, which lets one screen tell
        // several confirm boxes apart.
        startActivityForResult(it, requestCode);
    }

    /**
     * 显示通用网页内容
     */
    protected void showCommonWebContent(String titleStr, String url, String content, String fileName) {
        // The target gets a title, URL, inline content and a file name; UseConfirmActivity passes
        // only the title and file name.
        Intent it = new Intent(SuperActivity.this, CommonWebContentActivity.class);
        it.putExtra("title", titleStr);
        it.putExtra("url", url);
        it.putExtra("content", content);
        it.putExtra("fileName", fileName);
        startActivity(it);
    }

    @Override
    public void initHttp() {
        // The default wait box shown here is closed by doResponse or doError.
        initProgressDialog();
    }

    @Override
    public void doResponse(int command, String result) {
        // Going through superHandler runs dismissDialog on the main thread whatever thread calls
        // this.
        superHandler.sendEmptyMessage(200);
    }

    @Override
    public void doError(final String errorStr) {
        dismissDialog();
        // The 100 ms delay lets the 201 and 204 messages queued by dismissDialog run first;
        // otherwise 204 would close the toast that was just shown.
        superHandler.postDelayed(new Runnable() {
            public void run() {
                showToast(errorStr);
            }
        }, 100);
    }

    @Override
    public void doError(final int resultCode) {
        dismissDialog();
        superHandler.postDelayed(new Runnable() {
            public void run() {
                // E.g. resultCode 500 shows "错误代码：500".
                showToast("错误代码：" + resultCode);
            }
        }, 100);
    }

    /**
     * 关闭软件盘
     */
    protected void closeSoftKeyboard() {
        // The decor view's token is used, so this works whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }




    // 显示popwindow，type-0:progress,1:toast，imgResId-仅type=1时会被使用
    protected void showPopup(int type, int imgResId, String msg) {
        // The mode is set first so that close timers and messages see the new mode.
        popupWindowType = type;
        // Stays true only during this call; dismissDialog and the toast timers skip closing while
        // it is set.
        isShowPopup = true;

        if (popupWindowProgressAndToast == null) {
            final LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent, since the view becomes the PopupWindow's content.
            popupView = inflater.inflate(R.layout.popup_progress_dialog_and_toast, null);
            popupView.setFocusable(true);
            popupView.setFocusableInTouchMode(true);
            // MATCH_PARENT on both sides, so the box covers the whole window. It neither takes
            // focus nor closes on outside touches.
            popupWindowProgressAndToast = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 创建popwindow
            popupWindowProgressAndToast.setBackgroundDrawable(new BitmapDrawable());
            popupWindowProgressAndToast.setFocusable(false);
            popupWindowProgressAndToast.setOutsideTouchable(false);

            popupView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // BACK is consumed while the popup's view handles keys, so BACK does not close
                    // a progress box.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });// 拦截back键
        }

        // Views are looked up on each call from the single inflated view, and only their content
        // and visibility change.
        ProgressBar progressBar = popupView.findViewById(R.id.progressBar1);
        ImageView imageViewIcon = popupView.findViewById(R.id.imageViewIcon);

        TextView textViewContent = (TextView) popupView.findViewById(R.id.textViewContent);
        textViewContent.setText(msg);

        switch (type) {
            // 等待框
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the icon's space in progress mode. Toast mode uses GONE when
                // imgResId is -1.
                imageViewIcon.setVisibility(View.INVISIBLE);
                break;
            // toast
            case 1:
                progressBar.setVisibility(View.GONE);

                if (imgResId == -1) {
                    imageViewIcon.setVisibility(View.GONE);
                } else {
                    imageViewIcon.setVisibility(View.VISIBLE);
                    imageViewIcon.setImageResource(imgResId);
                }
                break;
        }

        // The popup is anchored to R.id.title; in a layout without that view nothing is shown,
        // although the mode and field still change.
        View parent = findViewById(R.id.title);
        if (parent != null) {
            try {
                popupWindowProgressAndToast.showAtLocation(parent, Gravity.TOP, 0, 0);
            } catch (Exception e) {
                if (YHLApplication.isInTestMode) {
                    e.printStackTrace();
                }
            }
        }

        isShowPopup = false;
    }

    private boolean isShowPopup = false;

    // 取消popwindow
    protected void dismissPopup() {
        // The field stays set here; case 204 clears it after calling this.
        if (popupWindowProgressAndToast != null) {
            popupWindowProgressAndToast.dismiss();
        }
    }
}
