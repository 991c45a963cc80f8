package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.data.delivery.DeliveryUserAreaEntity;
import android.content.Context;
import android.os.Handler;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryDetailsBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryListBean;
import com.ralnevio.gushitongcheng.data.delivery.RunErrandsMainBean;
import com.ralnevio.gushitongcheng.data.delivery.RunErrandsOutOrderBean;
import com.ralnevio.gushitongcheng.data.delivery.RunerParams;
import com.ralnevio.gushitongcheng.data.delivery.RunnerOrderBean;
import com.ralnevio.gushitongcheng.data.delivery.RunnerOrderPayBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeOrderStatusBean;

/**
 * Requests of the delivery (runner) side and of errand orders. Each builds the parameters for one
 * server method and hands them to the screen, tagged with the number its dispatchNetResponse
 * switches on.
 */
public class DeliveryHelper {

    /**
     * 配送员订单列表, status 0 待接单, 1 已接单, 2 已取货, 3 已送达, 4 已完成, 5 已取消
     */
    public static void getSendOrders(BaseActivity activity, String userid, int status, int page) {
        activity.sendRemoteProto(20484, false, sendOrdersParam(userid, status, page).getParams(), DeliveryListBean.class, true);
    }

    public static void getSendOrders(BaseFragment fragment, String userid, int status, int page) {
        fragment.sendRemoteProto(20484, false, sendOrdersParam(userid, status, page).getParams(), DeliveryListBean.class, true);
    }

    private static Param sendOrdersParam(String userid, int status, int page) {
        return new Param("deliveryorderlist").add("userid", userid).add("status", status).add("page", page);
    }

    /**
     * 配送员接单
     */
    public static void getSendOrderAccept(BaseActivity activity, String userid, String orderid) {
        activity.sendRemoteProto(20485, new Param("deliveryorderaccept").add("userid", userid).add("orderid", orderid).getParams());
    }

    public static void getSendOrderAccept(BaseFragment fragment, String userid, String orderid) {
        fragment.sendRemoteProto(20485, new Param("deliveryorderaccept").add("userid", userid).add("orderid", orderid).getParams());
    }

    /**
     * 配送员确认送达
     */
    public static void getSendOrderRend(BaseActivity activity, String userid, String orderid) {
        activity.sendRemoteProto(20486, new Param("deliveryorderreach").add("userid", userid).add("orderid", orderid).getParams());
    }

    public static void getSendOrderRend(BaseFragment fragment, String userid, String orderid) {
        fragment.sendRemoteProto(20486, new Param("deliveryorderreach").add("userid", userid).add("orderid", orderid).getParams());
    }

    /**
     * 配送员取货. The runner may change the weight and urgent fee choices of an errand order on
     * pickup; other screens pass null for both.
     */
    public static void getSendOrderGet(BaseActivity activity, String userid, String orderid, int order_type, String run_wfee_id, String run_tfee_id) {
        Param param = new Param("deliveryorderpickup");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("order_type", order_type);
        param.add("run_wfee_id", run_wfee_id);
        param.add("run_tfee_id", run_tfee_id);
        activity.sendRemoteProto(20487, param.getParams());
    }

    /**
     * 配送员取货, with the runner's position (the list screen passes null for both).
     */
    public static void getSendOrderGet(BaseFragment fragment, String userid, String orderid, int order_type, String lat, String lng) {
        Param param = new Param("deliveryorderpickup");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("order_type", order_type);
        param.add("lat", lat);
        param.add("lng", lng);
        fragment.sendRemoteProto(20487, param.getParams());
    }

    /**
     * 配送订单详情, head_flag 0 when the screen already shows the order head from the list
     */
    public static void getSendOrderDetail(BaseActivity activity, String userid, String orderid, int head_flag) {
        Param param = new Param("deliveryorderdetail");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("head_flag", head_flag);
        activity.sendRemoteProto(20488, false, param.getParams(), DeliveryDetailsBean.class, true);
    }

    /**
     * 配送员取消订单
     */
    public static void sendOrderCancel(BaseActivity activity, String userid, String orderid) {
        activity.sendRemoteProto(20489, new Param("deliveryordercancel").add("userid", userid).add("orderid", orderid).getParams());
    }

