package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;

/**
 * Product and shop search.
 */
public class SearchRequestHelper {

    /**
     * 搜索商品
     */
    public static void getSearchProList(BaseActivity activity, String keyword, int page, String userid, int area_id) {
        Param param = new Param("searchproduct");
        param.add("keyword", keyword);
        param.add("page", page);
        param.add("userid", userid);
        param.add("area_id", area_id);
        activity.sendRemoteProto(4105, false, param.getParams(), FindProdListBean.class, true);
    }

    /**
     * 店内搜索商品
     */
    public static void getSearchProList(BaseActivity activity, String shopid, String keyword, int page, int area_id) {
        Param param = new Param("searchproduct");
        param.add("shopid", shopid);
        param.add("keyword", keyword);
        param.add("page", page);
        param.add("area_id", area_id);
        activity.sendRemoteProto(4105, false, param.getParams(), FindProdListBean.class, true);
    }

    /**
     * 搜索门店
     */
    public static void getSearchShopList(BaseActivity activity, String keyword, int page, String userid, int area_id) {
        Param param = new Param("searchshop");
        param.add("keyword", keyword);
        param.add("page", page);
        param.add("userid", userid);
        param.add("area_id", area_id);
        activity.sendRemoteProto(4104, false, param.getParams(), AppRecommendedShopEntity.class, true);
    }
}
