package com.ralnevio.gushitongcheng.core.bitmap;

import android.graphics.Bitmap;

/**
 * Hears how one image load goes. onPreLoad runs when the load starts; then either onLoaded, which
 * by default calls onSuccess, or onFailure(Exception), which by default calls onFailure(). The
 * results arrive on the main thread.
 */
public abstract class BitmapCallBack {

    public void onPreLoad() {
    }

    /**
     * The image of url is ready.
     */
    public void onLoaded(Bitmap bitmap, String url) {
        onSuccess(bitmap);
    }

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFailure(Exception e) {
        onFailure();
    }

    public void onFailure() {
    }
}
