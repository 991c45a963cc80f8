package com.ralnevio.gushitongcheng.data.delivery;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySubEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of DeliveryHelper.getSendOrderDetail.
 */
public class DeliveryDetailsBean extends BaseBean implements Serializable {

    public DeliveryOrderItemEntity header;
    public List<TakeAwaySubEntity> sub;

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
                result = (T) new Gson().fromJson(json, DeliveryDetailsBean.class);
            }
        }
        return result;
    }
}
