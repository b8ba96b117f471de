/*
 * Runs the "About" screen: version label, help and feedback links, cache size display and
 * clearing, an update check, and the service and privacy pages. onCreate sends the UPDATE request
 * right away and, 300 ms later, posts message 20 to compute the cache size. doResponse stores the
 * UpdateBean, and on "0000" message 0 shows or hides the new-version badge. When the user taps
 * "check update" and confirms the prompt, onActivityResult downloads the APK from the stored URL.
 * The same two app folders, from getAppFilePath with 1 and 2, are both summed for the size and
 * passed to the clearing call.
 */
package com.dorridex.yhl.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.utils.FileCacheUtils;
import com.dorridex.utils.FileUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.bean.UpdateBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

/**
 * 关于
 *
 */
public class AboutActivity extends SuperActivity {
    /**
     * The same code is passed to showConfirm and matched in onActivityResult to link a confirmed
     * prompt to the APK download.
     */
    private static final int REQUEST_CODE_UPDATE = 3001;
    private LinearLayout layoutHelp;
    private LinearLayout layoutFeedback;
    private LinearLayout layoutClearCache;
    private TextView textViewCache;
    private LinearLayout layoutCheckUpdate;
    private TextView textViewVersion;
    private ImageView imageViewNewVersion;
    private LinearLayout layoutServiceProtocol;
    private LinearLayout layoutPrivacyPolicy;

    /**
     * Stays null until an UPDATE response is parsed; onClick re-sends the request instead of
     * prompting while it is null.
     */
    private UpdateBean updateBean;

    private final MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<AboutActivity> reference;

        private MyHandler(AboutActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AboutActivity activity = this.reference.get();
            switch (msg.what) {
                case 0:
                    if (activity != null) activity.getUpdateSuccess();
                    break;
                // Message 20 is sent from both the delayed post in onCreate and clearCache, so the
                // size label is recomputed after each clear.
                case 20:
                    if (activity != null) activity.calcCacheSize();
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
        setContentView(R.layout.activity_about);
        this.initUI();
        this.sendUpdate();
        // The cache size is computed 300 ms after creation, through the handler, rather than
        // during onCreate itself.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(20);
            }
        }, 300);
    }

    private void sendUpdate() {
        this.httpThread = new HttpThread(RequestCommand.UPDATE,
                "", RequestArgument.getUpdate(), this);
    }


    @Override
    protected void initUI() {
        this.initTitle();
        this.initInput();
    }

    private void initTitle() {
        this.initTitleBack();
        this.setTitleText(res.getString(R.string.about));
    }

    private void initInput() {
        this.layoutHelp = (LinearLayout) this.findViewById(R.id.layoutHelp);
        this.layoutHelp.setOnClickListener(this);
        this.layoutFeedback = (LinearLayout) this.findViewById(R.id.layoutFeedback);
        this.layoutFeedback.setOnClickListener(this);
        this.layoutClearCache = (LinearLayout) this.findViewById(R.id.layoutClearCache);
        this.layoutClearCache.setOnClickListener(this);
        this.textViewCache = (TextView) this.findViewById(R.id.textViewCache);
        this.layoutCheckUpdate = (LinearLayout) this.findViewById(R.id.layoutCheckUpdate);
        this.layoutCheckUpdate.setOnClickListener(this);
        this.textViewVersion = (TextView) this.findViewById(R.id.textViewVersion);
        this.imageViewNewVersion = (ImageView) this.findViewById(R.id.imageViewNewVersion);
        this.layoutServiceProtocol = (LinearLayout) this.findViewById(R.id.layoutServiceProtocol);
        this.layoutServiceProtocol.setOnClickListener(this);
        this.layoutPrivacyPolicy = (LinearLayout) this.findViewById(R.id.layoutPrivacyPolicy);
        this.layoutPrivacyPolicy.setOnClickListener(this);

        this.textViewVersion.setText("V" + YHLApplication.APPVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UPDATE:
                    // Reached only after the confirm prompt, which onClick shows only when
                    // updateBean is non-null, so content.apkUrl comes from the last parsed update.
                    this.downloadOrOpenAttachFile(this.updateBean.content.apkUrl);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == this.layoutHelp) {
            this.showCommonWebContent("使用帮助", YHLConstants.HELP_URL, "", "");
        } else if (v == this.layoutFeedback) {
            this.changeActivity(FeedbackActivity.class);
        } else if (v == this.layoutClearCache) {
            this.clearCache();
        } else if (v == this.layoutCheckUpdate) {
            if (this.updateBean != null) {
                // Versions are compared by plain string equality, so any difference from APPVER,
                // whether higher or lower, is treated as a new version.
                if (YHLApplication.APPVER.equals(this.updateBean.content.version)) {
                    this.showToast("当前是最新版本，无需更新");
                } else {
                    this.showConfirm("发现新版本，是否需要更新", REQUEST_CODE_UPDATE);
                }
            } else {
                // With no update info yet, a tap only sends the request again; a successful reply
                // updates the badge, and the user must tap again to get the prompt.
                this.sendUpdate();
            }
        } else if (v == this.layoutServiceProtocol) {
            // The local pages are passed in the fourth argument with an empty URL, while help
            // passes HELP_URL in the second.
            this.showCommonWebContent("服务协议", "", "", "serviceprotocol.html");
        } else if (v == this.layoutPrivacyPolicy) {
            this.showCommonWebContent("隐私政策", "", "", "privacypolicy.html");
        }
    }

    private void clearCache() {
        FileCacheUtils.cleanApplicationData(this, FileUtils.getAppFilePath(this, 1).getAbsolutePath(), FileUtils.getAppFilePath(this, 2).getAbsolutePath());
        this.showToast("清除成功");
        // Recomputes the label right after clearing so it shows the new size.
        handler.sendEmptyMessage(20);
    }

    @Override
    public void doResponse(int command, String result) {
        super.doResponse(command, result);
        switch (command) {
            case RequestCommand.UPDATE:
                try {
                    this.updateBean = Response.parseUpdate(result);
                    if ("0000".equals(this.updateBean.code)) {
                        this.handler.sendEmptyMessage(0);
                    } else if (this.updateBean.isNeedRelogin()) {
                        this.errorHandler.sendEmptyMessage(YHLConstants.NEED_RELOGIN);
                    } else {
                        this.resMsg = this.updateBean.msg;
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

    private void getUpdateSuccess() {
        // The badge is visible exactly when the server version string is not equal to APPVER.
        if (YHLApplication.APPVER.equals(this.updateBean.content.version)) {
            this.imageViewNewVersion.setVisibility(View.GONE);
        } else {
            this.imageViewNewVersion.setVisibility(View.VISIBLE);
        }
    }

    private void calcCacheSize() {
        try {
            // Adds the sizes of the two app folders and formats the total; a total of 0 is shown
            // in gray, any other total in labelTextColor4.
            long cacheSize = FileCacheUtils.getFolderSize(FileUtils.getAppFilePath(this, 1));
            cacheSize += FileCacheUtils.getFolderSize(FileUtils.getAppFilePath(this, 2));
            String size = FileCacheUtils.getFormatSize(cacheSize);

            if (cacheSize == 0) {
                this.textViewCache.setTextColor(res.getColor(R.color.gray));
            } else {
                this.textViewCache.setTextColor(res.getColor(R.color.labelTextColor4));
            }

            this.textViewCache.setText(size);
        } catch (Exception ignored) {
        }
    }
}
