package com.ralnevio.gushitongcheng.widget.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Drives the back camera for the scan screen: opens it on a preview surface, hands single
 * preview frames and auto-focus results to a handler, and knows the framing square in the middle
 * of the screen that the scanner decodes. One instance for the app; init before get.
 */
public final class CameraManager {

    private static CameraManager sCameraManager;

    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;
    private Point mScreenResolution;
    private Point mPreviewResolution;
    private Rect mFramingRect;
    private Rect mFramingRectInPreview;

    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    private CameraManager(Context context) {
        mContext = context;
    }

    /**
     * Opens the camera and starts its preview on the surface. Throws IOException when there is no
     * camera to open or the surface cannot take the preview.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            Camera camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera to open");
            }
            mCamera = camera;
            mCamera.setPreviewDisplay(holder);
            setParameters();
        }
        startPreview();
    }

    public void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
            mFramingRectInPreview = null;
        }
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /** The next preview frame goes to handler as message what: obj the data, arg1 x arg2 its size. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Point size = mPreviewResolution;
                    if (handler != null && size != null) {
                        handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /** The auto-focus result goes to handler as message what, obj a Boolean. */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (handler != null) {
                            handler.obtainMessage(what, Boolean.valueOf(success)).sendToTarget();
                        }
                    }
                });
            } catch (RuntimeException e) {
                // Cameras without auto-focus still decode, just less sharply.
            }
        }
    }

    private Point getScreenResolution() {
        if (mScreenResolution == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            mScreenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        return mScreenResolution;
    }

    /** Picks the preview size closest to the screen's (in the camera's landscape terms). */
    private void setParameters() {
        Camera.Parameters parameters = mCamera.getParameters();
        Point screen = getScreenResolution();
        int wantedWidth = Math.max(screen.x, screen.y);
        int wantedHeight = Math.min(screen.x, screen.y);
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width - wantedWidth) + Math.abs(size.height - wantedHeight)
                        < Math.abs(best.width - wantedWidth) + Math.abs(best.height - wantedHeight)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            mPreviewResolution = new Point(best.width, best.height);
        } else {
            Camera.Size size = parameters.getPreviewSize();
            mPreviewResolution = size != null ? new Point(size.width, size.height)
                    : new Point(wantedWidth, wantedHeight);
        }
        mCamera.setParameters(parameters);
        // The screen is held in portrait; the camera sensor is landscape.
        mCamera.setDisplayOrientation(90);
    }

    /** The square in the middle of the screen, five eighths of its width, that is scanned. */
    public Rect getFramingRect() {
        if (mFramingRect == null) {
            Point screen = getScreenResolution();
            int size = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 2;
            mFramingRect = new Rect(left, top, left + size, top + size);
        }
        return mFramingRect;
    }

    /** The framing square in the coordinates of the (landscape) preview frame. */
    private Rect getFramingRectInPreview() {
        if (mFramingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            Point preview = mPreviewResolution;
            Point screen = getScreenResolution();
            // Portrait screen over a landscape frame: screen x runs along frame y.
            rect.left = rect.left * preview.y / screen.x;
            rect.right = rect.right * preview.y / screen.x;
            rect.top = rect.top * preview.x / screen.y;
            rect.bottom = rect.bottom * preview.x / screen.y;
            mFramingRectInPreview = new Rect(rect.top, rect.left, rect.bottom, rect.right);
        }
        return mFramingRectInPreview;
    }

    /** The part of a preview frame under the framing square, for the decoder. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int cropWidth = Math.min(rect.width(), width - left);
        int cropHeight = Math.min(rect.height(), height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, cropWidth, cropHeight,
                false);
    }
}
