package com.ralnevio.gushitongcheng.data.used;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of UsedRequestHelper.getUsedDetail.
 */
public class UsedDetailBean extends BaseBean implements Serializable {

    private String collect_flag;
    private List<String> images;
    private String title;
    private String price;
    private String creation_time;
    private String readcount;
    private String district;
    private String parent_name;
    private String type_name;
    private String link_man;
    private String mobile;
    private String description;
    private String identity;
    private String old;
    private int id;
    private String userid;
    private String headimage;
    private String nickname;
    private String small_image;

    public String getCollect_flag() {
        return collect_flag;
    }

    public void setCollect_flag(String collect_flag) {
        this.collect_flag = collect_flag;
    }

    public List<String> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getReadcount() {
        return readcount;
    }

    public String getDistrict() {
        return district;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getType_name() {
        return type_name;
    }

    public String getLink_man() {
        return link_man;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDescription() {
        return description;
    }

    public String getIdentity() {
        return identity;
    }

    public String getOld() {
        return old;
    }

    public int getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSmall_image() {
        return small_image;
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
                result = (T) new Gson().fromJson(json, UsedDetailBean.class);
            }
        }
        return result;
    }
}
