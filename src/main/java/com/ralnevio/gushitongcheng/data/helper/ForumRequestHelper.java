package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.data.forum.FourmUserInfoBean;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CommonPopItem;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.data.find.ForumCousBean;
import com.ralnevio.gushitongcheng.data.forum.ForumApplyAdminBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsIndexBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.forum.ForumCostItem;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumJoinUserListBean;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishVoteChoicesItem;
import com.ralnevio.gushitongcheng.data.forum.FourmBannedListBean;
import com.ralnevio.gushitongcheng.data.forum.FourmMyReplyInfoBean;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forum requests. bbs_type is the kind of post: 0 帖子, 2 投票, 3 活动. Posts, votes and
 * activities return msg.id, the upload task of their images, with msg.add_jifen and
 * msg.add_empiric.
 */
public class ForumRequestHelper {

    /**
     * 论坛首页版面, type_fetch 1 also asks for the boards
     */
    public static void bbsindex(BaseFragment fragment, int type_fetch) {
        fragment.sendRemoteProto(16385, false, new Param("bbsindex").add("type_fetch", type_fetch).getParams(), ForumBBsIndexBean.class, true);
    }

    /**
     * 版面的帖子列表
     */
    public static void bbsforumlist(BaseFragment fragment, String type_id, int page, int bbs_type) {
        Param param = new Param("bbsforumlist");
        param.add("type_id", type_id);
        param.add("page", page);
        param.add("bbs_type", bbs_type);
        fragment.sendRemoteProto(16386, false, param.getParams(), ForumBBsListBean.class, true);
    }

    /**
     * 我发布的 (join null) or 我参与的 (join "1") 帖子/投票/活动
     */
    public static void bbsforumlist(BaseFragment fragment, int page, String userid, int bbs_type, String join) {
        Param param = new Param("bbsforumlist");
        param.add("page", page);
        param.add("userid", userid);
        param.add("bbs_type", bbs_type);
        param.add("join", join);
        fragment.sendRemoteProto(16386, false, param.getParams(), ForumBBsListBean.class, true);
    }

    /**
     * 版面的帖子列表 with sort order; moderator_type is the user's, 0 when not logged in
     */
    public static void bbsforumlist(BaseActivity activity, int page, int type_id, int order_type, int moderator_type, int bbs_type) {
        Param param = new Param("bbsforumlist");
        param.add("page", page);
        param.add("type_id", type_id);
        param.add("order_type", order_type);
        param.add("moderator_type", moderator_type);
        param.add("bbs_type", bbs_type);
        activity.sendRemoteProto(16386, false, param.getParams(), ForumBBsListBean.class, true);
    }

    /**
     * 搜索帖子
     */
    public static void bbsforumSearchPost(BaseActivity activity, String keyword, int page) {
        activity.sendRemoteProto(16386, false, new Param("bbsforumsearch").add("keyword", keyword).add("page", page).getParams(), ForumBBsListBean.class, true);
    }

    /**
     * 版面帖子与筛选数据; act_tag / end_type filter activities, type_fetch / tag_fetch 1 also ask for
     * the boards / activity tags
     */
    public static void getBbsData(BaseActivity activity, String type_id, int page, String act_tag, String end_type, int order_type,
                                  String moderator_type, int bbs_type, String keyword, int type_fetch, int tag_fetch) {
        Param param = new Param("bbsdata");
        param.add("type_id", type_id);
        param.add("page", page);
        param.add("act_tag", act_tag);
        param.add("end_type", end_type);
        param.add("order_type", order_type);
        param.add("moderator_type", moderator_type);
        param.add("bbs_type", bbs_type);
        param.add("keyword", keyword);
        param.add("type_fetch", type_fetch);
        param.add("tag_fetch", tag_fetch);
        activity.sendRemoteProto(16673, false, param.getParams(), ForumCousBean.class, true);
    }

    /**
     * 论坛版面列表
     */
    public static void getBbsTypeList(BaseActivity activity) {
        activity.sendRemoteProto(16674, false, new Param("bbstypelist").getParams(), AppForumCategoryEntity.class, true);
    }

