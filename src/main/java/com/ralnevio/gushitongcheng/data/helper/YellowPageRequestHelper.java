package com.ralnevio.gushitongcheng.data.helper;

import android.os.Handler;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageDetailBean;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageMainBean;

/**
 * Yellow page requests, and the comments shared by yellow page shops and news.
 */
public class YellowPageRequestHelper {

    /**
     * 黄页列表, type "0" for all; type_fetch 1 also asks for the categories
     */
    public static void getYellowIndexThread(BaseActivity activity, String type, double latitude, double longitude, int page, int type_fetch) {
        Param param = new Param("yellowpagelist");
        param.add("type", type);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        param.add("page", page);
        param.add("type_fetch", type_fetch);
        activity.sendRemoteProto(4353, false, param.getParams(), YellowPageMainBean.class, true);
    }

    /**
     * 黄页搜索
     */
    public static void searchYellowList(BaseActivity activity, String keyword, int page, double latitude, double longitude) {
        Param param = new Param("yellowpagesearch");
        param.add("keyword", keyword);
        param.add("page", page);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        activity.sendRemoteProto(4354, false, param.getParams(), YellowPageBean.class, true);
    }

    /**
     * 黄页详情; the user's id ("0" when nobody is logged in) lets collect_flag tell a favourite
     */
    public static void getShopDetail(BaseActivity activity, String shopid) {
        activity.sendRemoteProto(4355, false, new Param("yellowpagedetail").add("shopid", shopid)
                .add("userid", BaseApplication.getInstance().getLoginUserId()).getParams(), YellowPageDetailBean.class, true);
    }

    /**
     * 拨打电话次数加一; the reply goes to the dialog's handler.
     */
    public static void setCallCount(BaseActivity activity, String userid, String shopid, Handler handler) {
        Param param = new Param("yellowpagecall");
        param.add("userid", userid);
        param.add("shopid", shopid);
        HttpHelper.send(null, activity, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, 4356, handler);
    }

    /**
     * 黄页纠错, is_name / is_address / is_phone 1 for each wrong item
     */
    public static void getYellowCorrect(BaseActivity activity, String shopid, int is_name, int is_address, int is_phone, String content, String phone) {
        Param param = new Param("yellowpagecorrect");
        param.add("shopid", shopid);
        param.add("is_name", is_name);
        param.add("is_address", is_address);
        param.add("is_phone", is_phone);
        param.add("content", content);
        param.add("phone", phone);
        activity.sendRemoteProto(9, param.getParams());
    }

    /**
     * 评论列表, type 2 黄页商家, 3 资讯
     */
    public static void getYellowPageCommentList(BaseActivity activity, String id, String type, String page) {
        Param param = new Param("commentlist");
        param.add("id", id);
        param.add("type", type);
        param.add("page", page);
        activity.sendRemoteProto(8, false, param.getParams(), CommentEntity.class, true);
    }

    /**
     * 发表评论, type 2 黄页商家, 3 资讯; userid "0" when nobody is logged in
     */
    public static void submitToYellowDiscuss(BaseActivity activity, String userid, String id, String type, String content) {
        Param param = new Param("commentadd");
        param.add("userid", userid);
        param.add("id", id);
        param.add("type", type);
        param.add("content", content);
        activity.sendRemoteProto(7, param.getParams());
    }
}
