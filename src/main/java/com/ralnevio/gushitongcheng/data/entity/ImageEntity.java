/*
 * Holds one image record, an int id plus iconURL, tilte, snipe and date strings, behind plain
 * getters and setters; it extends BaseBean and is Serializable so it can be passed around in
 * serialized form.
 */
package com.ralnevio.gushitongcheng.data.entity;

import com.ralnevio.gushitongcheng.data.BaseBean;

import java.io.Serializable;

public class ImageEntity extends BaseBean implements Serializable{
    /**
     * Only id is private; the four string fields are public, so callers can set them directly as
     * well as through the setters.
     */
    private int id;
    public String iconURL;
    public String tilte;
    public String snipe;
    public String date;

    public String getDate() {
        return date;
    }

    public String getIconURL() {
        return iconURL;
    }

    public int getId() {
        return id;
    }

    public String getSnipe() {
        return snipe;
    }

    public String getTilte() {
        return tilte;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSnipe(String snipe) {
        this.snipe = snipe;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    /**
     * Builds a one-line bracketed dump of all five fields; unset strings print as null.
     */
    public String toString() {
        return "ImageItem [id=" + id + ", iconURL=" + iconURL + ", tilte="
                + tilte + ", snipe=" + snipe + ", date=" + date + "]";
    }

    @Override
    public <T> T parser(T element) {
        return null;
    }

    private void test(){
        id = 0;
        iconURL = "";
        tilte = "图片介绍";
        snipe = "简介";
        date = "2012年9月12日";
    }
}
