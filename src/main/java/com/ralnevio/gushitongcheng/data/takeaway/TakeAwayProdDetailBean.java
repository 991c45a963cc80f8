package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.outShopDetailAct.
 */
public class TakeAwayProdDetailBean extends BaseBean implements Serializable {

    private TakeAwayProdDetailItem prodDetail;
    private TakeAwayOutShopBean outShop;
    private List<TakeAwayProdShopcarItem> takeAwayProdShopcarItems;

    public TakeAwayProdDetailItem getProdDetail() {
        return prodDetail;
    }

    public void setProdDetail(TakeAwayProdDetailItem prodDetail) {
        this.prodDetail = prodDetail;
    }

    public TakeAwayOutShopBean getOutShop() {
        return outShop;
    }

    public void setOutShop(TakeAwayOutShopBean outShop) {
        this.outShop = outShop;
    }

    public List<TakeAwayProdShopcarItem> getTakeAwayProdShopcarItems() {
        return takeAwayProdShopcarItems;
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
                result = (T) new Gson().fromJson(json, TakeAwayProdDetailBean.class);
            }
        }
        return result;
    }
}
