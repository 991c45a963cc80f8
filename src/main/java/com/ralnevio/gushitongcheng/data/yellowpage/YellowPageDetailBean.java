package com.ralnevio.gushitongcheng.data.yellowpage;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of YellowPageRequestHelper.getShopDetail.
 */
public class YellowPageDetailBean extends BaseBean implements Serializable {

    public String shopid;
    public String collect_flag;
    public String logo_pic;
    public String shop_name;
    public String description;
    public String telephone;
    public String creation_time;
    public int comment_count;
    public int share_count;
    public String latitude;
    public String longitude;
    public String address;
    public String bg_pic;
    public int collect_count;
    public List<CommentEntity> comments;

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
                result = (T) new Gson().fromJson(json, YellowPageDetailBean.class);
            }
        }
        return result;
    }
}
