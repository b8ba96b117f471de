/*
 * Runs the "my" screen: shows the user's phone, registration time and avatar, opens the related
 * screens, handles logout, and replaces the avatar. Avatar replacement goes through a full-screen
 * popup offering camera or gallery. The picked picture comes back in onActivityResult and is
 * stored in bitmapHeader. sendUploadImage then posts it, and doResponse hands the reply to
 * MyHandler. That calls uploadImageSuccess, which sends the returned URL with sendModifyHeader. A
 * second reply ends in modifyHeaderSuccess, which redraws the avatar. Storage and camera
 * permissions are requested on the fly on Android 6.0 and later.
 */
package com.dorridex.yhl.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dorridex.net.http.HttpThread;
import com.dorridex.save.SPUtils;
import com.dorridex.utils.AsyncImageLoader;
import com.dorridex.utils.ImageUtils;
import com.dorridex.utils.NotificationUtils;
import com.dorridex.utils.PhotoUtils;
import com.dorridex.utils.SystemUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.activity.admin.InputAdminPasswordDialogActivity;
import com.dorridex.yhl.activity.device.DeviceServiceActivity;
import com.dorridex.yhl.activity.user.LoginActivity;
import com.dorridex.yhl.activity.user.ModifyPasswordActivity;
import com.dorridex.yhl.bean.ResultBean;
import com.dorridex.yhl.bean.UploadImageBean;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.RequestURL;
import com.dorridex.yhl.net.Response;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class MyActivity extends SuperActivity {
    /** 头像 */
    private LinearLayout layoutHeader;
    /**
     * Sized in initInput to a sixth of YHLApplication.width, with a corner radius of a twelfth;
     * for a width of 1080 the view is 180 px and the radius is 90.
     */
    private ImageView imageViewHeader;
    private TextView textViewUsername;
    /** 修改密码 */
    private LinearLayout layoutModifyPassword;
    private TextView textViewRegTime;
    /** 设备服务 */
    private LinearLayout layoutDeviceService;
    /** 服务记录 */
    private LinearLayout layoutServiceRecord;
    /** 微信分享 */
    private LinearLayout layoutWxShare;
    /** 销毁账号 */
    private LinearLayout layoutDeleteAccount;
    /** 关于我们 */
    private LinearLayout layoutAbout;
    /** 管理员 */
    private LinearLayout layoutAdmin;
    private Button buttonLogout;
    /**
     * The three popup fields stay null until showPhotoPopup runs, and they are reset to null each
     * time the popup is dismissed.
     */
    protected TextView textViewTakePhoto;
    protected TextView textViewAlbum;
    protected PopupWindow popupTakePhoto;
    /**
     * Parsed MODIFY_HEADER reply, used only inside doResponse.
     */
    private ResultBean resultBean;
    /** 头像Bitmap对象 */
    private Bitmap bitmapHeader;
    /** 上传图片返回结果 */
    private UploadImageBean uploadImageBean;
    private String imgUrl = "";
    /**
     * Both success steps of the upload chain go through this handler, as messages 0 and 1.
     */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        initUI();
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Below Android 6.0 nothing is requested here, because permissions are granted at install
        // time there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // Only the missing permissions are requested, in one call with request code 0; the
            // call returns at once and does not wait for the user.
            if (!permissionList.isEmpty()) {
                String[] permissions = new String[permissionList.size()];
                for (int i = 0; i < permissions.length; i++) {
                    permissions[i] = permissionList.get(i);
                }

                ActivityCompat.requestPermissions(this, permissions, 0);
            }
        }
    }

    /**
     * 发送上传图片的Http请求
     */
    private void sendUploadImage() {
        initProgressDialog("正在上传头像，请稍等");
        // The body is the Base64 of bitmapHeader, so every caller assigns bitmapHeader before
        // calling.
        httpThread = new HttpThread(RequestCommand.UPLOAD_IMAGE, RequestURL.UPLOAD_IMAGE + "file.jpg", ImageUtils.getBase64Str(bitmapHeader), this, false);
    }

    /**
     * 发送修改头像URL的Http请求
     *
     * @param imageUrl 头像URL
     */
    private void sendModifyHeader(String imageUrl) {
        // The header is modified only after the image upload succeeded. The chain is upload image, then save its
        // URL, then refresh the view.
        httpThread = new HttpThread(RequestCommand.MODIFY_HEADER, "", RequestArgument.getModifyHeader(app.user, imageUrl), this, false);
    }

    @Override
    protected void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText("我的");
    }

    private void initInput() {
        layoutHeader = findViewById(R.id.layoutHeader);
        imageViewHeader = findViewById(R.id.imageViewHeader);
        textViewUsername = findViewById(R.id.textViewUsername);
        layoutModifyPassword = findViewById(R.id.layoutModifyPassword);
        textViewRegTime = findViewById(R.id.textViewRegTime);
        layoutDeviceService = findViewById(R.id.layoutDeviceService);
        layoutServiceRecord = findViewById(R.id.layoutServiceRecord);
        layoutWxShare = findViewById(R.id.layoutWxShare);
        layoutDeleteAccount = findViewById(R.id.layoutDeleteAccount);
        layoutAbout = findViewById(R.id.layoutAbout);
        layoutAdmin = findViewById(R.id.layoutAdmin);
        buttonLogout = findViewById(R.id.buttonLogout);

        layoutHeader.setOnClickListener(this);
        layoutModifyPassword.setOnClickListener(this);
        layoutDeviceService.setOnClickListener(this);
        layoutServiceRecord.setOnClickListener(this);
        layoutWxShare.setOnClickListener(this);
        layoutDeleteAccount.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutAdmin.setOnClickListener(this);
        buttonLogout.setOnClickListener(this);

        // 更新用户信息
        textViewUsername.setText(app.user.phone);
        // The cast requires the avatar view's parent to be a LinearLayout; any other parent would
        // make this line throw.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewHeader.getLayoutParams();
        layoutParams.width = YHLApplication.width / 6;
        layoutParams.height = YHLApplication.width / 6;
        imageViewHeader.setLayoutParams(layoutParams);
        final String url = SystemUtils.getFullUrl(app.user.headerImgUrl);
        // The callback compares against this same url, so a late image for a different address is
        // not drawn into this view.
        imageViewHeader.setTag(url);
        // A non-null return is drawn at once below. The callback draws the image if it arrives
        // later for the same url, and it also sets bitmapHeader, which the popup preview reads.
        bitmapHeader = YHLApplication.loader.loadBitmap(url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(final Bitmap bitmapImage, String imageUrl) {
                if (imageUrl.equals(url)) {
                    imageViewHeader.setImageBitmap(ImageUtils.toRoundCorner(bitmapImage, YHLApplication.width / 12));
                }
            }
        });
        if (bitmapHeader != null) {
            imageViewHeader.setImageBitmap(ImageUtils.toRoundCorner(bitmapHeader, YHLApplication.width / 12));
        }

        textViewRegTime.setText(app.user.regTime);

        // The admin entry is shown only when the logged-in user is flagged as admin.
        if (app.user.isAdminUser) {
            // 管理员
            layoutAdmin.setVisibility(View.VISIBLE);
        } else {
            layoutAdmin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK skip all three cases but still reach
        // super.onActivityResult.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5000:
                    // 相机
                    try {
                        File file = new File(PhotoUtils.TAKE_PHOTO_FILE_PATH);
                        Uri fileUri = null;
                        // From Android 7.0 a file: Uri cannot be handed out, so a FileProvider Uri
                        // with the authority package name plus ".provider" is used. That authority
                        // must match a provider declared for the app, or getUriForFile throws and
                        // this case ends in the catch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                        } else {
                            fileUri = Uri.fromFile(file);
                        }

                        if (fileUri != null) {
                            Bitmap bitmap = null;
                            // On 7.0 and later the photo is read at full size. Older versions
                            // decode with inSampleSize 4, which shrinks each side by four; for
                            // example, 4000x3000 becomes 1000x750.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                            } else {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 4;
                                bitmap = BitmapFactory.decodeFile(PhotoUtils.TAKE_PHOTO_FILE_PATH, options);
                            }

                            // Only pictures wider than 1024 px are rescaled: a full-size 4000 px
                            // photo is scaled, while the 1000 px sampled one is kept as it is.
                            if (bitmap.getWidth() > 1024) {
                                bitmap = ImageUtils.scaleBitmap(bitmap, 1024);
                            }
                            bitmapHeader = bitmap;
                            sendUploadImage();

                            // The temporary photo is deleted after the upload has started. Any
                            // exception in reading, scaling, uploading or deleting ends the case
                            // silently.
                            file = new File(PhotoUtils.TAKE_PHOTO_FILE_PATH);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        // 读取或删除照片失败时忽略
                    }
                    break;
                case 5001:
                    // 相册
                    if (intent != null) {
                        // Gallery picks are not uploaded directly; the chosen Uri is handed to
                        // PhotoUtils.startPhotoZoom.
                        Uri uri = intent.getData();
                        PhotoUtils.startPhotoZoom(uri, this);
                    }
                    break;
                case 5002:
                    // 裁剪相片
                    Bitmap bitmapPhoto = PhotoUtils.getCroppedBitmap(intent);
                    // If no cropped bitmap comes back, nothing is uploaded, but the temporary
                    // photo file is still removed below.
                    if (bitmapPhoto != null) {
                        // 发送上传图片的HTTP请求
                        bitmapHeader = bitmapPhoto;
                        sendUploadImage();
                    }
                    try {
                        File file = new File(PhotoUtils.TAKE_PHOTO_FILE_PATH);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        // 删除临时照片失败时忽略
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The permission request does not block, so the popup opens before the user has answered.
        if (view == layoutHeader) {
            requestPermissions();
            showPhotoPopup();
        } else if (view == layoutModifyPassword) {
            changeActivity(ModifyPasswordActivity.class);
        } else if (view == layoutDeleteAccount) {
            changeActivity(DeleteAccountActivity.class);
        } else if (view == layoutDeviceService) {
            changeActivity(DeviceServiceActivity.class);
        } else if (view == layoutServiceRecord) {
            changeActivity(ServiceRecordActivity.class);
        } else if (view == layoutWxShare) {
            changeActivity(WxShareActivity.class);
        } else if (view == layoutAbout) {
            changeActivity(AboutActivity.class);
        } else if (view == layoutAdmin) {
            changeActivity(InputAdminPasswordDialogActivity.class);
        } else if (view == buttonLogout) {
            // Logout clears both the in-memory user and the stored SAVE_NAME_USER string. It then
            // cancels notification 201 before opening the login screen.
            app.user = null;
            // The stored user is overwritten with an empty string, not removed.
            SPUtils.saveString(this, YHLConstants.SAVE_NAME_USER, "");
            // 取消通知
            NotificationUtils.cancelNotification(this, 201);
            changeActivity(LoginActivity.class);
        } else if (view == textViewTakePhoto) {
            takePhoto();
        } else if (view == textViewAlbum) {
            // 6.0版本需要动态处理权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (read != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1021);
                    return;
                } else if (write != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1021);
                    return;
                }
            }
            // Once the gallery has been requested, the popup is dismissed and its field cleared,
            // so a later click builds a fresh one.
            PhotoUtils.requestGalleryPhoto(this);
            if (popupTakePhoto != null) {
                popupTakePhoto.dismiss();
                popupTakePhoto = null;
            }
        }
    }

    /** 拍照处理权限 */
    protected void takePhoto() {
        // Any exception from PhotoUtils.takePhoto is treated as missing permission: a toast is
        // shown, then CAMERA is requested with code 1020 and storage write with code 1021.
        try {
            PhotoUtils.takePhoto(this);
        } catch (Exception e) {
            showToast("请打开拍照权限");
            // 6.0版本需要动态处理权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 1020);
                }

                // 6.0版本需要动态处理权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (write != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1021);
                    }
                }
            }
        }

        // The popup is closed whether the camera started or failed.
        if (popupTakePhoto != null) {
            popupTakePhoto.dismiss();
            popupTakePhoto = null;
        }
    }

    protected void showPhotoPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_take_photo, null);

        // 全屏
        popupTakePhoto = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupTakePhoto.setBackgroundDrawable(new BitmapDrawable());
        popupTakePhoto.setFocusable(true);
        popupTakePhoto.setOutsideTouchable(true);

        // Shows the current avatar as a preview when one is already loaded.
        if (bitmapHeader != null) {
            ImageView imageViewPhoto = contentView.findViewById(R.id.imageViewPhoto);
            imageViewPhoto.setImageBitmap(bitmapHeader);
        }

        textViewTakePhoto = contentView.findViewById(R.id.textViewTakePhoto);
        textViewAlbum = contentView.findViewById(R.id.textViewAlbum);
        TextView textViewCancel = contentView.findViewById(R.id.textViewCancel);

        textViewTakePhoto.setOnClickListener(this);
        textViewAlbum.setOnClickListener(this);
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupTakePhoto != null) {
                    popupTakePhoto.dismiss();
                    popupTakePhoto = null;
                }
            }
        });

        // A tap on the popup's own area also closes it, so a tap that misses the three options
        // acts like cancel.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupTakePhoto != null) {
                    popupTakePhoto.dismiss();
                    popupTakePhoto = null;
                }
            }
        });

        // 这里设置了从底部网上升
        popupTakePhoto.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM, 0, 0);

        // 6.0版本需要动态处理权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The camera permission is requested as soon as the popup appears, with request code
            // 0, before any option is chosen.
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (camera != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 0);
            }
        }
    }

    @Override
    public void doResponse(int command, String response) {
        super.doResponse(command, response);
        switch (command) {
            case RequestCommand.UPLOAD_IMAGE:
                // A reply that cannot be parsed, or has a null code, sends 101 instead; success
                // sends message 0, which starts the second request.
                try {
                    uploadImageBean = Response.parseUploadImage(response);
                    // This uses the same code rules as MODIFY_HEADER: "0000" is success, "0001" means login
                    // again, and any other code shows the server msg.
                    if ("0000".equals(uploadImageBean.code)) {
                        // 成功
                        handler.sendEmptyMessage(0);
                    } else if ("0001".equals(uploadImageBean.code)) {
                        // 失败，重新登录
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        // 其它错误
                        resMsg = uploadImageBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
            // Reached only after a successful upload, because only uploadImageSuccess sends this
            // request; success sends message 1.
            case RequestCommand.MODIFY_HEADER:
                try {
                    resultBean = Response.parseResult(response);
                    if ("0000".equals(resultBean.code)) {
                        // 成功
                        handler.sendEmptyMessage(1);
                    } else if ("0001".equals(resultBean.code)) {
                        // 失败，重新登录
                        errorHandler.sendEmptyMessage(200);
                    } else {
                        // 其它错误
                        resMsg = resultBean.msg;
                        errorHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    errorHandler.sendEmptyMessage(101);
                }
                break;
        }
    }

    /** 请求处理成功的方法处理 */
    private void uploadImageSuccess() {
        // The upload reply's content is the stored image URL, which is now saved to the user.
        imgUrl = uploadImageBean.content;
        sendModifyHeader(imgUrl);
    }

    /** 请求处理成功的方法处理 */
    private void modifyHeaderSuccess() {
        // The URL is read from the upload reply again, which holds the same value as imgUrl.
        // bitmapHeader is still the uploaded picture, because nothing else assigns it between the
        // two requests.
        app.user.headerImgUrl = uploadImageBean.content;
        imageViewHeader.setImageBitmap(ImageUtils.toRoundCorner(bitmapHeader, YHLApplication.width / 12));
    }

    /** 避免写leak memory */
    private static class MyHandler extends Handler {
        private final WeakReference<MyActivity> reference;

        private MyHandler(MyActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the activity has been collected; each case then does nothing.
            MyActivity activity = reference.get();

            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.uploadImageSuccess();
                    }
                    break;
                case 1:
                    if (activity != null) {
                        activity.modifyHeaderSuccess();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
