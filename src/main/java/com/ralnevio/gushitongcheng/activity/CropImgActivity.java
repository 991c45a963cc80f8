/*
 * Loads an image from a path given in the intent, lets the user crop it, and returns the path of
 * the saved crop. initView decodes the file at a reduced sample size, chosen by
 * caculateInSampleSize against a 720x1280 target, and shows it in the CropImageView. The title
 * bar's right button starts a background thread that crops and writes a PNG into the image
 * loader's disk cache directory through writeBitmapToFile. On success it finishes on the UI thread
 * with RESULT_OK and the path under RESULT_DATA_FILEPATH. Any exception shows a failure toast and
 * finishes without setting a result.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.cache.DiskLruCache;
import com.ralnevio.gushitongcheng.cache.ImageLoaderManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImgActivity extends BaseActivity {
    /**
     * Extra key through which the caller passes the source image path.
     */
    public static final String IMG_FILEPATH = "IMG_FILEPATH";
    /**
     * Key under which the saved crop path is returned in the result intent.
     */
    public static final String RESULT_DATA_FILEPATH = "RESULT_DATA_FILEPATH";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_crop_img);
    }

    public Uri source;

    @BindView(id = R.id.activity_crop_cropImageView)
    private CropImageView cropImageView;
    private String filePath;

    private void initTitleBar() {
        TitleBarUtils.initCropImageTitleBar(mActivity).setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View rightClickView, Object... positon) {
                showProgressDialog("正在处理图片...");
                // Cropping and compressing run off the main thread; dialog, toast and finish calls
                // go back through runOnUiThread because views may only be touched on the UI
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Bitmap mCropBitmap = cropImageView.getCroppedBitmap();
                            // The name ends in .png, so writeBitmapToFile picks PNG; the
                            // millisecond timestamp keeps names distinct between crops.
                            String fileName = System.currentTimeMillis() + ".png";
                            StringBuffer filePathBuffer = new StringBuffer();
                            String cachePath = DiskLruCache.getFilePath(ImageLoaderManager.getInstance(CropImgActivity.this).getDiskCache().getDirectory(), fileName);
                            filePathBuffer.append(cachePath);
                            // A false result, from a null bitmap or a failed compress, is turned
                            // into an exception so the failure branch below runs.
                            if (!writeBitmapToFile(mCropBitmap, cachePath, 100)) {
                                throw new IOException("crop image not written");
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelProgressDialog();
                                    Intent intent = new Intent();
                                    intent.putExtra(RESULT_DATA_FILEPATH, filePathBuffer.toString());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelProgressDialog();
                                    ViewInject.toast("剪切失败");
                                    finish();
                                }
                            });
                        }
                    }
                }.start();
            }
        });
    }

    private void initView() {
        // 显示操作区域
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);

        cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);

        // 设置大小拖动点大小
        cropImageView.setHandleSizeInDp(5);

        cropImageView.setTouchPaddingInDp(20);
        int targetW = 720;
        int targetH = 1280;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        //calculate the scale
        int scaleFactor = caculateInSampleSize(options, targetW, targetH);

        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        Bitmap originBitmap = BitmapFactory.decodeFile(filePath, options);
        cropImageView.setImageBitmap(originBitmap);

    }

    /**
     * Returns the larger of the rounded width and height ratios to the target, or 1 when the image
     * fits both. For 3000x4000 against 720x1280, 4.17 rounds to 4 and 3.13 to 3, giving 4; an
     * image 800 wide gives 1.11, which rounds to 1. BitmapFactory may round the sample size down
     * to a power of two.
     */
    private int caculateInSampleSize(BitmapFactory.Options options, int rWidth, int rHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > rWidth || height > rHeight) {
            float scaleW = 1.0f * width / rWidth;
            float scaleH = 1.0f * height / rHeight;
            int scale = Math.round(scaleW) > Math.round(scaleH) ? Math.round(scaleW) : Math.round(scaleH);
            inSampleSize = scale;
        }
        return inSampleSize;
    }

    private boolean writeBitmapToFile(Bitmap bitmap, String filePath, int quality)
            throws IOException {
        if (bitmap == null)
            return false;
        boolean result = false;
        OutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            // The format comes from the file name: a name containing PNG in any case gives PNG,
            // otherwise JPEG; PNG is lossless, so the quality value has no effect there.
            String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
            result = bitmap.compress(filename.toUpperCase().contains("PNG") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            // The finally block closes the stream whether compress returns or throws, and closing
            // also flushes the buffered bytes to the file.
            if (stream != null)
                stream.close();
        }
        return result;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    public void initData() {
        super.initData();
        // Read in initData, which runs before initWidget, so initView has the path when it
        // decodes.
        filePath = getIntent().getStringExtra(IMG_FILEPATH);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }

}
