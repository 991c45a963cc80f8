package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of ForumRequestHelper.getBbsActList. Held in ForumCousBean.tag, HomeResultBean.accTag.
 */
public class CommonPopItem extends BaseBean implements Serializable {

    private int id;
    private String title;
    private int imgResourId;
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgResourId() {
        return imgResourId;
    }

    public boolean ischeck() {
        return check;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<CommonPopItem> list = new ArrayList<CommonPopItem>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<CommonPopItem>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
