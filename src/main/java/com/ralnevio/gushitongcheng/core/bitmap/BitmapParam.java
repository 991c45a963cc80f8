package com.ralnevio.gushitongcheng.core.bitmap;

/**
 * The size, in pixels, an image is shown at.
 */
public class BitmapParam {

    private int width;
    private int height;

    public BitmapParam() {
    }

    public BitmapParam(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
