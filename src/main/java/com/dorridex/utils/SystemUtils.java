/*
 * Small helpers over Android system services: version name, URL parsing, storage checks, opening
 * links, the clipboard, and capturing and sharing views as pictures. shareBitmap writes into the
 * cache folder from FileUtils and shares that file through the same FileProvider authority that
 * PhotoUtils uses.
 */
package com.dorridex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dorridex.yhl.net.RequestURL;

import java.io.File;
import java.io.FileOutputStream;

public class SystemUtils {

    public static String getVersionName(Context context) {
        try {
            // Returns "" when the package info cannot be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The last path segment of a URL without its query; "" when there is none. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    public static boolean isHasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExistFile(String folder, String fileName) {
        // The folder is appended directly to the storage path, so it must start with a separator.
        return new File(Environment.getExternalStorageDirectory() + folder, fileName).exists();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A profile path the server gives relative to its file store, made absolute. */
    public static String getFullUrl(String path) {
        // Null and empty paths come back unchanged, and so does anything starting with "http",
        // https included. For example, "up/a.png" becomes IMAGE_HEADER + "up/a.png".
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return RequestURL.IMAGE_HEADER + path;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static Bitmap getBitmapFromView(View view) {
        // Bitmap.createBitmap throws for a zero size, so a view that has not been laid out yet
        // gives a blank 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the picture in the cache folder and offers it to other apps through a chooser. */
    public static void shareBitmap(Context context, Bitmap bitmap) {
        try {
            // Uses one fixed name, so each share overwrites the previous picture.
            File file = new File(FileUtils.getAppFilePath(context, 1), "share.png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The receiving app gets read access to the content Uri only through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享"));
        } catch (Exception e) {
        }
    }
}
