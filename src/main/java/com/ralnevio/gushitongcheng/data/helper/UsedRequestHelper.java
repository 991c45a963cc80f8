package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.used.UsedDetailBean;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.data.used.UsedMainDataBean;

import java.util.List;

import org.json.JSONArray;

/**
 * Second-hand goods requests.
 */
public class UsedRequestHelper {

    /**
     * 二手列表 with its filters; type_fetch / area_fetch 1 also ask for the categories / districts
     */
    public static void getUsedData(BaseActivity activity, String keyword, String parent_id, String type_id, String max_price,
                                   String min_price, String district_id, String old, String userid, int page,
                                   int type_fetch, int area_fetch) {
        Param param = new Param("useddata");
        param.add("keyword", keyword);
        param.add("parent_id", parent_id);
        param.add("type_id", type_id);
        param.add("max_price", max_price);
        param.add("min_price", min_price);
        param.add("district_id", district_id);
        param.add("old", old);
        param.add("userid", userid);
        param.add("page", page);
        param.add("type_fetch", type_fetch);
        param.add("area_fetch", area_fetch);
        activity.sendRemoteProto(589827, false, param.getParams(), UsedMainDataBean.class, true);
    }

    /**
     * 某用户发布的二手
     */
    public static void getUsedList(BaseActivity activity, String userid, int page, String parent_id, String type_id,
                                   String max_price, String min_price, String district_id, String old) {
        Param param = new Param("usedlist");
        param.add("userid", userid);
        param.add("page", page);
        param.add("parent_id", parent_id);
        param.add("type_id", type_id);
        param.add("max_price", max_price);
        param.add("min_price", min_price);
        param.add("district_id", district_id);
        param.add("old", old);
        activity.sendRemoteProto(589825, false, param.getParams(), UsedListItemBean.class, true);
    }

    /**
     * 二手详情; the user's id ("0" when nobody is logged in) lets collect_flag tell a favourite
     */
    public static void getUsedDetail(BaseActivity activity, String id, int page) {
        activity.sendRemoteProto(589826, false, new Param("useddetail").add("id", id).add("page", page)
                .add("userid", BaseApplication.getInstance().getLoginUserId()).getParams(), UsedDetailBean.class, true);
    }

    /**
     * 发布二手; parent_id / type_id are the major and minor category. The reply's msg.id names
     * the upload task of the images.
     */
    public static void UsedCreate(BaseActivity activity, String userid, String title, List<ForumPublishContentImgsItem> images,
                                  String district_id, String price, String pre_price, String old, String parent_id, String type_id,
                                  String description, String link_man, String mobile, String from) {
        Param param = new Param("usedcreate");
        param.add("userid", userid);
        param.add("title", title);
        param.add("district_id", district_id);
        param.add("price", price);
        param.add("pre_price", pre_price);
        param.add("old", old);
        param.add("parent_id", parent_id);
        param.add("type_id", type_id);
        param.add("description", description);
        param.add("link_man", link_man);
        param.add("mobile", mobile);
        param.add("from", from);
        JSONArray imagesArray = CommonRequestHelper.imagesArray(images);
        if (imagesArray != null) {
            param.add("images", imagesArray);
        }
        activity.sendRemoteProto(589828, param.getParams());
    }

    /**
     * 删除二手
     */
    public static void UsedDelete(BaseActivity activity, String userid, String id) {
        activity.sendRemoteProto(589829, new Param("useddelete").add("userid", userid).add("id", id).getParams());
    }
}
