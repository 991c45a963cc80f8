/*
 * Models one of the user's forum replies: post-level fields plus a nested list of individual reply
 * items, each with its own images. Instances come from parser, which reads a JSON array of these
 * posts with Gson and returns the whole list rather than filling the receiving object. The
 * receiving instance is only used to reach parser; its own fields stay untouched. Unlike the
 * sibling beans, parser returns null instead of an empty list when there is nothing to parse.
 */
package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class FourmMyReplyInfoBean extends BaseBean implements Serializable {
    private int comment_count;
    private String creation_time;
    private String forumid;
    private int good_count;
    private String headimage;
    private String level_pic;
    private String medal_pic;
    private String nickname;
    /**
     * The only public field of the outer class; the getter and setter also reach it.
     */
    public List<ReplyItemEntity> replylist;
    private String title;
    private String type_name;
    private String userid;

    /**
     * A non-static inner class, so each instance is tied to an enclosing FourmMyReplyInfoBean;
     * Gson fills these while parsing the outer list.
     */
    public class ReplyItemEntity implements Serializable {
        private String content;
        private String forumId;
        /**
         * Each reply item carries its own image list, which is null if the JSON omits it.
         */
        private List<ForumDetailImagsEntity> images;
        private String nickname;
        private String renickname;
        private String replyid;
        private String reuserid;
        private String time;
        private String userid;

        public String getContent() {
            return this.content;
        }

        public String getForumId() {
            return this.forumId;
        }

        public List<ForumDetailImagsEntity> getImages() {
            return this.images;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getRenickname() {
            return this.renickname;
        }

        public String getReplyid() {
            return this.replyid;
        }

        public String getReuserid() {
            return this.reuserid;
        }

        public String getTime() {
            return this.time;
        }

        public String getUserid() {
            return this.userid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setForumId(String forumId) {
            this.forumId = forumId;
        }

        public void setImages(List<ForumDetailImagsEntity> images) {
            this.images = images;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRenickname(String renickname) {
            this.renickname = renickname;
        }

        public void setReplyid(String replyid) {
            this.replyid = replyid;
        }

        public void setReuserid(String reuserid) {
            this.reuserid = reuserid;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    public int getComment_count() {
        return this.comment_count;
    }

    public String getCreation_time() {
        return this.creation_time;
    }

    public String getForumid() {
        return this.forumid;
    }

    public int getGood_count() {
        return this.good_count;
    }

    public String getHeadimage() {
        return this.headimage;
    }

    public String getLevel_pic() {
        return this.level_pic;
    }

    public String getMedal_pic() {
        return this.medal_pic;
    }

    public String getNickname() {
        return this.nickname;
    }

    /**
     * Returns the same list object that parsing or setReplylist stored, so changes through it
     * change this bean.
     */
    public List<ReplyItemEntity> getReplylist() {
        return this.replylist;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType_name() {
        return this.type_name;
    }

    public String getUserid() {
        return this.userid;
    }

    /**
     * Returns a List<FourmMyReplyInfoBean> cast to T, or null; callers must null-check.
     */
    @Override
    public <T> T parser(T json) {
        // Stays null for every input that fails the checks below.
        List<FourmMyReplyInfoBean> myReplyInfoBeans = null;
        // Null, "[]" and "" skip parsing entirely and give null.
        if (!(json == null || json.equals("[]") || json.equals(""))) {
            String jsonStr = json.toString();
            // Only text beginning exactly with "[{" is parsed; for example "[{\"forumid\":\"7\"}]"
            // yields a one-element list, while " [{...}]" with a leading space or a plain object
            // "{...}" yields null.
            if (jsonStr.startsWith("[{")) {
                // Uses a fresh Gson rather than GsonUtil, so any settings GsonUtil applies
                // elsewhere do not apply here.
                myReplyInfoBeans = (List<FourmMyReplyInfoBean>) new Gson().fromJson(jsonStr, new TypeToken<List<FourmMyReplyInfoBean>>() {
                }.getType());
            }
        }
        // Unchecked cast; a caller asking for a type other than a List gets a ClassCastException
        // at its own assignment.
        return (T) myReplyInfoBeans;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public void setForumid(String forumid) {
        this.forumid = forumid;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setLevel_pic(String level_pic) {
        this.level_pic = level_pic;
    }

    public void setMedal_pic(String medal_pic) {
        this.medal_pic = medal_pic;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Stores the caller's list as is, replacing any list parsing put there.
     */
    public void setReplylist(List<ReplyItemEntity> replylist) {
        this.replylist = replylist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
