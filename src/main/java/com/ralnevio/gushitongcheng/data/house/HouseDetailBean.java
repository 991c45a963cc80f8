package com.ralnevio.gushitongcheng.data.house;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of HouseRequestHelper.getHouseDetail.
 */
public class HouseDetailBean extends BaseBean implements Serializable {

    private List<String> images;
    private String userid;
    private String headimage;
    private String nickname;
    private String mobile;
    private String title;
    private String rent;
    private String rental_mode;
    private String housing_area;
    private String orientation;
    private String floor;
    private String creation_time;
    private String readcount;
    private String room_type;
    private String renovation_type;
    private String housing_type;
    private String village;
    private String address;
    private String link_man;
    private String description;
    private String identity;
    private List<HouseEquipmentBean> equipment;
    private String collect_flag;
    private int id;
    private String small_image;

    public List<String> getImages() {
        return images;
    }

    public String getUserid() {
        return userid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTitle() {
        return title;
    }

    public String getRent() {
        return rent;
    }

    public String getRental_mode() {
        return rental_mode;
    }

    public String getHousing_area() {
        return housing_area;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getFloor() {
        return floor;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getReadcount() {
        return readcount;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getRenovation_type() {
        return renovation_type;
    }

    public String getHousing_type() {
        return housing_type;
    }

    public String getVillage() {
        return village;
    }

    public String getAddress() {
        return address;
    }

    public String getLink_man() {
        return link_man;
    }

    public String getDescription() {
        return description;
    }

    public String getIdentity() {
        return identity;
    }

    public List<HouseEquipmentBean> getEquipment() {
        return equipment;
    }

    public String getCollect_flag() {
        return collect_flag;
    }

    public void setCollect_flag(String collect_flag) {
        this.collect_flag = collect_flag;
    }

    public int getId() {
        return id;
    }

    public String getSmall_image() {
        return small_image;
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
                result = (T) new Gson().fromJson(json, HouseDetailBean.class);
            }
        }
        return result;
    }
}
