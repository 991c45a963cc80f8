package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getProdTypePart.
 */
public class ProdTypePartBean extends BaseBean implements Serializable {

    private List<ProdTypeEntity> sub;
    private List<AppAdvEntity> ad;
    private List<ProdTypeEntity> parent;

    public List<ProdTypeEntity> getSub() {
        return sub;
    }

    public void setSub(List<ProdTypeEntity> sub) {
        this.sub = sub;
    }

    public List<AppAdvEntity> getAd() {
        return ad;
    }

    public List<ProdTypeEntity> getParent() {
        return parent;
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
                result = (T) new Gson().fromJson(json, ProdTypePartBean.class);
            }
        }
        return result;
    }
}
