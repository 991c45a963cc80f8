package com.ralnevio.gushitongcheng.config;

/**
 * Addresses of the backend and of its web pages. They all follow the server setting: the Java
 * system property "app.server" (for example http://127.0.0.1:18089) replaces the scheme, host and
 * port of each address and keeps its path; unset, the addresses stay as written here.
 */
public class AppConfig {
    /**
     * defaultUrl with its scheme, host and port taken from the server setting, when set.
     */
    public static String server(String defaultUrl) {
        String server = System.getProperty("app.server");
        if (server == null || server.trim().length() == 0) {
            return defaultUrl;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = defaultUrl.indexOf("://");
        int pathStart = hostStart < 0 ? 0 : defaultUrl.indexOf('/', hostStart + 3);
        return pathStart < 0 ? server + "/" : server + defaultUrl.substring(pathStart);
    }

    public static final String BASE_URL = server("https://www.app-server.example/");
    public static final String SERVER_URL = BASE_URL;
    public static String serverUrl = BASE_URL;
    /**
     * Prefix that makes an uploaded picture's server path a full URL.
     */
    public static String imageUrlPrefix = BASE_URL;
    /**
     * Replaced by aboutus.server + "uploadify.php" from the platform config.
     */
    public static String uploadUrl = BASE_URL + "uploadify.php";
    public static final String UPLOAD_URL = BASE_URL + "uploadify.php";
    /**
     * Replaced by aboutus.folder + "307/share/" from the platform config.
     */
    public static String sharePath = BASE_URL + "307/share/";

    /**
     * Recharge and consumption records; the member id is appended.
     */
    public static final String RECHARGE_RECORD_URL = BASE_URL + "wweb_8/recharge.php?accid=307&member_id=";
    public static final String CONSUMPTION_RECORD_URL = BASE_URL + "wweb_8/cost.php?accid=307&member_id=";

    /**
     * Formats: member id.
     */
    public static final String SIGN_URL = BASE_URL + "wweb_8/sign.php?accid=307&member_id=%s";
    public static final String STATISTICS_URL_FORMAT = BASE_URL + "wweb_8/runner_statistics.php?accid=307&member_id=%s";
    /**
     * Formats: express type, express number.
     */
    public static final String LOGISTICS_URL = BASE_URL + "wweb_8/logistics.php?accid=307&type=%s&no=%s";
    /**
     * Formats: longitude, latitude (and two more pairs for the point map).
     */
    public static final String BBG_MAP_URL = BASE_URL + "wweb_8/map.php?accid=307&lng=%s&lat=%s";
    public static final String BBG_MAP_POINT_URL = BASE_URL
            + "wweb_8/map_point.php?accid=307&lng=%s&lat=%s&lng1=%s&lat1=%s&lng2=%s&lat2=%s";
    /**
     * Formats: latitude, longitude.
     */
    public static final String LOCATION_MAP_URL = BASE_URL + "wweb_8/location_map.php?accid=307&lat=%s&lng=%s";
    /**
     * Formats: id.
     */
    public static final String RECRUIT_DETAIL_URL_FORMAT = BASE_URL + "wweb_8/job_detail.php?accid=307&id=%s";
    public static final String DYNAMIC_DETAIL_URL = BASE_URL + "wweb_8/dynamic.php?accid=307&id=%s";
    public static final String SHOP_DYNAMIC_DETAIL_URL_FORMAT = BASE_URL + "wweb_8/dynamic.php?accid=307&id=%s";
    public static final String SHOP_NEWS_DETAIL = BASE_URL + "wweb_8/shop_news.php?accid=307&id=%s";
    /**
     * Formats: product id, term id.
     */
    public static final String CALCULATE_DETAIL_URL = BASE_URL + "wweb_8/1yuan_calculate.php?accid=307&pid=%s&tid=%s";
    public static final String ONE_SHOPPING_CALCULATE_DETAIL_URL = CALCULATE_DETAIL_URL;

    public static final String ONE_BUY_RULE_URL = BASE_URL + "wweb_8/1yuan_rule.php?accid=307";
    public static final String ONESHOPPING_RULE_URL = ONE_BUY_RULE_URL;
    public static final String MEDAL_RULE_URL = BASE_URL + "wweb_8/medal_rule.php?accid=307";
    public static final String SCAN_HELP_URL = BASE_URL + "wweb_8/scan_help.php?accid=307";
}
