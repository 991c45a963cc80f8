package com.ralnevio.gushitongcheng.data.home;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.data.takeaway.SendTimeAndMoneyEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of RemoteRequestHelper.getRCShopList, SearchRequestHelper.getSearchShopList. Held in
 * FindLoveshopIndexBean.topshoplist, HomeResultBean.mRecommendedShopLists.
 */
public class AppRecommendedShopEntity extends BaseBean implements Serializable {

    private int type_id;
    private String product_count;
    private int shopid;
    private String shopname;
    private String logoImage;
    private String userid;
    private String nickname;
    private String headimage;
    public float score;
    private String sale_count;
    private String longitude;
    private String latitude;
    private String transit_time;
    private double least_money;
    private double shipping_fee;
    private String phone;
    private String form_time;
    private String to_time;
    private String certpicture;
    private String address;
    private String avg_transit_time;
    private String notice;
    private int invoice;
    private int quality_score;
    private int transit_score;
    private String shipping_scope;
    private String collect_flag;
    public int isClose;
    private int coupon;
    private int prod_count;
    private int cash_flag;
    private String clerk_cnt;
    private String rest_from;
    private String rest_to;
    private int wifi;
    private List<String> wifilist;
    public List<DeductEntity> deduct;
    public List<GiveEntity> give;
    public List<ReturnEntity> retrunArr;
    public int send_flag;
    public List<SendTimeAndMoneyEntity> send_fee;
    public int nextday_flag;
    private String collect_count;
    private int recommended;
    public String levelpic;
    private double percost;
    private int discount;

    public int getType_id() {
        return type_id;
    }

    public String getProduct_count() {
        return product_count;
    }

    public int getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public float getScore() {
        return score;
    }

    public String getSale_count() {
        return sale_count;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTransit_time() {
        return transit_time;
    }

    public double getLeast_money() {
        return least_money;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public String getPhone() {
        return phone;
    }

    public String getForm_time() {
        return form_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public String getCertpicture() {
        return certpicture;
    }

    public String getAddress() {
        return address;
    }

    public String getAvg_transit_time() {
        return avg_transit_time;
    }

    public String getNotice() {
        return notice;
    }

    public int getInvoice() {
        return invoice;
    }

    public int getQuality_score() {
        return quality_score;
    }

    public int getTransit_score() {
        return transit_score;
    }

    public String getShipping_scope() {
        return shipping_scope;
    }

    public String getCollect_flag() {
        return collect_flag;
    }

    public int getIsClose() {
        return isClose;
    }

    public int getCoupon() {
        return coupon;
    }

    public int getProd_count() {
        return prod_count;
    }

    public int getCash_flag() {
        return cash_flag;
    }

    public String getClerk_cnt() {
        return clerk_cnt;
    }

    public String getRest_from() {
        return rest_from;
    }

    public String getRest_to() {
        return rest_to;
    }

    public int getWifi() {
        return wifi;
    }

    public List<String> getWifilist() {
        return wifilist;
    }

    public List<DeductEntity> getDeduct() {
        return deduct;
    }

    public List<GiveEntity> getGive() {
        return give;
    }

    public List<ReturnEntity> getRetrunArr() {
        return retrunArr;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public int getRecommended() {
        return recommended;
    }

    public double getPercost() {
        return percost;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<AppRecommendedShopEntity> list = new ArrayList<AppRecommendedShopEntity>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<AppRecommendedShopEntity>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
