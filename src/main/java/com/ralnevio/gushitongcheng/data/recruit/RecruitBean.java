package com.ralnevio.gushitongcheng.data.recruit;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of RecruiRequestHelper.getRecruitDetail. Held in HomeResultBean.mJobList,
 * RecruitMainBean.joblist.
 */
public class RecruitBean extends BaseBean implements Serializable {

    private String title;
    private String address;
    private String company;
    private String image;
    private int isTop;
    private String id;
    private String mobile;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getImage() {
        return image;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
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
                result = (T) new Gson().fromJson(json, RecruitBean.class);
            }
        }
        return result;
    }
}
