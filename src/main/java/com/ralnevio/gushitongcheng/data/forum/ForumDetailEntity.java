package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of ForumRequestHelper.getForumDetail.
 */
public class ForumDetailEntity extends BaseBean implements Serializable {

    private int type_id;
    private int userid;
    private String nickname;
    private int sex;
    private String medal_pic;
    private String level_pic;
    private String creation_time;
    private String headimage;
    private int comment_count;
    private int good_count;
    private int good_flag;
    private int click_count;
    private int bbs_type;
    private List<ForumDetailImagsEntity> images;
    private String title;
    private String content;
    private int id;
    private String collect_flag;
    private int forbid_count;
    private int forbid_flag_owner;
    private int recommend;
    private int isTop;
    private int act_flag;
    private List<ForumVoteChoicesEntity> vote_choices;
    private List<CommentEntity> comments;
    private String shop_name;
    private String prod_name;
    private String shop_pic;
    private String shop_ad;
    private String shop_fans;
    private int shop_type;
    private String shop_id;
    private int prod_count;
    private String prod_ad;
    private String prod_pic;
    private String discount_price;
    private String price;
    private String prod_sale_count;
    private String prod_id;
    private String end_time;
    private String act_type;
    private String act_time;
    private String address;
    private int max_count;
    private List<ForumCostItem> costs;
    private List<ForumJoinUserEntity> join_list;
    private int actual_count;
    private int join_limit;
    private int forbid_flag;
    private String latitude;
    private String longitude;
    private int vote_type;
    private String choice_count;
    private String vote_count;
    private int img_count;

    public int getType_id() {
        return type_id;
    }

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getMedal_pic() {
        return medal_pic;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getGood_count() {
        return good_count;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public int getGood_flag() {
        return good_flag;
    }

    public void setGood_flag(int good_flag) {
        this.good_flag = good_flag;
    }

    public int getClick_count() {
        return click_count;
    }

    public int getBbs_type() {
        return bbs_type;
    }

    public List<ForumDetailImagsEntity> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getCollect_flag() {
        return collect_flag;
    }

    public void setCollect_flag(String collect_flag) {
        this.collect_flag = collect_flag;
    }

    public int getForbid_count() {
        return forbid_count;
    }

    public void setForbid_count(int forbid_count) {
        this.forbid_count = forbid_count;
    }

    public int getForbid_flag_owner() {
        return forbid_flag_owner;
    }

    public void setForbid_flag_owner(int forbid_flag_owner) {
        this.forbid_flag_owner = forbid_flag_owner;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getAct_flag() {
        return act_flag;
    }

    public void setAct_flag(int act_flag) {
        this.act_flag = act_flag;
    }

    public List<ForumVoteChoicesEntity> getVote_choices() {
        return vote_choices;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getShop_pic() {
        return shop_pic;
    }

    public String getShop_ad() {
        return shop_ad;
    }

    public String getShop_fans() {
        return shop_fans;
    }

    public int getShop_type() {
        return shop_type;
    }

    public String getShop_id() {
        return shop_id;
    }

    public int getProd_count() {
        return prod_count;
    }

    public String getProd_ad() {
        return prod_ad;
    }

    public String getProd_pic() {
        return prod_pic;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getPrice() {
        return price;
    }

    public String getProd_sale_count() {
        return prod_sale_count;
    }

    public String getProd_id() {
        return prod_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getAct_type() {
        return act_type;
    }

    public String getAct_time() {
        return act_time;
    }

    public String getAddress() {
        return address;
    }

    public int getMax_count() {
        return max_count;
    }

    public List<ForumCostItem> getCosts() {
        return costs;
    }

    public List<ForumJoinUserEntity> getJoin_list() {
        return join_list;
    }

    public void setJoin_list(List<ForumJoinUserEntity> join_list) {
        this.join_list = join_list;
    }

    public int getActual_count() {
        return actual_count;
    }

    public void setActual_count(int actual_count) {
        this.actual_count = actual_count;
    }

    public int getJoin_limit() {
        return join_limit;
    }

    public int getForbid_flag() {
        return forbid_flag;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getVote_type() {
        return vote_type;
    }

    public String getChoice_count() {
        return choice_count;
    }

    public String getVote_count() {
        return vote_count;
    }

    public int getImg_count() {
        return img_count;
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
                result = (T) new Gson().fromJson(json, ForumDetailEntity.class);
            }
        }
        return result;
    }
}
