package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of OneShoppingRequestHelper.getOneShoppingMyCmtList.
 */
public class OneShoppingMyCommentBean extends BaseBean implements Serializable {

    private List<String> thb_pictures;
    private String term_no;
    private String content;
    private String prod_id;
    private String buy_count;
    private String end_time;
    private String open_number;
    private List<String> pictures;
    private String prod_name;
    private String term_id;
    private String time;

    public List<String> getThb_pictures() {
        return thb_pictures;
    }

    public String getTerm_no() {
        return term_no;
    }

    public String getContent() {
        return content;
    }

    public String getProd_id() {
        return prod_id;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getOpen_number() {
        return open_number;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getTerm_id() {
        return term_id;
    }

    public String getTime() {
        return time;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<OneShoppingMyCommentBean> list = new ArrayList<OneShoppingMyCommentBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<OneShoppingMyCommentBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
