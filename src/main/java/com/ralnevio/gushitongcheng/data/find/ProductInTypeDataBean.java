package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getProdData.
 */
public class ProductInTypeDataBean extends BaseBean implements Serializable {

    private List<ProdTypeEntity> ptype;
    private List<ProdTypeEntity> type;
    private List<FindProdListBean> prodlist;

    public List<ProdTypeEntity> getPtype() {
        return ptype;
    }

    public List<ProdTypeEntity> getType() {
        return type;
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
                result = (T) new Gson().fromJson(json, ProductInTypeDataBean.class);
            }
        }
        return result;
    }
}
