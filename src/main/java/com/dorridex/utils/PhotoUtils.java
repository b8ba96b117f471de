/*
 * Starts camera, gallery and crop screens for results and reads the cropped bitmap back. The
 * camera writes to a fixed file shared through a FileProvider. The gallery returns the picked
 * picture's Uri, which startPhotoZoom can crop. getCroppedBitmap reads the "data" extra that the
 * crop result carries because of return-data.
 */
package com.dorridex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dorridex.yhl.YHLConstants;

import java.io.File;

/**
 * Takes the avatar picture through other apps: the camera (5000), the gallery (5001) and the
 * crop screen (5002); the activity gets their results in onActivityResult.
 */
public class PhotoUtils {
    /**
     * The camera writes into this one file, so each new photo overwrites the last.
     */
    public static final String TAKE_PHOTO_FILE_PATH = Environment.getExternalStorageDirectory() + YHLConstants.FOLDER + "photo.jpg";

    public static void takePhoto(Activity activity) {
        File file = new File(TAKE_PHOTO_FILE_PATH);
        // The parent folder must exist before the camera app can create the file in it.
        file.getParentFile().mkdirs();
        // The authority is the package name plus ".provider", which has to match a FileProvider
        // the app declares.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app gets permission to write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 5000);
    }

    public static void requestGalleryPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 5001);
    }

    /** Crops the picture to a square of 300 pixels, handed back as the "data" extra. */
    public static void startPhotoZoom(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Asks for the bitmap itself in the result extras rather than a file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 5002);
    }

    public static Bitmap getCroppedBitmap(Intent data) {
        // Returns null when the result has no intent or no extras.
        if (data == null || data.getExtras() == null) {
            return null;
        }
        return data.getExtras().getParcelable("data");
    }
}
