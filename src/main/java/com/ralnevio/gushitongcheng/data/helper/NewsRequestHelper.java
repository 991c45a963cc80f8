package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.NewsBean;
import com.ralnevio.gushitongcheng.data.news.NewsMainBean;

/**
 * Local news requests.
 */
public class NewsRequestHelper {

    /**
     * 资讯列表, type_fetch 1 also asks for the news categories
     */
    public static void getNewsDataThread(BaseActivity activity, int type, int page, int type_fetch) {
        Param param = new Param("newslist");
        param.add("type", type);
        param.add("page", page);
        param.add("type_fetch", type_fetch);
        activity.sendRemoteProto(4112, false, param.getParams(), NewsMainBean.class, true);
    }

    /**
     * 资讯详情, with the stored user's id so collect_flag tells whether that user keeps it
     */
    public static void getNewsDetailsById(BaseActivity activity, String id) {
        activity.sendRemoteProto(4113, false, new Param("newsdetail").add("id", id)
                .add("userid", BaseApplication.getInstance().getLoginUserId()).getParams(), NewsBean.class, true);
    }
}
