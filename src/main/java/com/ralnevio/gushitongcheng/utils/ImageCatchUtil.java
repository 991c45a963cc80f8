package com.ralnevio.gushitongcheng.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache folders, where the downloaded pictures are kept.
 */
public class ImageCatchUtil {
    private static ImageCatchUtil instance;
    private final Context context;

    private ImageCatchUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCatchUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCatchUtil(context);
        }
        return instance;
    }

    /**
     * The cache size as text, e.g. "0B", "12.50KB", "3.21MB".
     */
    public String getCacheSize() {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything in the cache folders, keeping the folders themselves.
     */
    public void clearCache() {
        clearFolder(context.getCacheDir());
        clearFolder(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void clearFolder(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                IOUtil.deleteFile(child);
            }
        }
    }

    private static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return format.format(kb) + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return format.format(mb) + "MB";
        }
        return format.format(mb / 1024.0) + "GB";
    }
}
