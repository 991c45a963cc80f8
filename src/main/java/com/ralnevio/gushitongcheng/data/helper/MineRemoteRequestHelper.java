package com.ralnevio.gushitongcheng.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.AddressBean;
import com.ralnevio.gushitongcheng.data.AddressResultBean;
import com.ralnevio.gushitongcheng.data.BalanceCountBean;
import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.CouponsBean;
import com.ralnevio.gushitongcheng.data.KeFuBean;
import com.ralnevio.gushitongcheng.data.MoneyAndJfenBean;
import com.ralnevio.gushitongcheng.data.MyCountBean;
import com.ralnevio.gushitongcheng.data.MyMoneyExchangeListBean;
import com.ralnevio.gushitongcheng.data.PersonalBean;
import com.ralnevio.gushitongcheng.data.home.RechargePayBean;

/**
 * Requests of the "mine" pages: profile, addresses, favorites, coupons, balance and points.
 */
public class MineRemoteRequestHelper {

    /**
     * 个人资料 (PersonalBean's parser builds nothing, so Gson fills it)
     */
    public static void getPersonInfo(BaseActivity activity, String userid) {
        activity.sendRemoteProto(4097, false, new Param("personinfo").add("userid", userid).getParams(), PersonalBean.class, false);
    }

    /**
     * 修改个人资料, headimg is the uploaded avatar's address
     */
    public static void updatePersonInfo(BaseActivity activity, String userid, String headimg, String nickname, String isign, String sex,
                                        String birthday, String province_id, String city_id) {
        Param param = new Param("personupdate");
        param.add("userid", userid);
        param.add("headimg", headimg);
        param.add("nickname", nickname);
        param.add("isign", isign);
        param.add("sex", sex);
        param.add("birthday", birthday);
        param.add("province_id", province_id);
        param.add("city_id", city_id);
        activity.sendRemoteProto(4098, false, param.getParams(), PersonalBean.class, false);
    }

    /**
     * 收货地址列表
     */
    public static void getAddressList(BaseActivity activity, String userid) {
        activity.sendRemoteProto(4353, false, new Param("addresslist").add("userid", userid).getParams(), AddressBean.class, true);
    }

    /**
     * 新建 (type 1, tag 4354) or 修改 (tag 4355) 收货地址; address_id and default_flag are empty for
     * a new address.
     */
    public static void insertOrUpdateAddress(BaseActivity activity, int type, String address_id, String default_flag, String userid,
                                             String province_id, String city_id, String district_id, String contact, String mobile,
                                             String address, String zipcode) {
        Param param = new Param(type == 1 ? "addressadd" : "addressedit");
        param.add("address_id", address_id);
        param.add("default_flag", default_flag);
        param.add("userid", userid);
        param.add("province_id", province_id);
        param.add("city_id", city_id);
        param.add("district_id", district_id);
        param.add("contact", contact);
        param.add("mobile", mobile);
        param.add("address", address);
        param.add("zipcode", zipcode);
        activity.sendRemoteProto(type == 1 ? 4354 : 4355, param.getParams());
    }

    /**
     * 删除收货地址, address_ids is the array of ids to delete
     */
    public static void deleteAddressByRemote(BaseActivity activity, String userid, int[] address_ids) {
        activity.sendRemoteProto(4356, new Param("addressdelete").add("userid", userid).add("address_ids", address_ids).getParams());
    }

    /**
     * 设为默认地址
     */
    public static void setDefaultAddress(BaseActivity activity, String userid, int address_id) {
        activity.sendRemoteProto(4357, new Param("addressdefault").add("userid", userid).add("address_id", address_id).getParams());
    }

    /**
     * 省市县
     */
    public static void getPcd(BaseActivity activity) {
        activity.sendRemoteProto(4358, false, new Param("pcd").getParams(), AddressResultBean.class, true);
    }

    /**
     * 我的收藏, type as in CommonRequestHelper.collection; clazz is the list item bean of that type
     */
    public static void getCollectList(BaseFragment fragment, int type, int page, String userid, Class<? extends BaseBean> clazz) {
        Param param = new Param("collectionlist");
        param.add("type", type);
        param.add("page", page);
        param.add("userid", userid);
        fragment.sendRemoteProto(1793, false, param.getParams(), clazz, true);
    }

    /**
     * 取消收藏, type as in CommonRequestHelper.collection
     */
    public static void deteteCollectData(BaseActivity activity, int type, String id, String userid) {
        activity.sendRemoteProto(1794, deleteCollectParam(type, id, userid).getParams());
    }

    public static void deteteCollectData(BaseActivity activity, int type, int id, String userid) {
        deteteCollectData(activity, type, String.valueOf(id), userid);
    }

