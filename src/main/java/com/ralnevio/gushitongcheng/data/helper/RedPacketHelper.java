package com.ralnevio.gushitongcheng.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.red.GetRedPacketPepoleBean;
import com.ralnevio.gushitongcheng.data.red.MyRedpacketListItem;
import com.ralnevio.gushitongcheng.data.red.RedPacketMainBean;
import com.ralnevio.gushitongcheng.data.red.RedPacketMyGetBean;
import com.ralnevio.gushitongcheng.data.red.RedReadEntity;
import com.ralnevio.gushitongcheng.data.red.RedpacketDetailBean;

/**
 * Red packet (lucky money) requests.
 */
public class RedPacketHelper {

    /**
     * 红包首页, userid "0" when nobody is logged in
     */
    public static void getLuckyMoneyIndex(BaseActivity activity, int appid, String userid, String shopid) {
        Param param = new Param("luckymoneyindex");
        param.add("appid", appid);
        param.add("userid", userid);
        param.add("shopid", shopid);
        activity.sendRemoteProto(5121, false, param.getParams(), RedPacketMainBean.class, true);
    }

    /**
     * 红包列表分页
     */
    public static void getLuckyMoneyList(BaseActivity activity, int appid, int page, String userid, String shopid) {
        Param param = new Param("luckymoneylist");
        param.add("appid", appid);
        param.add("page", page);
        param.add("userid", userid);
        param.add("shopid", shopid);
        activity.sendRemoteProto(5122, false, param.getParams(), RedReadEntity.class, true);
    }

    /**
     * 红包详情
     */
    public static void getLuckyMomenyDetail(BaseActivity activity, String id, String userid) {
        activity.sendRemoteProto(5123, false, new Param("luckymoneydetail").add("id", id).add("userid", userid).getParams(), RedpacketDetailBean.class, true);
    }

    /**
     * 领取了该红包的用户
     */
    public static void getLuckyMomenyDetailList(BaseActivity activity, String id, int page) {
        activity.sendRemoteProto(5124, false, new Param("luckymoneyreceivers").add("id", id).add("page", page).getParams(), GetRedPacketPepoleBean.class, true);
    }

    /**
     * 我的红包总数
     */
    public static void getLuckyMoneyMyCount(BaseActivity activity, String userid) {
        activity.sendRemoteProto(5125, false, new Param("luckymoneymycount").add("userid", userid).getParams(), RedPacketMyGetBean.class, true);
    }

    /**
     * 我领到的红包
     */
    public static void getLuckyMoneyMyList(BaseActivity activity, String userid, int page) {
        activity.sendRemoteProto(5126, false, new Param("luckymoneymylist").add("userid", userid).add("page", page).getParams(), MyRedpacketListItem.class, true);
    }

    /**
     * 抢红包; info 500 grabbed, 505 already grabbed, anything else carries the reason in msg. The
     * reply goes to the dialog's handler.
     */
    public static void getLuckMoneyGet(Context context, String id, String userid, Handler handler) {
        Param param = new Param("luckymoneyget");
        param.add("id", id);
        param.add("userid", userid);
        HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, 5120, handler);
    }
}
