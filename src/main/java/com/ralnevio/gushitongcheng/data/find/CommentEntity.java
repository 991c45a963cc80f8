/*
 * Models one comment: userid, nickname, headimage, time, content, reply count, floor, forum id,
 * the reuserid and renickname replied to, level and medal pictures, nested replies of the same
 * type and attached images. parser is the entry point for raw JSON and only turns a JSON array of
 * comments into a List<CommentEntity>; the rest are field accessors.
 */
package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailImagsEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 *评论
 */
public class CommentEntity extends BaseBean implements Serializable{
    private static final long serialVersionUID = -5309194446883741521L;
    public String id;
    public String userid;
    public String nickname;
    public String headimage;
    public String time;
    public String content;
    public int reply_count;

    private int floor;
    private String forumId;
    private String reuserid;
    private String renickname;
    public String level_pic;//等级
    public String medal_pic;//勋章
    /**
     * Replies are CommentEntity objects themselves, so a comment can nest a tree of any depth, and
     * each reply carries its own comments and images lists.
     */
    private List<CommentEntity> comments;

    private List<ForumDetailImagsEntity> images; //评论内容中包含图片

    public List<CommentEntity> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public int getFloor() {
        return floor;
    }

    public String getForumId() {
        return forumId;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getId() {
        return id;
    }

    public List<ForumDetailImagsEntity> getImages() {
        return images;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getMedal_pic() {
        return medal_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRenickname() {
        return renickname;
    }

    public int getReply_count() {
        return reply_count;
    }

    public String getReuserid() {
        return reuserid;
    }

    public String getTime() {
        return time;
    }

    public String getUserid() {
        return userid;
    }

    @Override
    public <T> T parser(T element) {
        // A null element, the string "[]" or the empty string gives null; the two equals checks
        // match only when element is a String.
        T t = null;
        if (element != null && !element.equals("[]") && !element.equals("")) {
            String json = element.toString();
            // Only text starting with "[{" is parsed; a single object such as "{...}" or text with
            // leading whitespace returns null, unlike AddOrderEntity.parser. For example
            // "[{\"id\":\"7\"}]" yields a one-element list whose getId() is "7".
            if (json.startsWith("[{")) {
                // fromJson with a Type is generic in its return type, so the list is assigned to T
                // without a cast and a caller expecting something other than a List only fails
                // where the value is used.
                t = new Gson().fromJson(json,
                        new TypeToken<List<CommentEntity>>() {
                        }.getType());
            }
        }
        return t;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<ForumDetailImagsEntity> images) {
        this.images = images;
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

    public void setRenickname(String renickname) {
        this.renickname = renickname;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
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

    /**
     * Prints only id, userid, nickname, headimage, time and content; replies, images and the other
     * fields are left out.
     */
    public String toString() {
        return "CommentEntity [id=" + id + ", userid=" + userid + ", nickname="
                + nickname + ", headimage=" + headimage + ", time=" + time
                + ", content=" + content + "]";
    }

}
