package com.ralnevio.gushitongcheng.config;

/**
 * App-wide constants and the few globals the screens share.
 */
public class Constant {
    public static final boolean DEBUG = false;

    /**
     * Id of this app on the platform (the 307 in the web addresses). Screens compare it with the
     * ids of other variants under several names; all of them are this app's id.
     */
    public static final int APP_ID = 307;
    public static final int appId = APP_ID;
    public static final int appType = APP_ID;
    public static final int APP_TYPE = APP_ID;
    public static final int channelId = APP_ID;
    public static final int SITE_ID = APP_ID;
    public static final int PROJECT_TYPE = APP_ID;
    public static final int regionType = APP_ID;
    public static final int configLabel = APP_ID;
    public static final int appCode = APP_ID;
    public static final int APP_VARIANT = APP_ID;
    public static final int COMPANY_FLAG = APP_ID;
    public static final int ACC_ID = APP_ID;
    /**
     * Industry id the chat client joins with.
     */
    public static final int INDUSTRY_ID = APP_ID;
    /**
     * Client type the chat messages carry: 1 for the Android client.
     */
    public static final int CLIENT_TYPE = 1;

    /**
     * Time of the last platform config reply (tag 3), in milliseconds; the home countdowns measure
     * from it.
     */
    public static long lastConfigTime;

    /**
     * Number of goods in the user's cart, as last read by the mine screen.
     */
    public static int CART_COUNT;

    /**
     * The user's last known position. 0, 0 means unknown. a and lat are the latitude, b and lng
     * the longitude.
     */
    public static class Location {
        public static double latitude;
        public static double longitude;
        public static double LATITUDE;
        public static double LONGITUDE;
        public static double lat;
        public static double lng;
        public static double a;
        public static double b;
        public static String city = "";
    }

    /**
     * Limits of the photo picker, set by each screen before it opens the picker.
     */
    public static class TakePhotoImages {
        public static int maxCount = 9;
        public static int maxSelectCount = 9;
    }

    /**
     * Names and switches of the platform. The platform config (tag 3) replaces bbsTemplate,
     * oneyuanFlag, jifenName, moneyName and outServer.
     */
    public static class TypeLable {
        public static final String BASE_URL = AppConfig.BASE_URL;
        /**
         * Appended to the web pages the app shares.
         */
        public static final String URL_SUFFIX = "&from=app";

        public static String jifenName = "积分";
        public static String moneyName = "元";
        public static int bbsTemplate = 1;
        public static String oneyuanFlag = "1";
        public static String outServer;
    }

    /**
     * Local broadcasts between the forum screens and their extras.
     */
    public static class ForumConstant {
        public static final String ACTION_FORUM_CLICK = "com.ralnevio.gushitongcheng.ACTION_FORUM_CLICK";
        public static final String ACTION_FORUM_UPDATE = ACTION_FORUM_CLICK;
        public static final String ACTION_BBS_CLICK_COUNT = ACTION_FORUM_CLICK;
        public static final String KEY_FORUM_CLICK_ID = "forum_click_id";
        public static final String EXTRA_BBS_ID = KEY_FORUM_CLICK_ID;
        public static final String EXTRA_CLICK_BBS_ID = KEY_FORUM_CLICK_ID;

        public static final String ACTION_FORUM_TOP = "com.ralnevio.gushitongcheng.ACTION_FORUM_TOP";
        public static final String ACTION_BBS_TOP = ACTION_FORUM_TOP;
        public static final String KEY_TOP_ID = "forum_top_id";
        public static final String EXTRA_TOP_BBS_ID = KEY_TOP_ID;
        public static final String KEY_TOP_FLAG = "forum_top_flag";
        public static final String EXTRA_TOP_FLAG = KEY_TOP_FLAG;

        public static final String ACTION_FORUM_RECOMMEND = "com.ralnevio.gushitongcheng.ACTION_FORUM_RECOMMEND";
        public static final String ACTION_BBS_RECOMMEND = ACTION_FORUM_RECOMMEND;
        public static final String KEY_RECOMMEND_ID = "forum_recommend_id";
        public static final String EXTRA_RECOMMEND_BBS_ID = KEY_RECOMMEND_ID;
        public static final String KEY_RECOMMEND_FLAG = "forum_recommend_flag";
        public static final String EXTRA_RECOMMEND_FLAG = KEY_RECOMMEND_FLAG;

        public static final String ACTION_FORUM_FORBID = "com.ralnevio.gushitongcheng.ACTION_FORUM_FORBID";
        public static final String ACTION_BBS_FORBID = ACTION_FORUM_FORBID;
        public static final String FORBID_ACTION = ACTION_FORUM_FORBID;
        public static final String KEY_FORBID_COUNT = "forum_forbid_count";
        public static final String EXTRA_FORBID_COUNT = KEY_FORBID_COUNT;
        public static final String FORBID_COUNT = KEY_FORBID_COUNT;
        public static final String KEY_FORBID_TYPE_ID = "forum_forbid_type_id";
        public static final String EXTRA_FORBID_CATEGORY_ID = KEY_FORBID_TYPE_ID;
        public static final String FORBID_TYPE = KEY_FORBID_TYPE_ID;
        public static final String KEY_FORBID_FLAG = "forum_forbid_flag";
        public static final String EXTRA_FORBID_FLAG = KEY_FORBID_FLAG;
        public static final String FORBID_FLAG = KEY_FORBID_FLAG;
        public static final String KEY_FORBID_USER_ID = "forum_forbid_user_id";
        public static final String EXTRA_FORBID_USER_ID = KEY_FORBID_USER_ID;
        public static final String FORBID_USER_ID = KEY_FORBID_USER_ID;

        public static final String ACTION_FORUM_DELETE = "com.ralnevio.gushitongcheng.ACTION_FORUM_DELETE";
        public static final String KEY_DELETE_ID = "forum_delete_id";
    }
}
