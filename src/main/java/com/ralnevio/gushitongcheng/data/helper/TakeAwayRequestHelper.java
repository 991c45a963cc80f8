package com.ralnevio.gushitongcheng.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.takeaway.MarketProdListBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayDiscussBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayHotSerachBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeOrderStatusBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderListBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdNewBean;

import java.util.List;

import org.json.JSONArray;

/**
 * Takeaway and supermarket requests. The cart arrays sent with product requests are
 * [{id, count?, pai1, ai1, pai2, ai2}] built by the screens from the stored cart.
 */
public class TakeAwayRequestHelper {

    /**
     * 外卖店铺商品(菜单), cart is the stored cart of the shop or null
     */
    public static void getTakeawayShopprodList(BaseFragment fragment, String shopid, JSONArray cart) {
        Param param = new Param("takeawayshopprodlist");
        param.add("shopid", shopid);
        param.add("cart", cart);
        fragment.sendRemoteProto(5633, false, param.getParams(), TakeawayShopProdNewBean.class, true);
    }

    /**
     * 搜索外卖店铺
     */
    public static void setOutShopList(BaseActivity activity, String longitude, String latitude, String keyword, int page) {
        Param param = new Param("takeawayshopsearch");
        param.add("longitude", longitude);
        param.add("latitude", latitude);
        param.add("keyword", keyword);
        param.add("page", page);
        activity.sendRemoteProto(5634, false, param.getParams(), TakeAwayOutShopBean.class, true);
    }

    /**
     * 热门搜索关键字, type is the search kind of the screen (3 外卖)
     */
    public static void getHotSearchWords(BaseActivity activity, int type) {
        activity.sendRemoteProto(5635, false, new Param("hotsearchwords").add("type", type).getParams(), TakeAwayHotSerachBean.class, true);
    }

    /**
     * 外卖收货地址列表
     */
    public static void getOutAddressList(BaseActivity activity, String userid) {
        activity.sendRemoteProto(5636, false, new Param("takeawayaddresslist").add("userid", userid).getParams(), TakeAwayAddressBean.class, true);
    }

    /**
     * 新增外卖收货地址; the reply carries msg.address_id, 502 when the address and phone exist
     * already.
     */
    public static void getOutAddressList(BaseActivity activity, String userid, String contact, String mobile, String address,
                                         String latitude, String longitude, String detailaddr) {
        Param param = new Param("takeawayaddressadd");
        param.add("userid", userid);
        param.add("contact", contact);
        param.add("mobile", mobile);
        param.add("address", address);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        param.add("detailaddr", detailaddr);
        activity.sendRemoteProto(5637, param.getParams());
    }

    /**
     * 修改外卖收货地址, 502 when the address and phone exist already
     */
    public static void getOutChangeAddrees(BaseActivity activity, String userid, String contact, String mobile, String address_id,
                                           String address, String latitude, String longitude, String detailaddr) {
        Param param = new Param("takeawayaddressedit");
        param.add("userid", userid);
        param.add("contact", contact);
        param.add("mobile", mobile);
        param.add("address_id", address_id);
        param.add("address", address);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        param.add("detailaddr", detailaddr);
        activity.sendRemoteProto(5651, param.getParams());
    }

    /**
     * 删除外卖收货地址
     */
    public static void deleteOutAddress(BaseActivity activity, String userid, String address_id) {
        activity.sendRemoteProto(5638, new Param("takeawayaddressdelete").add("userid", userid).add("address_id", address_id).getParams());
    }

    /**
     * 外卖下单; goods is [{id, count, pai1?, ai1?, pai2?, ai2?}], balance 1 when the account
     * balance pays.
     */
    public static void outAddOrder(BaseActivity activity, String userid, String contact, String mobile, String longitude, String latitude,
                                   String address, String pay_way, int shopid, int coupon_id, JSONArray goods, String remark,
                                   String send_time, String send_date, String invoice, int balance) {
        Param param = new Param("takeawayordercreate");
        param.add("userid", userid);
        param.add("contact", contact);
        param.add("mobile", mobile);
        param.add("longitude", longitude);
        param.add("latitude", latitude);
        param.add("address", address);
        param.add("pay_way", pay_way);
        param.add("shopid", shopid);
        param.add("coupon_id", coupon_id);
        param.add("goods", goods);
        param.add("remark", remark);
        param.add("send_time", send_time);
        param.add("send_date", send_date);
        param.add("invoice", invoice);
        param.add("balance", balance);
        activity.sendRemoteProto(5639, false, param.getParams(), TakeawayOrderBean.class, true);
    }

    /**
     * 外卖订单列表
     */
    public static void getTakeawayOrderList(BaseFragment fragment, String userid, int status, int page) {
        Param param = new Param("takeawayorderlist");
        param.add("userid", userid);
        param.add("status", status);
        param.add("page", page);
        fragment.sendRemoteProto(5640, false, param.getParams(), TakeawayOrderListBean.class, true);
    }

    /**
     * 外卖店铺(超市)详情
     */
    public static void outShopDetail(BaseActivity activity, String shopid) {
        activity.sendRemoteProto(5641, false, new Param("takeawayshopdetail").add("shopid", shopid).getParams(), TakeAwayOutShopBean.class, true);
    }

