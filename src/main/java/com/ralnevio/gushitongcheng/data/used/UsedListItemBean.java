package com.ralnevio.gushitongcheng.data.used;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of UsedRequestHelper.getUsedList. Held in HomeResultBean.mUsedList,
 * UsedMainDataBean.usedlist.
 */
public class UsedListItemBean extends BaseBean implements Serializable {

    private String id;
    private String title;
    private String district;
    private int identity;
    private String old;
    private String created;
    private String price;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDistrict() {
        return district;
    }

    public int getIdentity() {
        return identity;
    }

    public String getOld() {
        return old;
    }

    public String getCreated() {
        return created;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<UsedListItemBean> list = new ArrayList<UsedListItemBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<UsedListItemBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
