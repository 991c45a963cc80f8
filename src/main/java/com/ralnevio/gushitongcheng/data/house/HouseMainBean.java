package com.ralnevio.gushitongcheng.data.house;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of HouseRequestHelper.getHouseData.
 */
public class HouseMainBean extends BaseBean implements Serializable {

    private List<HouseListItemBean> houselist;
    private List<AppUsedDistrictEntity> area;

    public List<HouseListItemBean> getHouselist() {
        return houselist;
    }

    public List<AppUsedDistrictEntity> getArea() {
        return area;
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
                result = (T) new Gson().fromJson(json, HouseMainBean.class);
            }
        }
        return result;
    }
}
