/*
 * Measures, formats and empties cache folders on disk. getFolderSize adds up file lengths
 * recursively, getFormatSize turns a byte count into text, and cleanApplicationData empties each
 * given folder through deleteFiles.
 */
package com.dorridex.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class FileCacheUtils {
    /** Deletes the files inside each folder; the folders stay. */
    public static void cleanApplicationData(Context context, String... filepaths) {
        for (String path : filepaths) {
            deleteFiles(new File(path));
        }
    }

    private static void deleteFiles(File folder) {
        // listFiles gives null for a plain file or a missing path, so recursion stops there.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete fails on a folder that still holds files.
                deleteFiles(file);
                file.delete();
            }
        }
    }

    public static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file counts its own length; a missing path counts 0.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /** Bytes as B, KB, MB or GB with two decimals. */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // For example, 1536 is divided once to 1.5 with unit KB and prints as "1.50KB"; anything
        // from 1024 GB up stays in GB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
