package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeOrderStatusBean;

/**
 * Order requests shared by product, takeaway and errand orders.
 */
public class OrderRequestHelper {

    /**
     * 我的订单列表, status selects the tab
     */
    public static void getOrderListByUser(BaseActivity activity, String userid, int status, int page) {
        Param param = new Param("orderlist");
        param.add("userid", userid);
        param.add("status", status);
        param.add("page", page);
        activity.sendRemoteProto(4609, false, param.getParams(), OrderBean.class, true);
    }

    /**
     * 删除订单
     */
    public static void deleteOrderStatus(BaseActivity activity, String orderid) {
        activity.sendRemoteProto(4610, new Param("orderdelete").add("orderid", orderid).getParams());
    }

    /**
     * 修改订单状态 (6 确认收货)
     */
    public static void updateOrderStatus(BaseActivity activity, String userid, String orderid, int status) {
        Param param = new Param("orderstatus");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("status", status);
        activity.sendRemoteProto(4611, false, param.getParams(), TakeOrderStatusBean.class, true);
    }

    /**
     * 取消订单, the reply carries msg.order_desc
     */
    public static void cancelOrder(BaseActivity activity, String userid, String orderid) {
        activity.sendRemoteProto(4613, new Param("ordercancel").add("userid", userid).add("orderid", orderid).getParams());
    }

    /**
     * 订单详情
     */
    public static void getOrderDetail(BaseActivity activity, String userid, String orderid, int type) {
        Param param = new Param("orderdetail");
        param.add("userid", userid);
        param.add("orderid", orderid);
        param.add("type", type);
        activity.sendRemoteProto(4614, false, param.getParams(), OrderBean.class, true);
    }
}
