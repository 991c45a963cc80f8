package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.CommonPopItem;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of ForumRequestHelper.getBbsData.
 */
public class ForumCousBean extends BaseBean implements Serializable {

    private List<AppForumCategoryEntity> type;
    private List<CommonPopItem> tag;
    private List<ForumBBsListBean> bbslist;

    public List<AppForumCategoryEntity> getType() {
        return type;
    }

    public List<CommonPopItem> getTag() {
        return tag;
    }

    public List<ForumBBsListBean> getBbslist() {
        return bbslist;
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
                result = (T) new Gson().fromJson(json, ForumCousBean.class);
            }
        }
        return result;
    }
}
