package com.ralnevio.gushitongcheng.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads album thumbnails off the main thread and keeps them in memory. The thumbnail file is used
 * when there is one, else the original is decoded small. The callback gets the original path as
 * params[0], so a grid cell tagged with that path can tell whether the bitmap is still its own.
 */
public class BitmapCache {
    /** Longest side a thumbnail is decoded to, in pixels. */
    private static final int THUMB_SIZE = 256;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();

    public interface ImageCallback {
        void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
    }

    public Map<String, SoftReference<Bitmap>> getMemoryCache() {
        return memoryCache;
    }

    public void display(final ImageView imageView, final String thumbPath, final String sourcePath,
                        final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final String key = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        Bitmap cached = getCached(key);
        if (cached != null) {
            if (callback != null) {
                callback.onImageLoaded(imageView, cached, sourcePath);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(thumbPath)) {
                    bitmap = decodeSmall(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decodeSmall(sourcePath);
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    synchronized (memoryCache) {
                        memoryCache.put(key, new SoftReference<Bitmap>(result));
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoaded(imageView, result, sourcePath);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap getCached(String key) {
        synchronized (memoryCache) {
            SoftReference<Bitmap> reference = memoryCache.get(key);
            Bitmap bitmap = reference != null ? reference.get() : null;
            if (reference != null && bitmap == null) {
                memoryCache.remove(key);
            }
            return bitmap;
        }
    }

    private static Bitmap decodeSmall(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
