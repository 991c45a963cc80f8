package com.ralnevio.gushitongcheng.data.delivery;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of DeliveryHelper.getRunWeightParamsInfo, DeliveryHelper.getRuntimeParamsInfo. Held in
 * RunErrandsMainBean.tsetup, RunErrandsMainBean.wsetup.
 */
public class RunerParams extends BaseBean implements Serializable {

    private double fee;
    private String id;
    private String name;

    public double getFee() {
        return fee;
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
        List<RunerParams> list = new ArrayList<RunerParams>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<RunerParams>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
