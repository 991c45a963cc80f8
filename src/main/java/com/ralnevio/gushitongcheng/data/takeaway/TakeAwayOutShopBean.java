package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.outShopDetail, TakeAwayRequestHelper.setOutShopList. Held in
 * TakeAwayCommitOrderEntity.shopInfoBean, TakeAwayMainBean.shoplist,
 * TakeAwayProdDetailBean.outShop.
 */
public class TakeAwayOutShopBean extends BaseBean implements Serializable {

    public int id;
    public int prod_count;
    public String name;
    public String picture;
    public String userid;
    public String nickname;
    public String headimage;
    public float score;
    public String sale_count;
    public String longitude;
    public String latitude;
    public String transit_time;
    public double least_money;
    public double shipping_fee;
    public String telephone;
    public String from_time;
    public String to_time;
    public String certpicture;
    public String address;
    public String avg_transit_time;
    public String notice;
    public int invoice;
    public int quality_score;
    public int transit_score;
    public String shipping_scope;
    public String collect_flag;
    public int isClose;
    public int coupon;
    public int cash_flag;
    public String clerk_cnt;
    public String rest_from;
    public String rest_to;
    public int wifi;
    public List<String> wifilist;
    public List<TakeAwayOutShopBean.DeductEntity> deduct;
    public List<TakeAwayOutShopBean.GiveEntity> giveEntity;
    public List<TakeAwayOutShopBean.ReturnEntity> returnEntity;
    public int send_flag;
    public List<SendTimeAndMoneyEntity> send_fee;
    public int nextday_flag;
    public int collect_count;
    public String share_url;

    public class DeductEntity implements Serializable {
        public double money;
        public double cost;
    }

    public class GiveEntity implements Serializable {
        public String name;
        public int count;
        public int id;
        public double cost;
    }

    public class ReturnEntity implements Serializable {
        public double money;
        public double max_money;
        public double cost;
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
            return (T) new ArrayList<TakeAwayOutShopBean>();
        }
        if (json.startsWith("[{")) {
            List<TakeAwayOutShopBean> list = new Gson().fromJson(json, new TypeToken<List<TakeAwayOutShopBean>>() {
            }.getType());
            return (T) list;
        }
        if (json.startsWith("{")) {
            return (T) new Gson().fromJson(json, TakeAwayOutShopBean.class);
        }
        return null;
    }
}
