package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView that loads its picture off the main thread, from a local file or an http(s) address,
 * scaled down to the size asked for, and tells a listener when the load is over.
 */
public class AsyncImageView extends ImageView {

    private LoadComplement mLoadComplement;
    private String mPath;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadComplement(LoadComplement loadComplement) {
        mLoadComplement = loadComplement;
    }

    /**
     * Shows defaultBitmap (when not null) and loads the picture at path, decoded no larger than
     * the size in param. The listener is told when the load is over, whether it worked or not.
     */
    public void loadImage(Bitmap defaultBitmap, final String path, final BitmapParam param) {
        mPath = path;
        if (defaultBitmap != null) {
            setImageBitmap(defaultBitmap);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, param);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A later loadImage call wins over this one.
                        if (path != null && !path.equals(mPath)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        }
                        if (mLoadComplement != null) {
                            mLoadComplement.onLoadComplete();
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(String path, BitmapParam param) {
        if (path == null) {
            return null;
        }
        try {
            byte[] data;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                data = download(path);
            } else {
                data = null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (data != null) {
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } else {
                BitmapFactory.decodeFile(path, options);
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, param);
            options.inJustDecodeBounds = false;
            if (data != null) {
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            return BitmapFactory.decodeFile(path, options);
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static int sampleSize(int width, int height, BitmapParam param) {
        int sampleSize = 1;
        if (param == null || param.getWidth() <= 0 || param.getHeight() <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= param.getWidth()
                && height / (sampleSize * 2) >= param.getHeight()) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static byte[] download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        InputStream in = null;
        try {
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
    }

    public interface LoadComplement {
        void onLoadComplete();
    }
}
