package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mForumTopicList.
 */
public class AppForumTopicEntity implements Serializable {

}
