package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.PublicTplsEntity;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getShopIndexThread.
 */
public class MerchantMainBean extends BaseBean implements Serializable {

    private List<AppAdvEntity> ad;
    private List<AppShopCategoryEntity> type;
    private List<PublicTplsEntity> tpls;
    private List<FindMerchantBean> shoplist;

    public List<AppAdvEntity> getAd() {
        return ad;
    }

    public List<AppShopCategoryEntity> getType() {
        return type;
    }

    public List<PublicTplsEntity> getTpls() {
        return tpls;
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
                result = (T) new Gson().fromJson(json, MerchantMainBean.class);
            }
        }
        return result;
    }
}
