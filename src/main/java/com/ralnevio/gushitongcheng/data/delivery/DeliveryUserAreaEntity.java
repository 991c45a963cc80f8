package com.ralnevio.gushitongcheng.data.delivery;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One delivery area of a runner with its service times (deliveryuserinfo, tag 20490).
 */
public class DeliveryUserAreaEntity extends BaseBean implements Serializable {

    private String name;
    private List<DeliveryUserAreaTimeEntity> time;

    public String getName() {
        return name;
    }

    public List<DeliveryUserAreaTimeEntity> getTime() {
        return time;
    }

    /**
     * The areas from a "[{" array; anything else gives an empty list.
     */
    @Override
    public <T> T parser(T t) {
        List<DeliveryUserAreaEntity> list = new ArrayList<DeliveryUserAreaEntity>();
        if (t != null && t.toString().startsWith("[{")) {
            list = new Gson().fromJson(t.toString(), new TypeToken<List<DeliveryUserAreaEntity>>() {
            }.getType());
        }
        return (T) list;
    }
}