    /**
     * 取消跑腿订单, type 0 returns the order to the waiting pool, 1 terminates the delivery
     */
    public static void sendOrderCancel(BaseActivity activity, String userid, String orderid, int type) {
        activity.sendRemoteProto(20489, new Param("deliveryordercancel").add("userid", userid).add("orderid", orderid).add("type", type).getParams());
    }

    /**
     * 跑腿首页数据
     */
    public static void getTunErrandsIndex(BaseActivity activity) {
        activity.sendRemoteProto(20498, false, new Param("runerrandsindex").getParams(), RunErrandsMainBean.class, true);
    }

    /**
     * 我的跑腿订单
     */
    public static void getRunnerOrderList(BaseActivity activity, String userid, int page) {
        activity.sendRemoteProto(20499, false, new Param("runnerorderlist").add("userid", userid).add("page", page).getParams(), RunnerOrderBean.class, true);
    }

    /**
     * 跑腿订单支付, balance 1 when the account balance is used
     */
    public static void payRunnerOrder(BaseActivity activity, String userid, String orderid, String pay_way, int balance) {
        Param param = new Param("runnerorderpay");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("pay_way", pay_way);
        param.add("balance", balance);
        activity.sendRemoteProto(20500, false, param.getParams(), RunnerOrderPayBean.class, true);
    }

    /**
     * 跑腿下单, f* is the sender's address, t* the receiver's
     */
    public static void RunErrandsOutOrder(BaseActivity activity, String userid, String goods_name, String run_wfee_id, String run_tfee_id,
                                          String distance, String flatitude, String flongitude, String faddress, String fcontact, String fmobile,
                                          String tlatitude, String tlongitude, String taddress, String tcontact, String tmobile,
                                          String remark, String pay_way, String send_time) {
        Param param = new Param("runnerordercreate");
        param.add("userid", userid);
        param.add("goods_name", goods_name);
        param.add("run_wfee_id", run_wfee_id);
        param.add("run_tfee_id", run_tfee_id);
        param.add("distance", distance);
        param.add("flatitude", flatitude);
        param.add("flongitude", flongitude);
        param.add("faddress", faddress);
        param.add("fcontact", fcontact);
        param.add("fmobile", fmobile);
        param.add("tlatitude", tlatitude);
        param.add("tlongitude", tlongitude);
        param.add("taddress", taddress);
        param.add("tcontact", tcontact);
        param.add("tmobile", tmobile);
        param.add("remark", remark);
        param.add("pay_way", pay_way);
        param.add("send_time", send_time);
        activity.sendRemoteProto(20501, false, param.getParams(), RunErrandsOutOrderBean.class, true);
    }

    /**
     * 加急时间参数
     */
    public static void getRuntimeParamsInfo(BaseActivity activity) {
        activity.sendRemoteProto(20501, false, new Param("runnertimeparams").getParams(), RunerParams.class, true);
    }

    /**
     * 重量参数
     */
    public static void getRunWeightParamsInfo(BaseActivity activity) {
        activity.sendRemoteProto(20502, false, new Param("runnerweightparams").getParams(), RunerParams.class, true);
    }

    /**
     * 跑腿订单详情
     */
    public static void getRunnerOrderDetail(BaseActivity activity, String userid, String orderid, int type) {
        Param param = new Param("runnerorderdetail");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("type", type);
        activity.sendRemoteProto(20503, false, param.getParams(), RunnerOrderBean.class, true);
    }

    /**
     * 修改跑腿订单状态 (6 确认完成)
     */
    public static void updateRunnerOrderStatus(BaseActivity activity, String userid, String orderid, int status) {
        Param param = new Param("orderstatus");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("status", status);
        activity.sendRemoteProto(4611, false, param.getParams(), TakeOrderStatusBean.class, true);
    }

    /**
     * 支付后修改跑腿订单状态 (2 已支付); token is the card payment token, or null. The reply goes to
     * the caller's handler with tag 4133.
     */
    public static void updateRunnerOrderStatus(Context context, String orderid, String userid, int status, String token, Handler handler) {
        Param param = new Param("orderstatus");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("status", status);
        param.add("token", token);
        HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, 4133, handler);
    }

    /**
     * 跑腿员资料: the delivery areas and service times of a runner
     */
    public static void getDeliveryUserInfo(BaseActivity activity, String userid) {
        activity.sendRemoteProto(20490, false, new Param("deliveryuserinfo").add("userid", userid).getParams(), DeliveryUserAreaEntity.class, true);
    }
}
