/*
 * Records one selectable image: its id, file path, thumbnail path, list position, an optional
 * loaded Bitmap and two flags. The public fields and the accessors reach the same state, so either
 * can be used.
 */
package com.ralnevio.gushitongcheng.data.forum;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SelpicImageItem implements Serializable {
    /**
     * Private, unlike the other fields, so it is reached only through getBitmap and setBitmap.
     */
    private Bitmap bitmap;
    public String imageId;
    public String imagePath;
    /**
     * Starts unselected; setSelected flips it.
     */
    public boolean isSelected = false;
    /**
     * Starts false; isIsedit and setIsedit read and write it.
     */
    public boolean isedit = false;
    /**
     * Defaults to 0 until setPosition is called.
     */
    public int position;
    public String thumbnailPath;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getImageId() {
        return this.imageId;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public int getPosition() {
        return this.position;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public boolean isIsedit() {
        return this.isedit;
    }

    public boolean isSelected() {
        return this.isSelected;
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

    /**
     * Writes the same public field that isSelected() reads.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
