package com.ralnevio.gushitongcheng.data.delivery;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawaySenderEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of DeliveryHelper.getRunnerOrderDetail, DeliveryHelper.getRunnerOrderList.
 */
public class RunnerOrderBean extends BaseBean implements Serializable {

    private String userId;
    private String orderId;
    private String payWay;
    private String bfee;
    private String wfee;
    private String dfee;
    private String tfee;
    private String totalFee;
    private String goodsName;
    private String faddress;
    private String fcontact;
    private String fmobile;
    private String taddress;
    private String tcontact;
    private String tmobile;
    private double actualFee;
    private String wx_appid;
    private String wx_apikey;
    private String wx_noncestr;
    private String wx_partnerid;
    private String wx_prepayid;
    private String wx_sign;
    private String wx_timestamp;
    private String al_account;
    private String al_private_key;
    private String orderNo;
    private String al_partner_id;
    private String order_url;
    private String al_public_key;
    private double flatitude;
    private double flongitude;
    private double tlatitude;
    private double tlongitude;
    private int orderStatus;
    private int senderStatus;
    private TakeawaySenderEntity sender;
    private String plannedDate;
    private String plannedTime;
    private String addTime;
    private String time;
    private String wname;
    private String tname;
    private String remarks;
    private double balance;
    private String sentTime;
    private String wx_package;
    private String st_key;
    private String finishTime;

    public String getUserId() {
        return userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getBfee() {
        return bfee;
    }

    public String getWfee() {
        return wfee;
    }

    public String getDfee() {
        return dfee;
    }

    public String getTfee() {
        return tfee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getFaddress() {
        return faddress;
    }

    public String getFcontact() {
        return fcontact;
    }

    public String getFmobile() {
        return fmobile;
    }

    public String getTaddress() {
        return taddress;
    }

    public String getTcontact() {
        return tcontact;
    }

    public String getTmobile() {
        return tmobile;
    }

    public double getActualFee() {
        return actualFee;
    }

    public void setActualFee(double actualFee) {
        this.actualFee = actualFee;
    }

    public String getWx_appid() {
        return wx_appid;
    }

    public void setWx_appid(String wx_appid) {
        this.wx_appid = wx_appid;
    }

    public String getWx_apikey() {
        return wx_apikey;
    }

    public void setWx_apikey(String wx_apikey) {
        this.wx_apikey = wx_apikey;
    }

    public String getWx_noncestr() {
        return wx_noncestr;
    }

    public void setWx_noncestr(String wx_noncestr) {
        this.wx_noncestr = wx_noncestr;
    }

    public String getWx_partnerid() {
        return wx_partnerid;
    }

    public void setWx_partnerid(String wx_partnerid) {
        this.wx_partnerid = wx_partnerid;
    }

    public String getWx_prepayid() {
        return wx_prepayid;
    }

    public void setWx_prepayid(String wx_prepayid) {
        this.wx_prepayid = wx_prepayid;
    }

    public String getWx_sign() {
        return wx_sign;
    }

    public void setWx_sign(String wx_sign) {
        this.wx_sign = wx_sign;
    }

    public String getWx_timestamp() {
        return wx_timestamp;
    }

    public void setWx_timestamp(String wx_timestamp) {
        this.wx_timestamp = wx_timestamp;
    }

    public String getAl_account() {
        return al_account;
    }

    public void setAl_account(String al_account) {
        this.al_account = al_account;
    }

    public String getAl_private_key() {
        return al_private_key;
    }

    public void setAl_private_key(String al_private_key) {
        this.al_private_key = al_private_key;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAl_partner_id() {
        return al_partner_id;
    }

    public void setAl_partner_id(String al_partner_id) {
        this.al_partner_id = al_partner_id;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getAl_public_key() {
        return al_public_key;
    }

    public void setAl_public_key(String al_public_key) {
        this.al_public_key = al_public_key;
    }

    public double getFlatitude() {
        return flatitude;
    }

    public double getFlongitude() {
        return flongitude;
    }

    public double getTlatitude() {
        return tlatitude;
    }

    public double getTlongitude() {
        return tlongitude;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getSenderStatus() {
        return senderStatus;
    }

    public TakeawaySenderEntity getSender() {
        return sender;
    }

    public String getPlannedDate() {
        return plannedDate;
    }

    public String getPlannedTime() {
        return plannedTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTime() {
        return time;
    }

    public String getWname() {
        return wname;
    }

    public String getTname() {
        return tname;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getBalance() {
        return balance;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public void setWx_package(String wx_package) {
        this.wx_package = wx_package;
    }

    public void setSt_key(String st_key) {
        this.st_key = st_key;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * A JSON array of objects gives a List of beans (the list calls), a JSON object gives one
     * bean (the detail calls). "[]" gives an empty list; null, "" and other text give null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        if (t == null || t.equals("")) {
            return null;
        }
        String json = t.toString();
        if (json.equals("[]")) {
            return (T) new ArrayList<RunnerOrderBean>();
        }
        if (json.startsWith("[{")) {
            List<RunnerOrderBean> list = new Gson().fromJson(json, new TypeToken<List<RunnerOrderBean>>() {
            }.getType());
            return (T) list;
        }
        if (json.startsWith("{")) {
            return (T) new Gson().fromJson(json, RunnerOrderBean.class);
        }
        return null;
    }
}
