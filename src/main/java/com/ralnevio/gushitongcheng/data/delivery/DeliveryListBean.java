package com.ralnevio.gushitongcheng.data.delivery;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of DeliveryHelper.getSendOrders.
 */
public class DeliveryListBean extends BaseBean implements Serializable {

    public List<DeliveryOrderItemEntity> list;
    public int order0;
    public int order1;
    public int order2;
    public int order3;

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
                result = (T) new Gson().fromJson(json, DeliveryListBean.class);
            }
        }
        return result;
    }
}