    /**
     * 活动标签列表
     */
    public static void getBbsActList(BaseActivity activity) {
        activity.sendRemoteProto(16675, false, new Param("bbsacttaglist").getParams(), CommonPopItem.class, true);
    }

    /**
     * 帖子详情, is_admin 1 when the viewer manages the board
     */
    public static void getForumDetail(BaseActivity activity, String id, int is_admin, int order_type) {
        Param param = new Param("bbsforumdetail");
        param.add("id", id);
        param.add("is_admin", is_admin);
        param.add("order_type", order_type);
        activity.sendRemoteProto(16387, false, param.getParams(), ForumDetailEntity.class, true);
    }

    /**
     * 帖子的回复列表, lastid is the last reply shown (0 first), owner_type 1 only the author's
     */
    public static void bbsReplyList(BaseActivity activity, String id, int lastid, int owner_type, int order_type) {
        Param param = new Param("bbsreplylist");
        param.add("id", id);
        param.add("lastid", lastid);
        param.add("owner_type", owner_type);
        param.add("order_type", order_type);
        activity.sendRemoteProto(16672, false, param.getParams(), CommentEntity.class, true);
    }

    /**
     * 某一楼的子评论
     */
    public static void bbsSubComment(BaseActivity activity, String id, String replyid) {
        activity.sendRemoteProto(16663, false, new Param("bbssubcomment").add("id", id).add("replyid", replyid).getParams(), CommentEntity.class, true);
    }

    /**
     * 发帖; address / latitude / longitude are empty for a plain post
     */
    public static void bbsFourmCreate(BaseActivity activity, int type_id, String userid, String title, String content, String address,
                                      String latitude, String longitude, List<ForumPublishContentImgsItem> images) {
        Param param = new Param("bbsforumcreate");
        param.add("type_id", type_id);
        param.add("userid", userid);
        param.add("title", title);
        param.add("content", content);
        param.add("address", address);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        param.add("bbs_type", 0);
        JSONArray imagesArray = CommonRequestHelper.imagesArray(images);
        if (imagesArray != null) {
            param.add("images", imagesArray);
        }
        activity.sendRemoteProto(16388, param.getParams());
    }

