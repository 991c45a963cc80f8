package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.getOutOrderDetail, TakeAwayRequestHelper.outAddOrder. Held in
 * TakeawayOrderListBean.list.
 */
public class TakeawayOrderBean extends BaseBean implements Serializable {

    public String user_id;
    public int order_status;
    public List<TakeAwaySubEntity> sub;
    public double deduct_cost;
    public double deduct_money;
    public String coupon_name;
    public String coupon_fee;
    public String coupon_type;
    public String coupon_discount;
    public double ordertotal;
    public double balance;
    public double return_cost;
    public double return_money;
    public double return_money_max;
    public String shop_name;
    public String total_fee;
    public String actual_fee;
    public String shipping_fee;
    public String goodscount;
    public String consignee;
    public String mobile;
    public String address;
    public String order_no;
    public String remarks;
    public String planned_time;
    public String invoice_title;
    public String pay_way;
    public String add_time;
    public String accept_time;
    public String sent_time;
    public String finish_time;
    public int is_cmt;
    public String orderid;
    public TakeawaySenderEntity sender;
    public int company_id;
    public String comtel;
    public int clerk_cnt;
    public String comuserid;
    public String comheadimage;
    public String comnickname;
    public int prod_count;
    public String wx_appid;
    public String wx_apikey;
    public String wx_noncestr;
    public String wx_partnerid;
    public String wx_prepayid;
    public String wx_sign;
    public String wx_timestamp;
    public String al_account;
    public String al_private_key;
    public String al_partner_id;
    public String order_url;
    public String al_public_key;
    public String order_name;

    /**
     * Builds one bean from a JSON object. null, "[]", "" and any text not starting with "{"
     * give null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        T result = null;
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("{")) {
                result = (T) new Gson().fromJson(json, TakeawayOrderBean.class);
            }
        }
        return result;
    }
}
