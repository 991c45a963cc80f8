package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getShopData.
 */
public class MerchantInTypeDataBean extends BaseBean implements Serializable {

    private List<AppShopCategoryEntity> type;
    private List<AppShopCategoryEntity> lbs;
    private List<FindMerchantBean> shoplist;

    public List<AppShopCategoryEntity> getType() {
        return type;
    }

    public List<AppShopCategoryEntity> getLbs() {
        return lbs;
    }

    public List<FindMerchantBean> getShoplist() {
        return shoplist;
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
                result = (T) new Gson().fromJson(json, MerchantInTypeDataBean.class);
            }
        }
        return result;
    }
}
