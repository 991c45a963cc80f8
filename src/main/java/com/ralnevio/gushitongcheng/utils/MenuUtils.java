package com.ralnevio.gushitongcheng.utils;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;

/**
 * The entries of the top-right menu and of its share row, by type. The menu window itself opens
 * home (1002), the message list (1003) and the share platforms (1101-1105); the screen showing
 * the menu handles the rest (report, order, collect, delete, comments, shop info, dynamics,
 * reviews, share).
 */
public class MenuUtils {
    public static final int HOME = 1002;
    public static final int MESSAGE = 1003;
    public static final int REPORT = 1007;
    public static final int ORDER = 1008;
    public static final int COLLECT = 1009;
    public static final int DELETE = 1010;
    public static final int COMMENT = 1011;
    public static final int SHOP_DYNAMIC = 1014;
    public static final int SHOP_INFO = 1015;
    public static final int SHOP_REVIEW = 1016;
    public static final int SHARE = 1017;
    public static final int SHARE_WECHAT = 1101;
    public static final int SHARE_WECHAT_MOMENTS = 1102;
    public static final int SHARE_WECHAT_FAVORITE = 1103;
    public static final int SHARE_QQ = 1104;
    public static final int SHARE_QZONE = 1105;

    /** A new entry of the given type, or null for a type the menu does not know. */
    public static OMenuItem createMenuItem(int type) {
        switch (type) {
            case HOME:
                return new OMenuItem(type, "首页", R.drawable.topnav_menu_home);
            case MESSAGE:
                return new OMenuItem(type, "消息", R.drawable.topnav_menu_msg);
            case REPORT:
                return new OMenuItem(type, "举报", R.drawable.topnav_menu_report);
            case ORDER:
                return new OMenuItem(type, "倒序查看", R.drawable.topnav_menu_order);
            case COLLECT:
                return new OMenuItem(type, "收藏", R.drawable.topnav_menu_collect);
            case DELETE:
                return new OMenuItem(type, "删除", R.drawable.topnav_menu_delete);
            case COMMENT:
                return new OMenuItem(type, "评论", R.drawable.topnav_menu_comment);
            case SHOP_DYNAMIC:
                return new OMenuItem(type, "动态", R.drawable.topnav_menu_dynamic);
            case SHOP_INFO:
                return new OMenuItem(type, "信息", R.drawable.topnav_menu_info);
            case SHOP_REVIEW:
                return new OMenuItem(type, "评价", R.drawable.topnav_menu_review);
            case SHARE:
                return new OMenuItem(type, "分享", R.drawable.topnav_menu_share);
            case SHARE_WECHAT:
                return new OMenuItem(type, "微信好友", R.drawable.share_wechat);
            case SHARE_WECHAT_MOMENTS:
                return new OMenuItem(type, "朋友圈", R.drawable.share_wechat_moments);
            case SHARE_WECHAT_FAVORITE:
                return new OMenuItem(type, "微信收藏", R.drawable.share_wechat_favorite);
            case SHARE_QQ:
                return new OMenuItem(type, "QQ", R.drawable.share_qq);
            case SHARE_QZONE:
                return new OMenuItem(type, "QQ空间", R.drawable.share_qzone);
            default:
                return null;
        }
    }

    public static OMenuItem getMenuItem(int type) {
        return createMenuItem(type);
    }

    /**
     * Brings an entry's text in line with its state: the collect entry reads "已收藏" once the
     * page is collected (collect 1) and "收藏" otherwise.
     */
    public static OMenuItem updateMenuItem(OMenuItem item) {
        if (item == null || item.getType() != COLLECT) {
            return item;
        }
        item.setName(item.getCollect() == 1 ? "已收藏" : "收藏");
        return item;
    }
}
