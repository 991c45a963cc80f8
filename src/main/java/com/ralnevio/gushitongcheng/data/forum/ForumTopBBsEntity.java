package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

/**
 * Held in ForumBBsIndexBean.topbbs.
 */
public class ForumTopBBsEntity implements Serializable {

    public String title;
    public String id;
}
