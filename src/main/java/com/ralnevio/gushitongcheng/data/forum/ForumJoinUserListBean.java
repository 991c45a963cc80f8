package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of ForumRequestHelper.bbsJoinUserList.
 */
public class ForumJoinUserListBean extends BaseBean implements Serializable {

    private String userid;
    private String nickname;
    private String mobile;
    private int sex;
    private String level_pic;
    private String medal_pic;
    private String headimage;
    private String join_time;
    private int join_count;
    private String contact;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getMedal_pic() {
        return medal_pic;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getJoin_time() {
        return join_time;
    }

    public int getJoin_count() {
        return join_count;
    }

    public String getContact() {
        return contact;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<ForumJoinUserListBean> list = new ArrayList<ForumJoinUserListBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<ForumJoinUserListBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
