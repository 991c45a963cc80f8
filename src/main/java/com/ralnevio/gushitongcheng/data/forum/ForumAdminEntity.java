package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

/**
 * Held in ForumBBsListBean.adminlist, ForumBean.adminlist.
 */
public class ForumAdminEntity implements Serializable {

}
