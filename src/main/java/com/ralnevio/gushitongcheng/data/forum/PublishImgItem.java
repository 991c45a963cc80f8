/*
 * Pairs a local file path and its local thumbnail path with an uploaded url and thumbnail url for
 * one image being published, through plain getters and setters with no checks.
 */
package com.ralnevio.gushitongcheng.data.forum;

public class PublishImgItem {
    /**
     * All four paths start null until set.
     */
    private String localFile;
    private String thumb_localFile;
    private String thumb_url;
    private String url;

    public String getLocalFile() {
        return this.localFile;
    }

    public String getThumb_localFile() {
        return this.thumb_localFile;
    }

    public String getThumb_url() {
        return this.thumb_url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setThumb_localFile(String thumb_localFile) {
        this.thumb_localFile = thumb_localFile;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
