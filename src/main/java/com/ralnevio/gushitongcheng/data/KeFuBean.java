package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of MineRemoteRequestHelper.supportlistThread.
 */
public class KeFuBean extends BaseBean implements Serializable {

    public String userid;
    public String headimg;
    public String nickname;

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<KeFuBean> list = new ArrayList<KeFuBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<KeFuBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
