package com.ralnevio.gushitongcheng.data.delivery;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of DeliveryHelper.payRunnerOrder.
 */
public class RunnerOrderPayBean extends BaseBean implements Serializable {

    private String al_account;
    private String al_partner_id;
    private String al_private_key;
    private String al_public_key;
    private String order_url;
    private String wx_apikey;
    private String wx_appid;
    private String wx_noncestr;
    private String wx_package;
    private String wx_partnerid;
    private String wx_prepayid;
    private String wx_sign;
    private String wx_timestamp;
    private String st_key;
    private int orderStatus;
    private String sentTime;
    private double orderMoney;

    public String getAl_account() {
        return al_account;
    }

    public String getAl_partner_id() {
        return al_partner_id;
    }

    public String getAl_private_key() {
        return al_private_key;
    }

    public String getAl_public_key() {
        return al_public_key;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getWx_apikey() {
        return wx_apikey;
    }

    public String getWx_appid() {
        return wx_appid;
    }

    public String getWx_noncestr() {
        return wx_noncestr;
    }

    public String getWx_package() {
        return wx_package;
    }

    public String getWx_partnerid() {
        return wx_partnerid;
    }

    public String getWx_prepayid() {
        return wx_prepayid;
    }

    public String getWx_sign() {
        return wx_sign;
    }

    public String getWx_timestamp() {
        return wx_timestamp;
    }

    public String getSt_key() {
        return st_key;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getSentTime() {
        return sentTime;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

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
                result = (T) new Gson().fromJson(json, RunnerOrderPayBean.class);
            }
        }
        return result;
    }
}
