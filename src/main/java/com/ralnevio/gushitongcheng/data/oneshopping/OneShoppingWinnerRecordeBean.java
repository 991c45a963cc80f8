package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of OneShoppingRequestHelper.getOneShoppingTermList.
 */
public class OneShoppingWinnerRecordeBean extends BaseBean implements Serializable {

    private String term_id;
    private String userid;
    private String nickname;
    private String term_no;
    private String headimage;
    private String selected_no;
    private String buy_count;
    private String end_time;

    public String getTerm_id() {
        return term_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTerm_no() {
        return term_no;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getSelected_no() {
        return selected_no;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<OneShoppingWinnerRecordeBean> list = new ArrayList<OneShoppingWinnerRecordeBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<OneShoppingWinnerRecordeBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
