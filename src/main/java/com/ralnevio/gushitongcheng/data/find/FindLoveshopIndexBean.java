package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getLovedShopIndex.
 */
public class FindLoveshopIndexBean extends BaseBean implements Serializable {

    private List<RecommendProdEntity> adlist;
    private List<FindGZMerchantBean> shoplist;
    private FindGZMerchantBean shopdetail;
    private List<AppRecommendedShopEntity> topshoplist;

    public List<RecommendProdEntity> getAdlist() {
        return adlist;
    }

    public List<FindGZMerchantBean> getShoplist() {
        return shoplist;
    }

    public FindGZMerchantBean getShopdetail() {
        return shopdetail;
    }

    public List<AppRecommendedShopEntity> getTopshoplist() {
        return topshoplist;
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
                result = (T) new Gson().fromJson(json, FindLoveshopIndexBean.class);
            }
        }
        return result;
    }
}
