package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of OneShoppingRequestHelper.getOneYuaOrder.
 */
public class OneShoppingOrderBean extends BaseBean implements Serializable {

    public List<BuyItem> buy_list;

    /** One term bought by the order; status 2 means the purchase went through. */
    public static class BuyItem implements Serializable {
        public String term_no;
        public String prod_name;
        public int buy_count;
        public int status;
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
                result = (T) new Gson().fromJson(json, OneShoppingOrderBean.class);
            }
        }
        return result;
    }
}
