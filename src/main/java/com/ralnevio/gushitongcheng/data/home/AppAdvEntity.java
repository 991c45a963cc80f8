package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in GroupBuyingBean.ad, HomeResultBean.mAdvList, IntegralProductBean.ad,
 * LimittimeProductBean.ad....
 */
public class AppAdvEntity implements Serializable {

    public String imageUrl;
    public String url;
    public String title;
    public AppShortcutEntity.Mapping mapping;
}
