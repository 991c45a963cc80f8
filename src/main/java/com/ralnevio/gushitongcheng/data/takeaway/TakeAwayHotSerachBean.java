package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.getHotSearchWords.
 */
public class TakeAwayHotSerachBean extends BaseBean implements Serializable {

    public String keyword;

    public String getKeyword() {
        return keyword;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<TakeAwayHotSerachBean> list = new ArrayList<TakeAwayHotSerachBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<TakeAwayHotSerachBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
