package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;

import java.io.Serializable;

/**
 * Held in ForumBBsIndexBean.badlist.
 */
public class ForumBBsAdBean implements Serializable {

    private String imageUrl;
    private AppShortcutEntity.Mapping mapping;

    public String getImageUrl() {
        return imageUrl;
    }

    public AppShortcutEntity.Mapping getMapping() {
        return mapping;
    }
}
