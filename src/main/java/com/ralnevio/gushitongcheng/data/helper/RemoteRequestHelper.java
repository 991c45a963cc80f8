package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.PaincProductBean;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;

/**
 * Platform config at start, the panic-buy page and the recommended shops.
 */
public class RemoteRequestHelper {
    private static final String SYSTEM_INFO = "systeminfo";
    private static final String PANIC_PRODUCT_LIST = "panicprodlist";
    private static final String RECOMMEND_SHOP_LIST = "recommendshoplist";

    /**
     * 平台配置和首页数据 (tag 3). With the stored user's id and password the reply carries that
     * user as member; adid is the start ad shown last.
     */
    public static void getSystemInfo(BaseActivity activity, String adid, String userid, String password) {
        Param param = new Param(SYSTEM_INFO).add("adid", adid).add("userid", userid).add("password", password);
        activity.sendRemoteProto(3, false, param.getParams(), HomeResultBean.class, true);
    }

    /**
     * 限时抢购, the products of the time slot timestamp (unix seconds; empty for the current one)
     * with the day's slots.
     */
    public static void getPanicProList(BaseActivity activity, int page, String timestamp, boolean showDialog) {
        if (showDialog) {
            activity.showProgressDialog();
        }
        Param param = new Param(PANIC_PRODUCT_LIST).add("page", page).add("timestamp", timestamp);
        activity.sendRemoteProto(4128, false, param.getParams(), PaincProductBean.class, true);
    }

    /**
     * 推荐商家, recommended 1 for the recommended shops.
     */
    public static void getRCShopList(BaseActivity activity, int recommended, int page, boolean showDialog) {
        if (showDialog) {
            activity.showProgressDialog();
        }
        Param param = new Param(RECOMMEND_SHOP_LIST).add("recommended", recommended).add("page", page);
        activity.sendRemoteProto(4117, false, param.getParams(), AppRecommendedShopEntity.class, true);
    }
}
