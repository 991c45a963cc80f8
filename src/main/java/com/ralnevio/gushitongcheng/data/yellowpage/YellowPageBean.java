package com.ralnevio.gushitongcheng.data.yellowpage;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of YellowPageRequestHelper.searchYellowList. Held in YellowPageMainBean.yellowlist.
 */
public class YellowPageBean extends BaseBean implements Serializable {

    private String telephone;
    private int scount;
    private int shopid;
    private String shop_name;
    private String description;
    private String logo_pic;
    private String creation_time;
    private String comment_count;
    private String collect_count;
    private String share_count;
    private String latitude;
    private String longitude;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getScount() {
        return scount;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo_pic() {
        return logo_pic;
    }

    public void setLogo_pic(String logo_pic) {
        this.logo_pic = logo_pic;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<YellowPageBean> list = new ArrayList<YellowPageBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<YellowPageBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
