package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of MineRemoteRequestHelper.getMyCount.
 */
public class MyCountBean extends BaseBean implements Serializable {

    public int oneyuan;
    public int order1;
    public int order2;
    public int order3;
    public int order4;
    public int order5;
    public int cart;
    public String score;
    public String balance;
    public int outorder;
    public int coupon;
    public int empiric_max;
    public int empiric;
    public int empiric_min;
    public String level_id;
    public String level_name;
    public String level_pic;
    public String medal_pic;
    public String sign_count;
    public int signed;
    public int forbid;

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
                result = (T) new Gson().fromJson(json, MyCountBean.class);
            }
        }
        return result;
    }
}
