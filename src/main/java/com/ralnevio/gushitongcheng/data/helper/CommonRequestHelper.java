package com.ralnevio.gushitongcheng.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests shared by many screens: favorites, share reports and the runner's position.
 */
public class CommonRequestHelper {

    /**
     * 收藏, type 1 商品, 2 黄页商家, 3 资讯, 5 帖子, 6 房屋, 7 二手
     */
    public static void collection(BaseActivity activity, int id, int type, String userid) {
        activity.sendRemoteProto(1795, collectionParam(id, type, userid).getParams());
    }

    public static void collection(BaseFragment fragment, int id, int type, String userid) {
        fragment.sendRemoteProto(1795, collectionParam(id, type, userid).getParams());
    }

    private static Param collectionParam(int id, int type, String userid) {
        return new Param("collectionadd").add("id", id).add("type", type).add("userid", userid);
    }

    /**
     * 配送员上报位置; the reply goes to the service's handler with tag 17.
     */
    public static void locationPost(Context context, String userid, String latitude, String longitude, Handler handler) {
        Param param = new Param("locationpost");
        param.add("userid", userid);
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, 17, handler);
    }

    /**
     * 分享成功后上报, the reply (msg.add_jifen, msg.add_empiric) goes to the given handler.
     */
    public static void share(BaseActivity activity, String userid, int type, String id, Handler handler) {
        Param param = new Param("share");
        param.add("userid", userid);
        param.add("type", type);
        param.add("id", id);
        HttpHelper.send(null, activity, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, 32769, handler);
    }

    /**
     * The images of a post, comment or listing as sent on publishing: [{url, thumb_url, w, h}],
     * the server paths the upload will fill, for the items that have a local picture (the grid's
     * add placeholder has none). Null when no item qualifies, so the key is left out.
     */
    static JSONArray imagesArray(List<ForumPublishContentImgsItem> images) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (ForumPublishContentImgsItem item : images) {
            if (!StringUtils.isBlank(item.getLocalPic())) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", AppConfig.imageUrlPrefix + item.getPic());
                    jsonObject.put("thumb_url", AppConfig.imageUrlPrefix + item.getThbpic());
                    jsonObject.put("w", item.getPw());
                    jsonObject.put("h", item.getPh());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray.length() > 0 ? jsonArray : null;
    }
}
