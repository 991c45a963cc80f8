package com.ralnevio.gushitongcheng.data.delivery;

import java.io.Serializable;

/**
 * Held in DeliveryDetailsBean.header, DeliveryListBean.list.
 */
public class DeliveryOrderItemEntity implements Serializable {

    public int order_type;
    public String orderid;
    public String planned_time;
    public String add_time;
    public double run_tfee;
    public int order_status;
    public int is_cmt;
    public String transit_time;
    public double transit_score;
    public double clongitude;
    public double clatitude;
    public String run_time;
    public String end_time;
    public String shop_name;
    public String shop_addr;
    public String address;
    public double total_fee;
    public double shipping_fee;
    public int sender_status;
    public String comtel;
    public double ulatitude;
    public double ulongitude;
    public String mobile;
    public String pay_way;
    public String order_no;
    public double run_bfee;
    public double run_wfee;
    public String run_wname;
    public String remarks;
    public String run_tname;
    public double run_dfee;
    public double balance;
    public double actual_fee;
    public String run_title;
    public String consignee;
    public String run_wfee_id;
    public String run_tfee_id;
    public String accept_time;
    public int cancelOrder;
    public String invoice_title;
    public String goodscount;
    public double coupon_fee;
    public int coupon_type;
    public double deduct_cost;
    public double deduct_money;
    public String user_id;
    public String uheadimage;
    public String unickname;
}
