package com.ralnevio.gushitongcheng.data.home;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of MineRemoteRequestHelper.sendDepositorderThread.
 */
public class RechargePayBean extends BaseBean implements Serializable {

    public AppWeiXinEntity weixin;
    public int order_id;
    public String al_account;
    public String al_private_key;
    public String order_no;
    public String al_partner_id;
    public String order_url;
    public String order_fee;
    public String al_public_key;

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
                result = (T) new Gson().fromJson(json, RechargePayBean.class);
            }
        }
        return result;
    }
}
