package com.ralnevio.gushitongcheng.data.delivery;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of DeliveryHelper.RunErrandsOutOrder.
 */
public class RunErrandsOutOrderBean extends BaseBean implements Serializable {

    private String order_id;

    public String getOrder_id() {
        return order_id;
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
                result = (T) new Gson().fromJson(json, RunErrandsOutOrderBean.class);
            }
        }
        return result;
    }
}
