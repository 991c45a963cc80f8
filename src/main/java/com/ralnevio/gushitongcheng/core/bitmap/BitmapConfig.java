package com.ralnevio.gushitongcheng.core.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Settings of the image loader. cachePath is the folder, below the app's cache directory, that
 * holds downloaded and saved images; memoryCache holds decoded images while memory allows.
 */
public class BitmapConfig {

    public static String cachePath = "ImageCache";

    /**
     * Made by BitmapManager on its first load; null until then.
     */
    public static BitmapMemoryCache memoryCache;

    private final File diskCacheDir;

    public BitmapConfig(File diskCacheDir) {
        this.diskCacheDir = diskCacheDir;
    }

    /**
     * The path of the folder images are kept in.
     */
    public String getDiskCacheDir() {
        return diskCacheDir.getAbsolutePath();
    }

    /**
     * Decoded images by key, the least recently used dropped first once their bytes pass the
     * limit.
     */
    public static class BitmapMemoryCache extends LruCache<String, Bitmap> {

        public BitmapMemoryCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }

        /**
         * Drops every image.
         */
        public void clean() {
            evictAll();
        }
    }
}
