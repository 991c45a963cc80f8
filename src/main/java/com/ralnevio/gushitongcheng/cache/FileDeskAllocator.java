package com.ralnevio.gushitongcheng.cache;

import android.content.Context;

import com.ralnevio.gushitongcheng.core.bitmap.BitmapConfig;

import java.io.File;

/**
 * Hands out the folder for image files: downloaded images, camera shots and edited pictures all
 * go to BitmapConfig.cachePath below the app's cache directory. That is the external cache when
 * the device has one and internal is false, otherwise the internal cache. The folder is made when
 * missing.
 */
public class FileDeskAllocator {

    public static File getDir(Context context, boolean internal) {
        File base = internal ? null : context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, BitmapConfig.cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFileDir(Context context, boolean internal) {
        return getDir(context, internal);
    }

    public static File getDirectory(Context context, boolean internal) {
        return getDir(context, internal);
    }

    public static File allocateDir(Context context, boolean internal) {
        return getDir(context, internal);
    }

    public static File allocateCacheDir(Context context, boolean internal) {
        return getDir(context, internal);
    }

    public static File allocateFile(Context context, boolean internal) {
        return getDir(context, internal);
    }
}
