package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.recruit.RecruitBean;
import com.ralnevio.gushitongcheng.data.recruit.RecruitMainBean;

/**
 * Job recruitment requests.
 */
public class RecruiRequestHelper {

    /**
     * 招聘列表, type_fetch 1 also asks for the categories
     */
    public static void getRecruitData(BaseActivity activity, String type_id, String time, int page, int type_fetch) {
        Param param = new Param("recruitlist");
        param.add("type_id", type_id);
        param.add("time", time);
        param.add("page", page);
        param.add("type_fetch", type_fetch);
        activity.sendRemoteProto(593921, false, param.getParams(), RecruitMainBean.class, true);
    }

    /**
     * 招聘详情
     */
    public static void getRecruitDetail(BaseActivity activity, String id) {
        activity.sendRemoteProto(593922, false, new Param("recruitdetail").add("id", id).getParams(), RecruitBean.class, true);
    }
}
