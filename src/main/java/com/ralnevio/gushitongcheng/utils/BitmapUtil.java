package com.ralnevio.gushitongcheng.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;

import java.io.IOException;

/**
 * Decodes a picture file at about the size it is shown, and reads the rotation a camera stored in
 * its EXIF data.
 */
public class BitmapUtil {

    /**
     * Decodes the file scaled down by the largest power of two that keeps both sides at least the
     * param's width and height, e.g. a 4000x3000 photo for 480x480 is decoded at 1000x750. A width
     * or height of 0 leaves that side unbounded. Returns null when the file is not a picture.
     */
    public static Bitmap decodeBitmap(String path, BitmapParam param) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int reqWidth = param != null ? param.getWidth() : 0;
        int reqHeight = param != null ? param.getHeight() : 0;
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmap(String path, BitmapParam param) {
        return decodeBitmap(path, param);
    }

    public static Bitmap decodeFile(String path, BitmapParam param) {
        return decodeBitmap(path, param);
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) the file's EXIF orientation asks for.
     * A file without EXIF data gives 0.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getRotateDegree(String path) {
        return readPictureDegree(path);
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (width <= 0 || height <= 0 || (reqWidth <= 0 && reqHeight <= 0)) {
            return inSampleSize;
        }
        while ((reqWidth <= 0 || width / (inSampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (inSampleSize * 2) >= reqHeight)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
