package com.ralnevio.gushitongcheng.data.red;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of RedPacketHelper.getLuckyMoneyList. Held in RedPacketMainBean.readylist.
 */
public class RedReadEntity extends BaseBean implements Serializable {

    public int get_flag;
    public int actual_count;
    public int total_count;
    public String id;
    public String title;
    public String actual_money;
    public String total_money;
    public String description;
    public String company_id;
    public String left_time;
    public String logo;
    public String picture;
    public String share_flag;

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<RedReadEntity> list = new ArrayList<RedReadEntity>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<RedReadEntity>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
