package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of MineRemoteRequestHelper.exchange.
 */
public class MoneyAndJfenBean extends BaseBean implements Serializable {

    public double balance;
    public int points;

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
                result = (T) new Gson().fromJson(json, MoneyAndJfenBean.class);
            }
        }
        return result;
    }
}