    public static void deteteCollectData(BaseFragment fragment, int type, String id, String userid) {
        fragment.sendRemoteProto(1794, deleteCollectParam(type, id, userid).getParams());
    }

    private static Param deleteCollectParam(int type, String id, String userid) {
        return new Param("collectiondelete").add("type", type).add("id", id).add("userid", userid);
    }

    /**
     * 店铺可领取的优惠券
     */
    public static void getCouponList(BaseActivity activity, int page, String userid, String shopid) {
        Param param = new Param("shopcouponlist");
        param.add("page", page);
        param.add("userid", userid);
        param.add("shopid", shopid);
        activity.sendRemoteProto(4865, false, param.getParams(), CouponsBean.class, true);
    }

    /**
     * 我的优惠券, status "1" 已使用, "2" 已过期, "3" 未使用
     */
    public static void getCouponList(BaseFragment fragment, String userid, String status, String page, String shopid) {
        Param param = new Param("mycouponlist");
        param.add("userid", userid);
        param.add("status", status);
        param.add("page", page);
        param.add("shopid", shopid);
        fragment.sendRemoteProto(4865, false, param.getParams(), CouponsBean.class, true);
    }

    /**
     * 领取优惠券
     */
    public static void gantCouponList(BaseActivity activity, String userid, String coupon_id) {
        activity.sendRemoteProto(4866, new Param("couponget").add("userid", userid).add("coupon_id", coupon_id).getParams());
    }

    public static void gantCouponList(BaseFragment fragment, String userid, String coupon_id) {
        fragment.sendRemoteProto(4866, new Param("couponget").add("userid", userid).add("coupon_id", coupon_id).getParams());
    }

    /**
     * 删除优惠券
     */
    public static void delCouponList(BaseFragment fragment, String userid, String coupon_id) {
        fragment.sendRemoteProto(4867, new Param("coupondelete").add("userid", userid).add("coupon_id", coupon_id).getParams());
    }

    /**
     * 我的余额与积分
     */
    public static void getMyBalanceCountThread(BaseActivity activity, String userid) {
        activity.sendRemoteProto(4868, false, new Param("balancecount").add("userid", userid).getParams(), BalanceCountBean.class, true);
    }

    /**
     * 余额充值下单
     */
    public static void sendDepositorderThread(BaseActivity activity, String userid, String pay_way, String order_fee) {
        sendDepositorderThread(activity, userid, null, pay_way, order_fee);
    }

    /**
     * 余额充值下单, token is the card payment token
     */
    public static void sendDepositorderThread(BaseActivity activity, String userid, String token, String pay_way, String order_fee) {
        Param param = new Param("depositorder");
        param.add("userid", userid);
        param.add("token", token);
        param.add("pay_way", pay_way);
        param.add("order_fee", order_fee);
        activity.sendRemoteProto(4869, false, param.getParams(), RechargePayBean.class, true);
    }

    /**
     * 商家入驻申请
     */
    public static void shopRequestThread(BaseActivity activity, String address, String name, String phone, String introduce, int type) {
        Param param = new Param("shopapply");
        param.add("address", address);
        param.add("name", name);
        param.add("phone", phone);
        param.add("introduce", introduce);
        param.add("type", type);
        activity.sendRemoteProto(4871, param.getParams());
    }

    /**
     * 平台客服列表
     */
    public static void supportlistThread(BaseActivity activity) {
        activity.sendRemoteProto(4872, false, new Param("supportlist").getParams(), KeFuBean.class, true);
    }

    /**
     * 店铺客服列表 (the dialog is opened with the shop's id); the reply goes to the dialog's handler.
     */
    public static void supportlistThread(Context context, String shopid, Handler handler) {
        HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, new Param("supportlist").add("shopid", shopid).getParams(), null, false, 4872, handler);
    }

    /**
     * 我的页面计数
     */
    public static void getMyCount(BaseFragment fragment, String userid) {
        fragment.sendRemoteProto(20481, false, new Param("mycount").add("userid", userid).getParams(), MyCountBean.class, true);
    }

    /**
     * 积分与余额互换, type 0 积分换余额, 1 余额换积分
     */
    public static void exchange(BaseActivity activity, String userid, int type, int number) {
        Param param = new Param("exchange");
        param.add("userid", userid);
        param.add("type", type);
        param.add("number", number);
        activity.sendRemoteProto(20482, false, param.getParams(), MoneyAndJfenBean.class, true);
    }

    /**
     * 兑换记录
     */
    public static void exchangeList(BaseActivity activity, String userid, int page) {
        activity.sendRemoteProto(20483, false, new Param("exchangelist").add("userid", userid).add("page", page).getParams(), MyMoneyExchangeListBean.class, true);
    }
}
