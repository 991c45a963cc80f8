package com.ralnevio.gushitongcheng.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.find.FindBusinessShop;
import com.ralnevio.gushitongcheng.data.find.FindGZMerchantBean;
import com.ralnevio.gushitongcheng.data.find.FindLoveshopIndexBean;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.FindShopNewsDynamicBean;
import com.ralnevio.gushitongcheng.data.find.GroupBuyingBean;
import com.ralnevio.gushitongcheng.data.find.IntegralProductBean;
import com.ralnevio.gushitongcheng.data.find.LimittimeProductBean;
import com.ralnevio.gushitongcheng.data.find.MerchantInTypeDataBean;
import com.ralnevio.gushitongcheng.data.find.MerchantMainBean;
import com.ralnevio.gushitongcheng.data.find.ProdCommentNewListBean;
import com.ralnevio.gushitongcheng.data.find.ProdIndexBean;
import com.ralnevio.gushitongcheng.data.find.ProdTypePartBean;
import com.ralnevio.gushitongcheng.data.find.ProductInTypeDataBean;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests of the "find" part: shops, products, product orders and the shop cart. order (the
 * screens' levelStatus) is the sort key: 1 销量, 3/7 价格升/降, 5 热销, 8 新品.
 */
public class FindRequestHelper {

    /**
     * 商品首页, type_fetch 1 also asks for the categories
     */
    public static void getProdIndexThread(BaseFragment fragment, int page, int type_fetch) {
        fragment.sendRemoteProto(4145, false, new Param("prodindex").add("page", page).add("type_fetch", type_fetch).getParams(), ProdIndexBean.class, true);
    }

    /**
     * 分类下的商品; ptype / stype are the main and sub category, ptype_fetch / type_fetch 1 also ask
     * for the categories
     */
    public static void getProdData(BaseActivity activity, int page, int order, int ptype, int stype, double latitude, double longitude,
                                   int ptype_fetch, int type_fetch) {
        Param param = new Param("prodlistbytype");
        param.add("page", page);
        param.add("order", order);
        param.add("ptype", ptype);
        param.add("stype", stype);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        param.add("ptype_fetch", ptype_fetch);
        param.add("type_fetch", type_fetch);
        activity.sendRemoteProto(4144, false, param.getParams(), ProductInTypeDataBean.class, true);
    }

    /**
     * 全部分类, parent_fetch 1 also asks for the main categories
     */
    public static void getProdTypePart(BaseActivity activity, int parent_fetch, int ptype) {
        activity.sendRemoteProto(4136, false, new Param("prodtypepart").add("parent_fetch", parent_fetch).add("ptype", ptype).getParams(), ProdTypePartBean.class, true);
    }

    /**
     * 店铺商品列表
     */
    public static void getProdList(BaseFragment fragment, int type_id, int page, String shopid, int order, String keyword, String tag_id,
                                   String longitude, String latitude) {
        Param param = new Param("shopprodlist");
        param.add("type_id", type_id);
        param.add("page", page);
        param.add("shopid", shopid);
        param.add("order", order);
        param.add("keyword", keyword);
        param.add("tag_id", tag_id);
        param.add("longitude", longitude);
        param.add("latitude", latitude);
        fragment.sendRemoteProto(4128, false, param.getParams(), FindProdListBean.class, true);
    }

    /**
     * 商品详情; the screen decodes msg itself
     */
    public static void getProdDetail(BaseActivity activity, String id, int panic_buy, String panic_time) {
        Param param = new Param("proddetail");
        param.add("id", id);
        param.add("panic_buy", panic_buy);
        param.add("panic_time", panic_time);
        param.add("userid", BaseApplication.getInstance().getLoginUserId());
        activity.sendRemoteProto(4129, param.getParams());
    }

    /**
     * 商品评价, type 0 全部 (the other values select a rating class)
     */
    public static void getProdCommentNewsList(BaseFragment fragment, String prodid, int page, int type) {
        Param param = new Param("prodcommentlist");
        param.add("prodid", prodid);
        param.add("page", page);
        param.add("type", type);
        fragment.sendRemoteProto(4391, false, param.getParams(), ProdCommentNewListBean.class, true);
    }

    /**
     * 积分商城
     */
    public static void getJifenProdList(BaseActivity activity, int page, int order) {
        activity.sendRemoteProto(4149, false, new Param("integralprodlist").add("page", page).add("order", order).getParams(), IntegralProductBean.class, true);
    }

    /**
     * 新人专享商品
     */
    public static void getNewProdIndex(BaseActivity activity, int page, int order) {
        activity.sendRemoteProto(4150, false, new Param("newuserprodlist").add("page", page).add("order", order).getParams(), IntegralProductBean.class, true);
    }

    /**
     * 限时抢购, tag_fetch 1 also asks for the time tags
     */
    public static void getLimittimeProductNew(BaseActivity activity, int page, int tag_id, int tag_fetch) {
        Param param = new Param("limittimeprodlist");
        param.add("page", page);
        param.add("tag_id", tag_id);
        param.add("tag_fetch", tag_fetch);
        activity.sendRemoteProto(4128, false, param.getParams(), LimittimeProductBean.class, true);
    }

    /**
     * 拼团
     */
    public static void getGroupBuyingThread(BaseActivity activity, int page) {
        activity.sendRemoteProto(69634, false, new Param("groupbuyinglist").add("page", page).getParams(), GroupBuyingBean.class, true);
    }

    /**
     * 商家首页, type_fetch 1 also asks for the categories
     */
    public static void getShopIndexThread(BaseFragment fragment, int page, int type_fetch) {
        fragment.sendRemoteProto(4148, false, new Param("shopindex").add("page", page).add("type_fetch", type_fetch).getParams(), MerchantMainBean.class, true);
    }

    /**
     * 分类下的商家; sq_id is the business district, order 0 最近, 1 级别, 2 推荐, 3 评价;
     * type_fetch / lbs_fetch 1 also ask for the categories / districts
     */
    public static void getShopData(BaseActivity activity, int sq_id, double latitude, double longitude, int order, int type_id,
                                   int distance, int page, int type_fetch, int lbs_fetch) {
        Param param = new Param("shoplistbytype");
        param.add("sq_id", sq_id);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        param.add("order", order);
        param.add("type_id", type_id);
        param.add("distance", distance);
        param.add("page", page);
        param.add("type_fetch", type_fetch);
        param.add("lbs_fetch", lbs_fetch);
        activity.sendRemoteProto(4137, false, param.getParams(), MerchantInTypeDataBean.class, true);
    }

    /**
     * 商家详情
     */
    public static void getShopDetail(BaseActivity activity, String shopid) {
        activity.sendRemoteProto(4113, false, new Param("shopdetail").add("shopid", shopid)
                .add("userid", BaseApplication.getInstance().getLoginUserId()).getParams(), FindBusinessShop.class, true);
    }

    /**
     * 商家动态
     */
    public static void getShopNewsDynamicList(BaseActivity activity, String shopid, int page) {
        activity.sendRemoteProto(4147, false, dynamicParam(shopid, null, page).getParams(), FindShopNewsDynamicBean.class, true);
    }

    /**
     * 商家动态: all shops (both empty) or the shops the user follows
     */
    public static void getShopNewsDynamicList(BaseFragment fragment, String shopid, String userid, int page) {
        fragment.sendRemoteProto(4147, false, dynamicParam(shopid, userid, page).getParams(), FindShopNewsDynamicBean.class, true);
    }

    private static Param dynamicParam(String shopid, String userid, int page) {
        return new Param("shopdynamiclist").add("shopid", shopid).add("userid", userid).add("page", page);
    }

    /**
     * 关注的商家首页
     */
    public static void getLovedShopIndex(BaseFragment fragment, int page, String userid) {
        fragment.sendRemoteProto(4369, false, new Param("lovedshopindex").add("page", page).add("userid", userid).getParams(), FindLoveshopIndexBean.class, true);
    }

    /**
     * 关注的商家详情
     */
    public static void getLovedShopDetail(BaseFragment fragment, String shopid, String userid) {
        fragment.sendRemoteProto(4370, false, new Param("lovedshopdetail").add("shopid", shopid).add("userid", userid).getParams(), FindGZMerchantBean.class, true);
    }

    /**
     * 加入购物车, attrs is {parent attr id: [attr id, ...]}; the reply carries msg.add_count
     */
    public static void addShopCar(BaseFragment fragment, String userid, String shopid, String prodid, String name, String price,
                                  String count, JSONObject attrs) {
        Param param = new Param("cartadd");
        param.add("userid", userid);
        param.add("shopid", shopid);
        param.add("prodid", prodid);
        param.add("name", name);
        param.add("price", price);
        param.add("count", count);
        param.add("attrs", attrs);
        fragment.sendRemoteProto(4130, param.getParams());
    }

    /**
     * 到店消费下单 (no address, the visit date and time instead)
     */
    public static void addOrder(BaseActivity activity, String userid, String contact, String mobile, String prodid, int count,
                                String pay_way, String coupon_id, String to_store_date, String to_store_time, String remark,
                                String panic_buy, int balance, JSONObject attrs) {
        Param param = new Param("ordercreate");
        param.add("userid", userid);
        param.add("contact", contact);
        param.add("mobile", mobile);
        param.add("prodid", prodid);
        param.add("count", count);
        param.add("pay_way", pay_way);
        param.add("coupon_id", coupon_id);
        param.add("to_store_date", to_store_date);
        param.add("to_store_time", to_store_time);
        param.add("remark", remark);
        param.add("panic_buy", panic_buy);
        param.add("balance", balance);
        param.add("attrs", attrs);
        activity.sendRemoteProto(4131, false, param.getParams(), OrderBean.class, true);
    }

    /**
     * 送货上门下单, invoice is the invoice title or empty
     */
    public static void addOrder(BaseActivity activity, String userid, String contact, String mobile, int province_id, int city_id,
                                int district_id, String address, String zipcode, String pay_way, int panic_buy, String prodid,
                                int count, JSONObject attrs, String coupon_id, String remark, int balance, String invoice) {
        Param param = new Param("ordercreate");
        param.add("userid", userid);
        param.add("contact", contact);
        param.add("mobile", mobile);
        param.add("province_id", province_id);
        param.add("city_id", city_id);
        param.add("district_id", district_id);
        param.add("address", address);
        param.add("zipcode", zipcode);
        param.add("pay_way", pay_way);
        param.add("panic_buy", panic_buy);
        param.add("prodid", prodid);
        param.add("count", count);
        param.add("attrs", attrs);
        param.add("coupon_id", coupon_id);
        param.add("remark", remark);
        param.add("balance", balance);
        param.add("invoice", invoice);
        activity.sendRemoteProto(4131, false, param.getParams(), OrderBean.class, true);
    }

    /**
     * 购物车结算 to the store: the address fields come empty, the visit date and time are given
     */
    public static void shopCarOrder(BaseActivity activity, String userid, JSONArray cartids, String contact, String mobile,
                                    String province_id, String city_id, String district_id, String address, String zipcode,
                                    String pay_way, String coupon_id, String remark, int balance, String invoice, int send_type,
                                    String to_store_date, String to_store_time) {
        shopCarOrderParam(activity, userid, cartids, contact, mobile, province_id, city_id, district_id, address, zipcode,
                pay_way, coupon_id, remark, balance, invoice, send_type, to_store_date, to_store_time);
    }

    /**
     * 购物车结算 delivered to an address
     */
    public static void shopCarOrder(BaseActivity activity, String userid, JSONArray cartids, String contact, String mobile,
                                    int province_id, int city_id, int district_id, String address, String zipcode,
                                    String pay_way, String coupon_id, String remark, int balance, String invoice, int send_type,
                                    String to_store_date, String to_store_time) {
        shopCarOrderParam(activity, userid, cartids, contact, mobile, province_id, city_id, district_id, address, zipcode,
                pay_way, coupon_id, remark, balance, invoice, send_type, to_store_date, to_store_time);
    }

    private static void shopCarOrderParam(BaseActivity activity, String userid, JSONArray cartids, String contact, String mobile,
                                          Object province_id, Object city_id, Object district_id, String address, String zipcode,
                                          String pay_way, String coupon_id, String remark, int balance, String invoice, int send_type,
                                          String to_store_date, String to_store_time) {
        Param param = new Param("cartordercreate");
        param.add("userid", userid);
        param.add("cartids", cartids);
        param.add("contact", contact);
        param.add("mobile", mobile);
        param.add("province_id", province_id);
        param.add("city_id", city_id);
        param.add("district_id", district_id);
        param.add("address", address);
        param.add("zipcode", zipcode);
        param.add("pay_way", pay_way);
        param.add("coupon_id", coupon_id);
        param.add("remark", remark);
        param.add("balance", balance);
        param.add("invoice", invoice);
        param.add("send_type", send_type);
        param.add("to_store_date", to_store_date);
        param.add("to_store_time", to_store_time);
        activity.sendRemoteProto(4134, false, param.getParams(), OrderBean.class, true);
    }

    /**
     * 支付后修改订单状态 (2 已支付); the reply goes to the given handler with tag 4133.
     */
    public static void upgradeOrders(Context context, String orderid, String userid, int status, Handler handler) {
        upgradeOrdersbbg(context, orderid, userid, status, null, handler);
    }

    /**
     * 支付后修改订单状态, token is the card payment token
     */
    public static void upgradeOrdersbbg(Context context, String orderid, String userid, int status, String token, Handler handler) {
        Param param = new Param("orderstatus");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("status", status);
        param.add("token", token);
        HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, 4133, handler);
    }

    /**
     * 订单核销二维码, the reply carries msg.qrcode_data
     */
    public static void createOrderQRCode(BaseActivity activity, String userid, String orderid) {
        activity.sendRemoteProto(4136, new Param("orderqrcode").add("userid", userid).add("orderid", orderid).getParams());
    }

    /**
     * 评价订单中的商品, scores are 0..10; the reply carries msg.id (upload task of the images),
     * msg.add_jifen, msg.add_empiric
     */
    public static void prodSubmitComment(BaseActivity activity, String userid, String orderid, String lineid, int quality_score,
                                         int serve_score, int logistics_score, int cost_score, String content,
                                         List<ForumPublishContentImgsItem> images) {
        Param param = new Param("prodcommentadd");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("lineid", lineid);
        param.add("quality_score", quality_score);
        param.add("serve_score", serve_score);
        param.add("logistics_score", logistics_score);
        param.add("cost_score", cost_score);
        param.add("content", content);
        JSONArray imagesArray = CommonRequestHelper.imagesArray(images);
        if (imagesArray != null) {
            param.add("images", imagesArray);
        }
        activity.sendRemoteProto(4137, param.getParams());
    }
}
