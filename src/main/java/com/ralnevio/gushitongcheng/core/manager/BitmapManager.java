package com.ralnevio.gushitongcheng.core.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.cache.DiskLruCache;
import com.ralnevio.gushitongcheng.cache.ImageLoaderManager;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapCallBack;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapConfig;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.widget.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into ImageViews. An image comes from the memory cache (BitmapConfig.memoryCache),
 * else from the disk cache of ImageLoaderManager, else from its http(s) URL with HttpURLConnection,
 * and is then kept in both caches; any other text is taken as a local file path. Loading runs on
 * worker threads and the result is set on the main thread, and only while the view still waits
 * for that image, so a recycled list row never shows an older request.
 * <p>
 * The image is decoded down to the size asked for or, without one, to the view's size or else the
 * screen's; "original" loads decode it whole. A default image, when given, shows while loading and
 * after a failure.
 */
public class BitmapManager {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "BitmapManager");
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The image each view waits for.
     */
    private static final Map<ImageView, String> VIEW_KEYS = Collections.synchronizedMap(
            new WeakHashMap<ImageView, String>());

    private static BitmapManager instance;

    /**
     * This manager's unfinished loads by URL.
     */
    private final Map<String, List<LoadTask>> tasks = new HashMap<String, List<LoadTask>>();

    public static synchronized BitmapManager getInstance() {
        if (instance == null) {
            instance = new BitmapManager();
        }
        return instance;
    }

    public void display(ImageView view, String url) {
        load(view, url, 0, 0, 0, null, false, false);
    }

    public void display(ImageView view, String url, BitmapCallBack callBack) {
        load(view, url, 0, 0, 0, callBack, false, false);
    }

    public void display(ImageView view, String url, int defaultRes) {
        load(view, url, 0, 0, defaultRes, null, false, false);
    }

    public void display(ImageView view, String url, int width, int height) {
        load(view, url, width, height, 0, null, false, false);
    }

    public void displayImage(ImageView view, String url) {
        display(view, url);
    }

    public void displayImage(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    public void loadImage(ImageView view, String url) {
        display(view, url);
    }

    public void displayWithDefault(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    public void loadImageWithDefault(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    public void displaySized(ImageView view, String url, int width, int height) {
        display(view, url, width, height);
    }

    public void displayResized(ImageView view, String url, int width, int height) {
        display(view, url, width, height);
    }

    public void displayWithSize(ImageView view, String url, int width, int height) {
        display(view, url, width, height);
    }

    /**
     * Shows the image only when it is in the memory cache, else the default image; nothing is
     * loaded. For lists while they scroll.
     */
    public void displayCacheImage(ImageView view, String url, int defaultRes) {
        load(view, url, 0, 0, defaultRes, null, false, true);
    }

    /**
     * Shows the image at its full size.
     */
    public void displayOriginal(ImageView view, String url) {
        load(view, url, 0, 0, 0, null, true, false);
    }

    /**
     * Loads the image for callBack alone, decoded to fit width x height (the screen when 0).
     */
    public void loadBitmap(String url, int width, int height, BitmapCallBack callBack) {
        load(null, url, width, height, 0, callBack, false, false);
    }

    /**
     * Copies the image of url to the file path, then toasts where it went or that it failed.
     */
    public void saveImage(final Context context, final String url, final String path) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    copy(sourceFile(context, url), new File(path));
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                final boolean ok = saved;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewInject.toast(context, ok ? "图片已保存到" + path : "图片保存失败");
                    }
                });
            }
        });
    }

    /**
     * Stops this manager's unfinished loads of url; their views and callbacks hear nothing more.
     */
    public void cancel(String url) {
        List<LoadTask> list;
        synchronized (tasks) {
            list = tasks.remove(url);
        }
        if (list != null) {
            for (LoadTask task : list) {
                task.cancel();
            }
        }
    }

    private void load(ImageView view, String url, int width, int height, int defaultRes,
                      BitmapCallBack callBack, boolean original, boolean cacheOnly) {
        Context context = view != null ? view.getContext() : App.getContext();
        if (!original && (width <= 0 || height <= 0)) {
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                width = view.getWidth();
                height = view.getHeight();
            } else {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }
        }
        if (original) {
            width = 0;
            height = 0;
        }
        String key = url + "#" + width + "x" + height;
        if (view != null) {
            VIEW_KEYS.put(view, key);
        }
        if (TextUtils.isEmpty(url)) {
            showDefault(view, defaultRes);
            if (callBack != null) {
                callBack.onFailure(new IllegalArgumentException("no image url"));
            }
            return;
        }
        Bitmap cached = memoryCache().get(key);
        if (cached != null && !cached.isRecycled()) {
            if (view != null) {
                view.setImageBitmap(cached);
            }
            if (callBack != null) {
                callBack.onLoaded(cached, url);
            }
            return;
        }
        showDefault(view, defaultRes);
        if (cacheOnly) {
            return;
        }
        if (callBack != null) {
            callBack.onPreLoad();
        }
        LoadTask task = new LoadTask(context.getApplicationContext(), view, url, key, width, height,
                defaultRes, callBack);
        synchronized (tasks) {
            List<LoadTask> list = tasks.get(url);
            if (list == null) {
                list = new ArrayList<LoadTask>();
                tasks.put(url, list);
            }
            list.add(task);
        }
        task.future = EXECUTOR.submit(task);
    }

    private static void showDefault(ImageView view, int defaultRes) {
        if (view != null && defaultRes > 0) {
            view.setImageResource(defaultRes);
        }
    }

    private static synchronized BitmapConfig.BitmapMemoryCache memoryCache() {
        if (BitmapConfig.memoryCache == null) {
            BitmapConfig.memoryCache = new BitmapConfig.BitmapMemoryCache(
                    (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
        }
        return BitmapConfig.memoryCache;
    }

    /**
     * The file holding the image of url, downloading it into the disk cache when needed.
     */
    private static File sourceFile(Context context, String url) throws IOException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        DiskLruCache diskCache = ImageLoaderManager.getInstance(context).getDiskCache();
        File file = diskCache.get(url);
        if (file != null) {
            return file;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return diskCache.put(url, in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Decodes the file, down-sampled by a power of two while it stays at least width x height;
     * whole when width or height is 0.
     */
    private static Bitmap decode(File file, int width, int height) throws IOException {
        if (!file.isFile()) {
            throw new IOException("no image file " + file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width
                    && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        return bitmap;
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * One load: the work on a worker thread, the delivery on the main thread.
     */
    private class LoadTask implements Runnable {
        private final Context context;
        private final ImageView view;
        private final String url;
        private final String key;
        private final int width;
        private final int height;
        private final int defaultRes;
        private final BitmapCallBack callBack;
        private volatile boolean cancelled;
        private volatile Future<?> future;

        LoadTask(Context context, ImageView view, String url, String key, int width, int height,
                 int defaultRes, BitmapCallBack callBack) {
            this.context = context;
            this.view = view;
            this.url = url;
            this.key = key;
            this.width = width;
            this.height = height;
            this.defaultRes = defaultRes;
            this.callBack = callBack;
        }

        void cancel() {
            cancelled = true;
            Future<?> f = future;
            if (f != null) {
                f.cancel(true);
            }
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = decode(sourceFile(context, url), width, height);
                memoryCache().put(key, bitmap);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = bitmap;
            final Exception failure = error;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    deliver(result, failure);
                }
            });
        }

        private void deliver(Bitmap bitmap, Exception error) {
            synchronized (tasks) {
                List<LoadTask> list = tasks.get(url);
                if (list != null) {
                    list.remove(this);
                    if (list.isEmpty()) {
                        tasks.remove(url);
                    }
                }
            }
            if (cancelled) {
                return;
            }
            if (view != null && key.equals(VIEW_KEYS.get(view))) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    showDefault(view, defaultRes);
                }
            }
            if (callBack != null) {
                if (bitmap != null) {
                    callBack.onLoaded(bitmap, url);
                } else {
                    callBack.onFailure(error);
                }
            }
        }
    }
}
