package com.ralnevio.gushitongcheng.data.recruit;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppRecruitCategoryEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of RecruiRequestHelper.getRecruitData.
 */
public class RecruitMainBean extends BaseBean implements Serializable {

    private List<RecruitBean> joblist;
    private List<AppRecruitCategoryEntity> type;

    public List<RecruitBean> getJoblist() {
        return joblist;
    }

    public List<AppRecruitCategoryEntity> getType() {
        return type;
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
                result = (T) new Gson().fromJson(json, RecruitMainBean.class);
            }
        }
        return result;
    }
}
