package com.ralnevio.gushitongcheng.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnevio.gushitongcheng.core.bitmap.BitmapConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Owns the image folder of FileDeskAllocator and its DiskLruCache, where downloaded images are
 * cached and the screens write the pictures they make.
 */
public class ImageLoaderManager {

    private static final long DISK_CACHE_SIZE = 50L * 1024 * 1024;

    private static ImageLoaderManager instance;

    private final File dir;
    private final DiskLruCache diskCache;
    private final BitmapConfig config;

    private ImageLoaderManager(File dir) {
        this.dir = dir;
        this.diskCache = new DiskLruCache(dir, DISK_CACHE_SIZE);
        this.config = new BitmapConfig(dir);
    }

    /**
     * The manager of the image folder of context's app.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        File dir = FileDeskAllocator.getDir(context, false);
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ImageLoaderManager(dir);
        }
        return instance;
    }

    public DiskLruCache getDiskCache() {
        return diskCache;
    }

    public DiskLruCache getDiskLruCache() {
        return diskCache;
    }

    public BitmapConfig getConfig() {
        return config;
    }

    public BitmapConfig getImageCache() {
        return config;
    }

    /**
     * Writes bitmap into the image folder as the file name: PNG when the name ends in ".png",
     * JPEG otherwise. Returns false when the file could not be written.
     */
    public boolean saveBitmap(String name, Bitmap bitmap) {
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            OutputStream out = new FileOutputStream(new File(dir, name));
            try {
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
