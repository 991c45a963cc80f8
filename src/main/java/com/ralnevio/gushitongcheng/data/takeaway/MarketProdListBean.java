package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.outProdList, TakeAwayRequestHelper.outProdListFragment.
 */
public class MarketProdListBean extends BaseBean implements Serializable {

    private List<TakeawayShopProdBean> p;
    private List<MarketTypeEntity> t;
    private List<TakeAwayProdShopcarItem> c;

    public List<TakeawayShopProdBean> getP() {
        return p;
    }

    public List<MarketTypeEntity> getT() {
        return t;
    }

    public List<TakeAwayProdShopcarItem> getC() {
        return c;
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
                result = (T) new Gson().fromJson(json, MarketProdListBean.class);
            }
        }
        return result;
    }
}
