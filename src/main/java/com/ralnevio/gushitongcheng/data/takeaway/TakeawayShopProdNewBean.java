package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.getTakeawayShopprodList.
 */
public class TakeawayShopProdNewBean extends BaseBean implements Serializable {

    private List<TakeAwayProdShopcarItem> takeAwayProdShopcarItems;
    private List<TakeawayShopProdListBean> typeListItems;

    public List<TakeAwayProdShopcarItem> getTakeAwayProdShopcarItems() {
        return takeAwayProdShopcarItems;
    }

    public List<TakeawayShopProdListBean> getTypeListItems() {
        return typeListItems;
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
                result = (T) new Gson().fromJson(json, TakeawayShopProdNewBean.class);
            }
        }
        return result;
    }
}
