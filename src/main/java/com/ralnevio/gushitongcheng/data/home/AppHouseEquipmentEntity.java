package com.ralnevio.gushitongcheng.data.home;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of HouseRequestHelper.getFurnitureList. Held in HomeResultBean.furnitureList.
 */
public class AppHouseEquipmentEntity extends BaseBean implements Serializable {

    private String flag;
    private String id;
    private String name;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<AppHouseEquipmentEntity> list = new ArrayList<AppHouseEquipmentEntity>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<AppHouseEquipmentEntity>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