    public static void outShopDetail(BaseActivity activity, int shopid) {
        outShopDetail(activity, String.valueOf(shopid));
    }

    /**
     * 修改外卖订单状态 (6 确认收货)
     */
    public static void outOrderStatus(BaseActivity activity, String userid, String orderid, int status, String token) {
        Param param = new Param("orderstatus");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("status", status);
        param.add("token", token);
        activity.sendRemoteProto(5648, false, param.getParams(), TakeOrderStatusBean.class, true);
    }

    /**
     * 支付后修改外卖订单状态 (2 已支付), token is the card payment token or null; the reply goes to
     * the given handler.
     */
    public static void outOrderStatusHandler(Context context, String userid, String orderid, int status, String token, Handler handler) {
        Param param = new Param("orderstatus");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("status", status);
        param.add("token", token);
        HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, 5648, handler);
    }

    /**
     * 外卖订单评价, scores are 0..10; the reply carries msg.id (upload task of the images),
     * msg.add_jifen and msg.add_empiric.
     */
    public static void outShopCmtSubmit(BaseActivity activity, String userid, String orderid, String quality_score, String send_score,
                                        String content, String anonymous, List<ForumPublishContentImgsItem> images) {
        Param param = new Param("takeawaycommentadd");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("quality_score", quality_score);
        param.add("send_score", send_score);
        param.add("content", content);
        param.add("anonymous", anonymous);
        JSONArray imagesArray = CommonRequestHelper.imagesArray(images);
        if (imagesArray != null) {
            param.add("images", imagesArray);
        }
        activity.sendRemoteProto(5649, param.getParams());
    }

    /**
     * 外卖店铺评价列表
     */
    public static void outShopCmtList(BaseFragment fragment, String shopid, int page) {
        fragment.sendRemoteProto(5650, false, new Param("takeawaycommentlist").add("shopid", shopid).add("page", page).getParams(), TakeAwayDiscussBean.class, true);
    }

    public static void outShopCmtListAct(BaseActivity activity, String shopid, int page) {
        activity.sendRemoteProto(5650, false, new Param("takeawaycommentlist").add("shopid", shopid).add("page", page).getParams(), TakeAwayDiscussBean.class, true);
    }

    /**
     * 超市商品列表; type_id 0 for all, is_first 1 also asks for the categories, keyword searches
     */
    public static void outProdList(BaseActivity activity, String shopid, int type_id, JSONArray cart, int is_first, String keyword, int page) {
        activity.sendRemoteProto(5652, false, prodListParam(shopid, String.valueOf(type_id), cart, is_first, keyword, page).getParams(), MarketProdListBean.class, true);
    }

    public static void outProdListFragment(BaseFragment fragment, String shopid, String type_id, JSONArray cart, int is_first, String keyword, int page) {
        fragment.sendRemoteProto(5652, false, prodListParam(shopid, type_id, cart, is_first, keyword, page).getParams(), MarketProdListBean.class, true);
    }

    private static Param prodListParam(String shopid, String type_id, JSONArray cart, int is_first, String keyword, int page) {
        Param param = new Param("marketprodlist");
        param.add("shopid", shopid);
        param.add("type_id", type_id);
        param.add("cart", cart);
        param.add("is_first", is_first);
        param.add("keyword", keyword);
        param.add("page", page);
        return param;
    }

    /**
     * 外卖商品详情
     */
    public static void outShopDetailAct(BaseActivity activity, String shopid, String prodid, JSONArray cart) {
        Param param = new Param("takeawayproddetail");
        param.add("shopid", shopid);
        param.add("prodid", prodid);
        param.add("cart", cart);
        activity.sendRemoteProto(5653, false, param.getParams(), TakeAwayProdDetailBean.class, true);
    }

    /**
     * 外卖首页店铺列表, type_fetch 1 also asks for the categories
     */
    public static void getOutShopIndexThread(BaseActivity activity, int page, int type_fetch, double longitude, double latitude) {
        Param param = new Param("takeawayindex");
        param.add("page", page);
        param.add("type_fetch", type_fetch);
        param.add("longitude", longitude);
        param.add("latitude", latitude);
        activity.sendRemoteProto(5654, false, param.getParams(), TakeAwayMainBean.class, true);
    }

    /**
     * 分类下的外卖店铺; order_type 0 销量, 1 推荐, 2 评价, 3 速度; distance 0 全城, else km
     */
    public static void getOutShopDataThread(BaseActivity activity, int type_id, int type_fetch, int order_type, int page,
                                            String longitude, String latitude, int shop_type, int distance) {
        Param param = new Param("takeawayshoplist");
        param.add("type_id", type_id);
        param.add("type_fetch", type_fetch);
        param.add("order_type", order_type);
        param.add("page", page);
        param.add("longitude", longitude);
        param.add("latitude", latitude);
        param.add("shop_type", shop_type);
        param.add("distance", distance);
        activity.sendRemoteProto(5655, false, param.getParams(), TakeAwayMainBean.class, true);
    }

    /**
     * 外卖订单详情
     */
    public static void getOutOrderDetail(BaseActivity activity, String userid, String orderid, int type) {
        Param param = new Param("takeawayorderdetail");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("type", type);
        activity.sendRemoteProto(5656, false, param.getParams(), TakeawayOrderBean.class, true);
    }
}
