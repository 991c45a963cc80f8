/*
 * Describes one entry of a banned-user list, and through parser turns a JSON array into a list of
 * these entries.
 */
package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FourmBannedListBean extends BaseBean {
    public String headimage;
    public String level_pic;
    public String nickname;
    public int sex;
    public String time;
    public String userid;

    public FourmBannedListBean() {
    }

    @Override
    public <T> T parser(T json) {
        return (json == null || json.equals("[]") || json.equals("")) ? (T) new ArrayList() : (T) GsonUtil.fromJson(json.toString(), new TypeToken<List<FourmBannedListBean>>() {
        }.getType());
    }
}
