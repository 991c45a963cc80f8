package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;

import java.io.Serializable;

public class OneShoppingAdBean implements Serializable {

    private String imageUrl;
    private AppShortcutEntity.Mapping mapping;

    public String getImageUrl() {
        return imageUrl;
    }

    public AppShortcutEntity.Mapping getMapping() {
        return mapping;
    }
}
