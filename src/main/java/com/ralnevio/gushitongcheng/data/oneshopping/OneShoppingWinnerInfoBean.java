package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of OneShoppingRequestHelper.checkOneShoppingProdWinning.
 */
public class OneShoppingWinnerInfoBean extends BaseBean implements Serializable {

    private String buy_count;
    private String end_time;
    private String headimage;
    private String nickname;
    private String selected_no;
    private String userid;

    public String getBuy_count() {
        return buy_count;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSelected_no() {
        return selected_no;
    }

    public String getUserid() {
        return userid;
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
                result = (T) new Gson().fromJson(json, OneShoppingWinnerInfoBean.class);
            }
        }
        return result;
    }
}
