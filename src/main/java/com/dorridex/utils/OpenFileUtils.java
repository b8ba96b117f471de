/*
 * Builds view intents for local files, chosen by extension. An .apk gets a package-install intent,
 * and anything else gets a generic view intent with a wildcard type. Files go out through a
 * FileProvider whose authority is the package name plus ".provider", which must match the
 * manifest; for APKs this applies only from 7.0. openFile returns null for a missing file.
 */
package com.dorridex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class OpenFileUtils {

    /**
     * 打开文件
     * @param context Context
     * @param file File
     */
    public static Intent openFile(final Context context, final File file) {
        if(!file.exists()){
            return null;
        }
        // 取得扩展名
        String type = file.getName().substring(file.getName()
                .lastIndexOf(".") + 1);
        type = type.toLowerCase();
        if (type.equals("apk")) {
            return getApkFileIntent(context, file);
        }
        return getAllIntent(context, file);
    }

    public static Intent getAllIntent(final Context context, final File file) {
        Intent intent;
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // From 7.0 a file URI may not leave the app, so the file goes through the FileProvider.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "*/*");
        return intent;
    }

    public static Intent getApkFileIntent(final Context context, final File file) {
        Intent intent;
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //兼容写法
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //1.安装跳转
            intent.setAction(Intent.ACTION_VIEW);
            //2.authority 和清单文件中的保持一致
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            //3.加入授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before 7.0 a plain file URI can be passed to the installer, with no read grant.
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
