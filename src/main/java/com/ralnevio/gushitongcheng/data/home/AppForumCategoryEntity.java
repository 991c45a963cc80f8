package com.ralnevio.gushitongcheng.data.home;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of ForumRequestHelper.getBbsTypeList. Held in ForumBBsIndexBean.type, ForumCousBean.type,
 * HomeResultBean.mForumCategory.
 */
public class AppForumCategoryEntity extends BaseBean implements Serializable {

    public int id;
    public String title;
    public String desc;
    public String picture;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<AppForumCategoryEntity> list = new ArrayList<AppForumCategoryEntity>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<AppForumCategoryEntity>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
