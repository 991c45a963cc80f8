/*
 * Models a forum user's profile with nested last-post, medal and summary objects; parser turns
 * JSON into one such profile.
 */
package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class FourmUserInfoBean extends BaseBean implements Serializable {
    public int bbs;
    public int chat_flag;
    public String city;
    public String headimage;
    public int house;
    public String isgin;
    public LastBBsEntity last_bbs;
    public String level_pic;
    public int lucky;
    public String medal_pic;
    /**
     * Null when the JSON lacks a medals array.
     */
    public List<MedalsEntity> medals;
    public String nickname;
    public OneYuanEntity oneyuan;
    public String province;
    public int sex;
    public int used;
    public String userid;

    /**
     * Inner non-static classes; Gson creates them while filling the outer bean.
     */
    public class LastBBsEntity implements Serializable {
        public int id;
        public String title;
    }

    public class MedalsEntity implements Serializable {
        public String name;
        public String pic;
    }

    public class OneYuanEntity implements Serializable {
        public int cmt;
        public int order;
        public int total;
        public int win;
    }

    public FourmUserInfoBean() {
    }

    @Override
    public <T> T parser(T json) {
        // Null, "[]" or "" yields a fresh bean with default fields (ints 0, references null),
        // never null; otherwise one object is parsed through GsonUtil.
        return (json == null || json.equals("[]") || json.equals("")) ? (T) new FourmUserInfoBean() : (T) GsonUtil.fromJson(json.toString(), new TypeToken<FourmUserInfoBean>() {
        }.getType());
    }
}
