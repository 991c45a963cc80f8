package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of FindRequestHelper.getShopNewsDynamicList. Held in FindBusinessShop.news.
 */
public class FindShopNewsDynamicBean extends BaseBean implements Serializable {

    private String id;
    private String date;
    private String title;
    private String content;
    private String image;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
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
        List<FindShopNewsDynamicBean> list = new ArrayList<FindShopNewsDynamicBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<FindShopNewsDynamicBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
