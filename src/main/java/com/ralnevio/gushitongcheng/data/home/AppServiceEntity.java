package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.couponEntity, HomeResultBean.mServiceList,
 * HomeResultBean.redpacketEntity.
 */
public class AppServiceEntity implements Serializable {

    private String url;
    private String title;
    private AppShortcutEntity.Mapping mapping;
    private String imageUrl;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public AppShortcutEntity.Mapping getMapping() {
        return mapping;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
