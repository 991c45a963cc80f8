package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getJifenProdList, FindRequestHelper.getNewProdIndex.
 */
public class IntegralProductBean extends BaseBean implements Serializable {

    private List<FindProdListBean> prodlist;
    private String shareUrl;
    private String shareTxt;
    private List<AppAdvEntity> ad;

    public List<FindProdListBean> getProdlist() {
        return prodlist;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTxt() {
        return shareTxt;
    }

    public List<AppAdvEntity> getAd() {
        return ad;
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
                result = (T) new Gson().fromJson(json, IntegralProductBean.class);
            }
        }
        return result;
    }
}
