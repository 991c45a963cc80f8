package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of MineRemoteRequestHelper.exchangeList.
 */
public class MyMoneyExchangeListBean extends BaseBean implements Serializable {

    public int type;
    public String bal_amount;
    public String poi_amount;
    public String time;

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<MyMoneyExchangeListBean> list = new ArrayList<MyMoneyExchangeListBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<MyMoneyExchangeListBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
