package com.ralnevio.gushitongcheng.data.red;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of RedPacketHelper.getLuckyMoneyMyList. Held in RedPacketMyGetBean.mylist.
 */
public class MyRedpacketListItem extends BaseBean implements Serializable {

    private String id;
    private String logo;
    private String title;
    private String get_time;
    private String money;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getGet_time() {
        return get_time;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<MyRedpacketListItem> list = new ArrayList<MyRedpacketListItem>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<MyRedpacketListItem>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
