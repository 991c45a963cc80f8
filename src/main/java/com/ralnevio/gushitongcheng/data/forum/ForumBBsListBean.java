/*
 * Describes one forum post as the server sends it: counts, author and location data, image and
 * admin lists, and vote options. The parser turns a JSON array of such posts into a
 * List<ForumBBsListBean>. It can be called on any instance and returns that list cast to T, so the
 * caller's T must be a list type.
 */
package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumBBsListBean extends BaseBean implements Serializable {

    public int total_count;
    public int img_count;
    public String headimage;
    public String type_name;
    public int choice_count;
    public int recommend;
    public String creation_time;
    public int total_reply_count;
    public int type_id;
    public int comment_count;
    public String nickname;
    public int actual_count;
    public int hot;
    public int id;
    public String content;
    public String latitude;
    public String longitude;
    public String userid;
    public int click_count;
    public String address;
    public String title;
    public String level_pic;
    public String medal_pic;
    public String act_time;
    public int bbs_type;
    public int vote_type; //0：不限，1：单选，2：多选
    public int max_count; //最多可选项数
    public int vote_count;
    public int isTop;
    public int medals;
    public int forbid_flag;
    public int forbid_flag_owner;
    public String end_time;
    public int count;
    public List<ForumBBsImagsEntity> images;
    public List<ForumAdminEntity> adminlist;

    public List<ForumVoteChoicesEntity> vote_choices;
    public int forbid_count;
    public int good_count;

    /**
     * 将JSON数组解析为帖子列表，空数据或非对象数组时返回空列表
     */
    @Override
    public <T> T parser(T data) {
        List<ForumBBsListBean> t = null;
        // These equals checks only match when T is a String; any other type goes on to toString
        // below.
        if (data == null || data.equals("[]") || data.equals("")) {
            t = new ArrayList<ForumBBsListBean>();
            return (T) t;
        } else {
            String json = data.toString();
            // Only text that begins exactly with "[{" is parsed. An object such as {"id":1}, an
            // array of plain values, or text with leading whitespace falls through to an empty
            // list.
            if (json.startsWith("[{")) {

                // Passes data.toString() again, which is the same text as json.
                t = (List<ForumBBsListBean>) GsonUtil.fromJson(data.toString(),
                        new TypeToken<List<ForumBBsListBean>>() {
                        }.getType());
            } else {
                t = new ArrayList<ForumBBsListBean>();
            }
        }

        return (T) t;
    }
}
