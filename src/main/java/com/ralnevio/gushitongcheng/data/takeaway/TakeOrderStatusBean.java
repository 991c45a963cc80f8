package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of DeliveryHelper.updateRunnerOrderStatus, OrderRequestHelper.updateOrderStatus,
 * TakeAwayRequestHelper.outOrderStatus.
 */
public class TakeOrderStatusBean extends BaseBean implements Serializable {

    public int coupon_count;
    public String coupon_money;
    public int add_jifen;
    public int add_empiric;
    public double add_money;
    public String finish_time;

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
                result = (T) new Gson().fromJson(json, TakeOrderStatusBean.class);
            }
        }
        return result;
    }
}
