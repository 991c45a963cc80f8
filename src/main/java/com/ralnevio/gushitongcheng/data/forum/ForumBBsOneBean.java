package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;

import java.io.Serializable;

/**
 * Held in ForumBBsIndexBean.aadlist.
 */
public class ForumBBsOneBean implements Serializable {

    private String imageUrl;
    private String url;
    private String title;
    private AppShortcutEntity.Mapping mapping;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public AppShortcutEntity.Mapping getMapping() {
        return mapping;
    }
}
