/*
 * Tracks one image in a list: its id, thumbnail and full image paths, an optional in-memory
 * Bitmap, selection and edit flags and its list position, each with a plain getter and setter that
 * does no checking.
 */
package com.ralnevio.gushitongcheng.data.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageItem implements Serializable{
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has a null bitmap
     * until setBitmap is called again, while the id, the paths and the flags survive.
     */
    private transient Bitmap bitmap;
    /**
     * Both flags start false for every new item, and position starts at 0.
     */
    public boolean isSelected = false;
    public boolean isedit = false;
    public int position;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getPosition() {
        return position;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isIsedit() {
        return isedit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsedit(boolean isedit) {
        this.isedit = isedit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

}
