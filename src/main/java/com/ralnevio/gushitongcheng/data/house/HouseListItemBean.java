package com.ralnevio.gushitongcheng.data.house;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of HouseRequestHelper.getHouseList. Held in HomeResultBean.mHouseList,
 * HouseMainBean.houselist.
 */
public class HouseListItemBean extends BaseBean implements Serializable {

    private String id;
    private String title;
    private String address;
    private String room;
    private String housing_area;
    private String rent;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getRoom() {
        return room;
    }

    public String getHousing_area() {
        return housing_area;
    }

    public String getRent() {
        return rent;
    }

    public String getImage() {
        return image;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<HouseListItemBean> list = new ArrayList<HouseListItemBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<HouseListItemBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
