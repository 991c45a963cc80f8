package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.CartOrderBean;

import org.json.JSONArray;

/**
 * Shopping cart requests.
 */
public class CartRequestHelper {

    /**
     * 购物车列表, grouped by shop
     */
    public static void getCartListByUser(BaseActivity activity, String userid) {
        activity.sendRemoteProto(8193, false, new Param("cartlist").add("userid", userid).getParams(), CartOrderBean.class, true);
    }

    /**
     * 删除购物车商品, cartids is the JSON array of cart ids. The screen closes the progress dialog
     * when the reply arrives, so it is opened here when asked.
     */
    public static void deleteGoodByCart(BaseActivity activity, String userid, boolean showDialog, JSONArray cartids) {
        if (showDialog) {
            activity.showProgressDialog();
        }
        activity.sendRemoteProto(8194, new Param("cartdelete").add("userid", userid).add("cartids", cartids).getParams());
    }
}
