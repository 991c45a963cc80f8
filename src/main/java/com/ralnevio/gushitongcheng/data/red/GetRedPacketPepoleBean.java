package com.ralnevio.gushitongcheng.data.red;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of RedPacketHelper.getLuckyMomenyDetailList. Held in RedpacketDetailBean.getlist.
 */
public class GetRedPacketPepoleBean extends BaseBean implements Serializable {

    private String medal_pic;
    private String level_pic;
    private String nickname;
    private String get_time;
    private String money;
    private int is_largest;
    private int is_earliest;
    private String headimage;
    private String userid;

    public String getMedal_pic() {
        return medal_pic;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGet_time() {
        return get_time;
    }

    public String getMoney() {
        return money;
    }

    public int getIs_largest() {
        return is_largest;
    }

    public int getIs_earliest() {
        return is_earliest;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<GetRedPacketPepoleBean> list = new ArrayList<GetRedPacketPepoleBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<GetRedPacketPepoleBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
