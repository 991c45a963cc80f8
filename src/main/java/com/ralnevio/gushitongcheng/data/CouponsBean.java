package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of MineRemoteRequestHelper.getCouponList.
 */
public class CouponsBean extends BaseBean implements Serializable {

    private List<CouponBean> list;
    private String cnt0;
    private String cnt3;

    public List<CouponBean> getList() {
        return list;
    }

    public String getCnt0() {
        return cnt0;
    }

    public String getCnt3() {
        return cnt3;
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
                result = (T) new Gson().fromJson(json, CouponsBean.class);
            }
        }
        return result;
    }
}
