package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.getTakeawayOrderList.
 */
public class TakeawayOrderListBean extends BaseBean implements Serializable {

    private int order1;
    private int order2;
    private int order3;
    private int order4;
    private int order5;
    private List<TakeawayOrderBean> list;

    public int getOrder1() {
        return order1;
    }

    public int getOrder2() {
        return order2;
    }

    public int getOrder3() {
        return order3;
    }

    public int getOrder4() {
        return order4;
    }

    public int getOrder5() {
        return order5;
    }

    public List<TakeawayOrderBean> getList() {
        return list;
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
                result = (T) new Gson().fromJson(json, TakeawayOrderListBean.class);
            }
        }
        return result;
    }
}
