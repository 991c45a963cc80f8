package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.outShopCmtListAct.
 */
public class TakeAwayDiscussBean extends BaseBean implements Serializable {

    private String headimage;
    private String nickname;
    private String time;
    private String score;
    private String content;
    private String[] thb_pictures;
    private String[] pictures;
    private String reply;

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String[] getThb_pictures() {
        return thb_pictures;
    }

    public String[] getPictures() {
        return pictures;
    }

    public String getReply() {
        return reply;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<TakeAwayDiscussBean> list = new ArrayList<TakeAwayDiscussBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<TakeAwayDiscussBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