    /**
     * 发起投票; valid_time is the end in seconds, choice_count how many choices one user may pick,
     * item_type whether the choices carry pictures. choices [{id, desc, url, thumb_url, w, h}],
     * the picture keys only for choices with a picture.
     */
    public static void bbsFourmVoteCreate(BaseActivity activity, String title, String content, int type_id, String userid,
                                          String address, String latitude, String longitude, String valid_time, int choice_count,
                                          int item_type, List<ForumPublishVoteChoicesItem> choices) {
        Param param = new Param("bbsforumcreate");
        param.add("title", title);
        param.add("content", content);
        param.add("type_id", type_id);
        param.add("userid", userid);
        param.add("address", address);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        param.add("valid_time", valid_time);
        param.add("choice_count", choice_count);
        param.add("item_type", item_type);
        param.add("bbs_type", 2);
        JSONArray array = new JSONArray();
        if (choices != null) {
            for (ForumPublishVoteChoicesItem item : choices) {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", item.getId());
                    object.put("desc", item.getDesc());
                    if (!StringUtils.isBlank(item.getLocalPic())) {
                        object.put("url", AppConfig.imageUrlPrefix + item.getPic());
                        object.put("thumb_url", AppConfig.imageUrlPrefix + item.getThbpic());
                        object.put("w", item.getPw());
                        object.put("h", item.getPh());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
        }
        param.add("choices", array);
        activity.sendRemoteProto(16656, param.getParams());
    }

    /**
     * 发起活动; start_time / end_time in seconds, max_count the participant cap (0 none),
     * join_limit the cap of one sign-up (0 none), costs [{cost, count}]
     */
    public static void bbsFourmHDCreate(BaseActivity activity, String title, String content, int type_id, String userid, String address,
                                        String latitude, String longitude, String end_time, String start_time, int max_count,
                                        String tag_id, int join_limit, List<ForumCostItem> costs, List<ForumPublishContentImgsItem> images) {
        Param param = new Param("bbsforumcreate");
        param.add("title", title);
        param.add("content", content);
        param.add("type_id", type_id);
        param.add("userid", userid);
        param.add("address", address);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        param.add("end_time", end_time);
        param.add("start_time", start_time);
        param.add("max_count", max_count);
        param.add("tag_id", tag_id);
        param.add("join_limit", join_limit);
        param.add("bbs_type", 3);
        JSONArray array = new JSONArray();
        if (costs != null) {
            for (ForumCostItem item : costs) {
                JSONObject object = new JSONObject();
                try {
                    object.put("cost", item.getCost());
                    object.put("count", item.getCount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
        }
        param.add("costs", array);
        JSONArray imagesArray = CommonRequestHelper.imagesArray(images);
        if (imagesArray != null) {
            param.add("images", imagesArray);
        }
        activity.sendRemoteProto(16657, param.getParams());
    }

    /**
     * 图片上传完成后发布, type is the kind of task, id the post
     */
    public static void bbsForumPublish(BaseActivity activity, int type, int id) {
        activity.sendRemoteProto(16389, new Param("bbsforumpublish").add("type", type).add("bbsforumid", id).getParams());
    }

    /**
     * 投票, ids are the chosen choices
     */
    public static void bbsFourmVoteChoice(BaseActivity activity, String id, String userid, List<String> ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (String choice : ids) {
                array.put(choice);
            }
        }
        Param param = new Param("bbsvote");
        param.add("id", id);
        param.add("userid", userid);
        param.add("ids", array);
        activity.sendRemoteProto(16658, param.getParams());
    }

    /**
     * 点赞 (flag 1) or 取消点赞 (flag 0)
     */
    public static void bbsForumGood(BaseActivity activity, int id, String userid, int flag) {
        Param param = new Param("bbsforumgood");
        param.add("id", id);
        param.add("userid", userid);
        param.add("flag", flag);
        activity.sendRemoteProto(16659, param.getParams());
    }

    /**
     * 活动报名
     */
    public static void bbsForumHDSignUp(BaseActivity activity, String id, String name, String userid, String mobile, int count) {
        Param param = new Param("bbssignup");
        param.add("id", id);
        param.add("name", name);
        param.add("userid", userid);
        param.add("mobile", mobile);
        param.add("count", count);
        activity.sendRemoteProto(16660, param.getParams());
    }

    /**
     * 活动报名名单
     */
    public static void bbsJoinUserList(BaseActivity activity, String id, int page) {
        activity.sendRemoteProto(16661, false, new Param("bbsjoinuserlist").add("id", id).add("page", page).getParams(), ForumJoinUserListBean.class, true);
    }

    /**
     * 回复帖子; the reply carries msg.replyid, the upload task of the images
     */
    public static void bbsFourmReply(BaseActivity activity, String userid, String id, String content, List<ForumPublishContentImgsItem> images) {
        Param param = new Param("bbsforumreply");
        param.add("userid", userid);
        param.add("id", id);
        param.add("content", content);
        JSONArray imagesArray = CommonRequestHelper.imagesArray(images);
        if (imagesArray != null) {
            param.add("images", imagesArray);
        }
        activity.sendRemoteProto(16662, param.getParams());
    }

    /**
     * 回复某一楼 (to_userid is the user answered); the reply carries msg.replyid and msg.time
     */
    public static void bbsFourmSubReply(BaseActivity activity, String userid, String to_userid, String id, String replyid, String content) {
        activity.sendRemoteProto(16664, subReplyParam(userid, to_userid, id, replyid, content).getParams());
    }

    public static void bbsFourmSubReply(BaseFragment fragment, String userid, String to_userid, String id, String replyid, String content) {
        fragment.sendRemoteProto(16664, subReplyParam(userid, to_userid, id, replyid, content).getParams());
    }

    private static Param subReplyParam(String userid, String to_userid, String id, String replyid, String content) {
        Param param = new Param("bbsforumsubreply");
        param.add("userid", userid);
        param.add("to_userid", to_userid);
        param.add("id", id);
        param.add("replyid", replyid);
        param.add("content", content);
        return param;
    }

    /**
     * 我的回复
     */
    public static void bbsFourmMyReply(BaseFragment fragment, String userid, int bbs_type, int page) {
        Param param = new Param("bbsmyreply");
        param.add("userid", userid);
        param.add("bbs_type", bbs_type);
        param.add("page", page);
        fragment.sendRemoteProto(16665, false, param.getParams(), FourmMyReplyInfoBean.class, true);
    }

    /**
     * 删除自己的帖子 (type 1) or 回复 (type 2)
     */
    public static void deleteMyForum(BaseActivity activity, String userid, String id, int type) {
        activity.sendRemoteProto(16391, new Param("bbsforumdelete").add("userid", userid).add("id", id).add("type", type).getParams());
    }

    public static void deleteMyForum(BaseFragment fragment, String userid, String id, int type) {
        fragment.sendRemoteProto(16391, new Param("bbsforumdelete").add("userid", userid).add("id", id).add("type", type).getParams());
    }

    /**
     * 版主删帖 (type 1)
     */
    public static void admindeletethread(BaseActivity activity, String userid, int id, int type) {
        activity.sendRemoteProto(16390, new Param("bbsadmindelete").add("userid", userid).add("id", id).add("type", type).getParams());
    }

    /**
     * 版主删除回复 (type 2)
     */
    public static void forumAdminDelete(BaseActivity activity, String id, String userid, int type) {
        activity.sendRemoteProto(262160, new Param("bbsadmindelete").add("userid", userid).add("id", id).add("type", type).getParams());
    }

    /**
     * 版主设置, type 1 推荐, 2 置顶; op 1 sets, 0 clears
     */
    public static void admincfgthread(BaseActivity activity, String userid, int id, int type, int op) {
        Param param = new Param("bbsadmincfg");
        param.add("userid", userid);
        param.add("id", id);
        param.add("type", type);
        param.add("op", op);
        activity.sendRemoteProto(16389, param.getParams());
    }

    /**
     * 禁言 (flag 1) or 解除禁言 (flag 0) in a board; the reply carries msg.count. 502 failed, 504
     * not a moderator of this board
     */
    public static void adminforbid(BaseActivity activity, String userid, String to_userid, int type_id, int flag) {
        Param param = new Param("bbsadminforbid");
        param.add("userid", userid);
        param.add("to_userid", to_userid);
        param.add("type_id", type_id);
        param.add("flag", flag);
        activity.sendRemoteProto(16388, param.getParams());
    }

    /**
     * 禁言名单
     */
    public static void bbsforbidlist(BaseActivity activity, int type_id, int page) {
        activity.sendRemoteProto(16387, false, new Param("bbsforbidlist").add("type_id", type_id).add("page", page).getParams(), FourmBannedListBean.class, true);
    }

    /**
     * 申请版主
     */
    public static void applyForumAdmin(BaseActivity activity, String type_id, String userid, String name, String phone, String msg) {
        Param param = new Param("bbsadminapply");
        param.add("type_id", type_id);
        param.add("userid", userid);
        param.add("name", name);
        param.add("phone", phone);
        param.add("msg", msg);
        activity.sendRemoteProto(16392, param.getParams());
    }

    /**
     * 版主申请状态
     */
    public static void applyForumAdminQuery(BaseActivity activity, String userid) {
        activity.sendRemoteProto(16393, false, new Param("bbsadminapplyquery").add("userid", userid).getParams(), ForumApplyAdminBean.class, true);
    }

    /**
     * 我收藏的帖子, type 5 as in CommonRequestHelper.collection
     */
    public static void myCollectionForumList(BaseActivity activity, String userid, int page, Integer type) {
        Param param = new Param("collectionlist");
        param.add("type", type);
        param.add("page", page);
        param.add("userid", userid);
        activity.sendRemoteProto(1793, false, param.getParams(), ForumBBsListBean.class, true);
    }

    /**
     * 取消收藏帖子, type 5
     */
    public static void deteteMyColForum(BaseActivity activity, String id, String userid, int type) {
        activity.sendRemoteProto(1794, new Param("collectiondelete").add("type", type).add("id", id).add("userid", userid).getParams());
    }

    /**
     * 论坛个人主页: the user's forum profile (posts, medals, one-yuan counts)
     */
    public static void getForumUserInfo(BaseActivity activity, String userid) {
        activity.sendRemoteProto(16676, false, new Param("forumuserinfo").add("userid", userid).getParams(), FourmUserInfoBean.class, true);
    }
}
