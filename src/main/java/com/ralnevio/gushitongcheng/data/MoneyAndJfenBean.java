package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;

import java.io.Serializable;

public class MoneyAndJfenBean extends BaseBean implements Serializable {

    public int balance;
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
