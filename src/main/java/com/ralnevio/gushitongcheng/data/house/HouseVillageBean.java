package com.ralnevio.gushitongcheng.data.house;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of HouseRequestHelper.getVillageList.
 */
public class HouseVillageBean extends BaseBean implements Serializable {

    private String id;
    private String name;
    private String district;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<HouseVillageBean> list = new ArrayList<HouseVillageBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<HouseVillageBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
