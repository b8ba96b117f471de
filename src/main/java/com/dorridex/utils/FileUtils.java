package com.dorridex.utils;

import android.content.Context;
import android.os.Environment;

import com.dorridex.yhl.YHLConstants;

import java.io.File;
import java.io.FileWriter;

public class FileUtils {
    /**
     * The app's own folders on external storage: 1 is the image cache, 2 the downloads (apk).
     */
    public static File getAppFilePath(Context context, int type) {
        return new File(context.getExternalFilesDir(null), type == 1 ? "cache" : "download");
    }

    /**
     * Appends a line to the test-mode log in the app folder; failures are ignored.
     */
    public static void saveFile(String str) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), YHLConstants.FOLDER);
            folder.mkdirs();
            FileWriter writer = new FileWriter(new File(folder, "log.txt"), true);
            writer.write(str + "\n");
            writer.close();
        } catch (Exception e) {
        }
    }
}
