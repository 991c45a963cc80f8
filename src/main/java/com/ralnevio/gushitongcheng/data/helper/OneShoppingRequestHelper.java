package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingBuyerBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingDetailBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingIndexBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingMyCommentBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingMyWinnerRecordeBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOrderBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingWinnerInfoBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingWinnerRecordeBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-yuan shopping requests: terms of a product, buyers, cart, orders and shared comments.
 */
public class OneShoppingRequestHelper {
    /**
     * Shares added to the cart by one tap, the same amount the record pages add.
     */
    public static final int DEFAULT_BUYCOUNT = 10;

    /**
     * 一元购首页, order_type 1 最新, 2 推荐, 3 最快, 4/5 价格; open_only 1 asks for the product list
     * alone, without ads and announced terms
     */
    public static void getOneYuanIndex(BaseActivity activity, int page, int order_type, int open_only) {
        Param param = new Param("oneshopindex");
        param.add("page", page);
        param.add("order_type", order_type);
        param.add("open_only", open_only);
        activity.sendRemoteProto(86041, false, param.getParams(), OneShoppingIndexBean.class, true);
    }

    /**
     * 往期揭晓
     */
    public static void getOneShoppingEndList(BaseActivity activity, int type, int page) {
        activity.sendRemoteProto(5378, false, new Param("oneshopendlist").add("type", type).add("page", page).getParams(), OneShoppingEndBean.class, true);
    }

    /**
     * 刚结束的一期的揭晓结果
     */
    public static void getOneYuandListrs(BaseActivity activity, String term_id) {
        activity.sendRemoteProto(86040, false, new Param("oneshopresults").add("term_id", term_id).getParams(), OneShoppingEndBean.class, true);
    }

    /**
     * 商品某一期详情
     */
    public static void getOneShoppingDetail(BaseActivity activity, String prodid, String term_id, String userid) {
        Param param = new Param("oneshopdetail");
        param.add("prodid", prodid);
        param.add("term_id", term_id);
        param.add("userid", userid);
        activity.sendRemoteProto(5379, false, param.getParams(), OneShoppingDetailBean.class, true);
    }

    /**
     * 某一期的购买记录, list_id is the last record already shown ("0" for the first page)
     */
    public static void getOneShoppingBuyList(BaseActivity activity, String prodid, String term_id, String list_id) {
        Param param = new Param("oneshopbuyerlist");
        param.add("prodid", prodid);
        param.add("term_id", term_id);
        param.add("list_id", list_id);
        activity.sendRemoteProto(5380, false, param.getParams(), OneShoppingBuyerBean.class, true);
    }

    /**
     * 往期中奖记录
     */
    public static void getOneShoppingTermList(BaseActivity activity, String prodid, String term_id) {
        activity.sendRemoteProto(5381, false, new Param("oneshoptermlist").add("prodid", prodid).add("term_id", term_id).getParams(), OneShoppingWinnerRecordeBean.class, true);
    }

    /**
     * 商品晒单列表
     */
    public static void getOneShoppingCmtList(BaseActivity activity, String prodid, int page) {
        activity.sendRemoteProto(5382, false, new Param("oneshopcommentlist").add("prodid", prodid).add("page", page).getParams(), OneShoppingCommentBean.class, true);
    }

    /**
     * 加入购物车
     */
    public static void getOneShoppingAddCart(BaseActivity activity, String userid, String prodid, String term_id, String count) {
        activity.sendRemoteProto(5383, addCartParam(userid, prodid, term_id, count).getParams());
    }

    public static void getOneShoppingAddCart(BaseActivity activity, String userid, int prodid, String term_id, String count) {
        getOneShoppingAddCart(activity, userid, String.valueOf(prodid), term_id, count);
    }

    public static void getOneShopAddCart(BaseFragment fragment, String userid, String prodid, int term_id, int count) {
        fragment.sendRemoteProto(5383, addCartParam(userid, prodid, String.valueOf(term_id), String.valueOf(count)).getParams());
    }

    private static Param addCartParam(String userid, String prodid, String term_id, String count) {
        return new Param("oneshopcartadd").add("userid", userid).add("prodid", prodid).add("term_id", term_id).add("count", count);
    }

    /**
     * 购物车列表
     */
    public static void getOneShoppingCartList(BaseActivity activity, String userid) {
        activity.sendRemoteProto(5384, false, new Param("oneshopcartlist").add("userid", userid).getParams(), OneShopMyCartListBean.class, true);
    }

