package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of OneShoppingRequestHelper.getOneShoppingMyWinnerRecordList.
 */
public class OneShoppingMyWinnerRecordeBean extends BaseBean implements Serializable {

    private String prod_id;
    private String term_id;
    private int is_cmt;
    private String prod_picture;
    private String term_no;
    private String prod_name;
    private String total_count;
    private int buy_count;
    private String selected_no;
    private String end_time;
    private String verify_code;
    private int is_received;

    public String getProd_id() {
        return prod_id;
    }

    public String getTerm_id() {
        return term_id;
    }

    public int getIs_cmt() {
        return is_cmt;
    }

    public void setIs_cmt(int is_cmt) {
        this.is_cmt = is_cmt;
    }

    public String getProd_picture() {
        return prod_picture;
    }

    public String getTerm_no() {
        return term_no;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getTotal_count() {
        return total_count;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public String getSelected_no() {
        return selected_no;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public int getIs_received() {
        return is_received;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<OneShoppingMyWinnerRecordeBean> list = new ArrayList<OneShoppingMyWinnerRecordeBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<OneShoppingMyWinnerRecordeBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
