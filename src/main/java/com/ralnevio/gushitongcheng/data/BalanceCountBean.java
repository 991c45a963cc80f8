package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of MineRemoteRequestHelper.getMyBalanceCountThread.
 */
public class BalanceCountBean extends BaseBean implements Serializable {

    public int exchange_rate;
    public int points;
    public double balance;
    public double lucky_amount;
    public int flag;
    public double cost_amount;
    public String deposit_amount;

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
                result = (T) new Gson().fromJson(json, BalanceCountBean.class);
            }
        }
        return result;
    }
}
