package com.ralnevio.gushitongcheng.data.yellowpage;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppYellowPageCategoryEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of YellowPageRequestHelper.getYellowIndexThread.
 */
public class YellowPageMainBean extends BaseBean implements Serializable {

    private List<YellowPageBean> yellowlist;
    private List<AppYellowPageCategoryEntity> type;
    private String keyword;

    public List<YellowPageBean> getYellowlist() {
        return yellowlist;
    }

    public List<AppYellowPageCategoryEntity> getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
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
                result = (T) new Gson().fromJson(json, YellowPageMainBean.class);
            }
        }
        return result;
    }
}
