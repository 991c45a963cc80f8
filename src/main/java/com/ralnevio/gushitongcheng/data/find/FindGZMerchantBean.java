package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.takeaway.SendTimeAndMoneyEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getLovedShopDetail. Held in FindLoveshopIndexBean.shopdetail,
 * FindLoveshopIndexBean.shoplist.
 */
public class FindGZMerchantBean extends BaseBean implements Serializable {

    private String shopid;
    private String notice;
    private String shopname;
    private int lucky;
    private int coupon;
    private int typeId;
    private int wifi;
    private List<String> wifilist;
    private String productCount;
    private List<DeductEntity> deduct;
    private List<GiveEntity> give;
    private List<ReturnEntity> retrunArr;
    private List<FindProdListBean> prodlist;
    private int msgCount;
    private int isClose;
    private String fromTime;
    private String toTime;
    private String logoImage;
    private String userid;
    private String nickname;
    private String headimage;
    private float score;
    private String saleCount;
    private String longitude;
    private String latitude;
    private int transitTime;
    private double leastMoney;
    private double shippingFee;
    private String phone;
    private String certpicture;
    private String address;
    private int avgTransitTime;
    private int invoice;
    private int qualityScore;
    private int transitScore;
    private int shippingScope;
    private String collect_flag;
    private String rest_from;
    private String rest_to;
    public int nextday_flag;
    public int send_flag;
    public List<SendTimeAndMoneyEntity> send_fee;
    private int cash_flag;
    private String clerk_cnt;
    private String collectCount;

    public String getShopid() {
        return shopid;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getShopname() {
        return shopname;
    }

    public int getLucky() {
        return lucky;
    }

    public int getCoupon() {
        return coupon;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getWifi() {
        return wifi;
    }

    public List<String> getWifilist() {
        return wifilist;
    }

    public String getProductCount() {
        return productCount;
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

    public List<FindProdListBean> getProdlist() {
        return prodlist;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getIsClose() {
        return isClose;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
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

    public String getSaleCount() {
        return saleCount;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getTransitTime() {
        return transitTime;
    }

    public double getLeastMoney() {
        return leastMoney;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public String getPhone() {
        return phone;
    }

    public String getCertpicture() {
        return certpicture;
    }

    public String getAddress() {
        return address;
    }

    public int getAvgTransitTime() {
        return avgTransitTime;
    }

    public int getInvoice() {
        return invoice;
    }

    public int getQualityScore() {
        return qualityScore;
    }

    public int getTransitScore() {
        return transitScore;
    }

    public int getShippingScope() {
        return shippingScope;
    }

    public String getCollect_flag() {
        return collect_flag;
    }

    public String getRest_from() {
        return rest_from;
    }

    public String getRest_to() {
        return rest_to;
    }

    public int getCash_flag() {
        return cash_flag;
    }

    public String getClerk_cnt() {
        return clerk_cnt;
    }

    public String getCollectCount() {
        return collectCount;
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
                result = (T) new Gson().fromJson(json, FindGZMerchantBean.class);
            }
        }
        return result;
    }
}