    /**
     * 删除购物车中选中的项, cartids [cartid, ...]
     */
    public static void deleteOneYuanCart(BaseActivity activity, String userid, List<OneShopMyCartListBean> items) {
        JSONArray cartids = new JSONArray();
        if (items != null) {
            for (OneShopMyCartListBean item : items) {
                cartids.put(item.cartid);
            }
        }
        activity.sendRemoteProto(5385, new Param("oneshopcartdelete").add("userid", userid).add("cartids", cartids).getParams());
    }

    /**
     * 保存购物车中编辑过的数量, cart [{cartid, count}] with each row's count on screen
     */
    public static void updateOneYuanCartNumber(BaseActivity activity, List<OneShopMyCartListBean> items) {
        JSONArray cart = new JSONArray();
        if (items != null) {
            for (OneShopMyCartListBean item : items) {
                JSONObject object = new JSONObject();
                try {
                    object.put("cartid", item.cartid);
                    object.put("count", item.myCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cart.put(object);
            }
        }
        activity.sendRemoteProto(5394, new Param("oneshopcartupdate").add("cart", cart).getParams());
    }

    /**
     * 账户余额, type 0 for one-yuan shopping (the reply's flag tells whether recharge is open),
     * 1 for other payments; the reply carries msg.money and msg.flag
     */
    public static void getMyBalance(BaseActivity activity, String userid, int type) {
        activity.sendRemoteProto(5395, new Param("mybalance").add("userid", userid).add("type", type).getParams());
    }

    /**
     * 购物车结算, cart [{cartid, prodid, term_id, count}]; pay_way "balance"
     */
    public static void getOneYuaOrder(BaseActivity activity, String userid, List<OneShopMyCartListBean> items, String pay_way) {
        JSONArray cart = new JSONArray();
        if (items != null) {
            for (OneShopMyCartListBean item : items) {
                JSONObject object = new JSONObject();
                try {
                    object.put("cartid", item.cartid);
                    object.put("prodid", item.prod_id);
                    object.put("term_id", item.term_id);
                    object.put("count", item.myCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cart.put(object);
            }
        }
        Param param = new Param("oneshoporder");
        param.add("userid", userid);
        param.add("cart", cart);
        param.add("pay_way", pay_way);
        activity.sendRemoteProto(5396, false, param.getParams(), OneShoppingOrderBean.class, true);
    }

    /**
     * 晒单; the reply carries msg.id (upload task of the images), msg.add_jifen, msg.add_empiric
     */
    public static void publishOneShoppingCmt(BaseActivity activity, String userid, String prodid, String term_id, String content,
                                             List<ForumPublishContentImgsItem> images) {
        Param param = new Param("oneshopcommentadd");
        param.add("userid", userid);
        param.add("prodid", prodid);
        param.add("term_id", term_id);
        param.add("content", content);
        JSONArray imagesArray = CommonRequestHelper.imagesArray(images);
        if (imagesArray != null) {
            param.add("images", imagesArray);
        }
        activity.sendRemoteProto(5397, param.getParams());
    }

    /**
     * 夺宝记录, status 0 全部, 1 进行中, 2 已揭晓
     */
    public static void getOneShoppingMyBuyList(BaseFragment fragment, String userid, int status, int page) {
        Param param = new Param("oneshopmybuylist");
        param.add("userid", userid);
        param.add("status", status);
        param.add("page", page);
        fragment.sendRemoteProto(5392, false, param.getParams(), OneShopMyAddRecordBean.class, true);
    }

    /**
     * 中奖记录
     */
    public static void getOneShoppingMyWinnerRecordList(BaseActivity activity, String userid, int page) {
        activity.sendRemoteProto(86038, false, new Param("oneshopmywinlist").add("userid", userid).add("page", page).getParams(), OneShoppingMyWinnerRecordeBean.class, true);
    }

    /**
     * 我的晒单
     */
    public static void getOneShoppingMyCmtList(BaseActivity activity, String userid, int page) {
        activity.sendRemoteProto(86039, false, new Param("oneshopmycommentlist").add("userid", userid).add("page", page).getParams(), OneShoppingMyCommentBean.class, true);
    }

    /**
     * 是否中奖
     */
    public static void checkOneShoppingProdWinning(BaseActivity activity, String prodid, String term_id) {
        activity.sendRemoteProto(86041, false, new Param("oneshopwinner").add("prodid", prodid).add("term_id", term_id).getParams(), OneShoppingWinnerInfoBean.class, true);
    }
}
