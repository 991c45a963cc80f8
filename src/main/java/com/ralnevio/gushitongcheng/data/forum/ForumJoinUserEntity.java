package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

/**
 * Held in ForumDetailEntity.join_list.
 */
public class ForumJoinUserEntity implements Serializable {

    private String userid;
    private String nickname;
    private String headimage;
    private String level_pic;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setLevel_pic(String level_pic) {
        this.level_pic = level_pic;
    }
}
