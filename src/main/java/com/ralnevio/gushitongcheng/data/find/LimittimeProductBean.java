package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getLimittimeProductNew.
 */
public class LimittimeProductBean extends BaseBean implements Serializable {

    private String share_url;
    private String share_txt;
    private List<TagBean> tag;
    private List<AppAdvEntity> ad;
    private List<FindProdListBean> prodlist;

    public String getShare_url() {
        return share_url;
    }

    public String getShare_txt() {
        return share_txt;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public List<AppAdvEntity> getAd() {
        return ad;
    }

    public List<FindProdListBean> getProdlist() {
        return prodlist;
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
                result = (T) new Gson().fromJson(json, LimittimeProductBean.class);
            }
        }
        return result;
    }
}
