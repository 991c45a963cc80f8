package com.ralnevio.gushitongcheng.data.red;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of RedPacketHelper.getLuckyMoneyIndex.
 */
public class RedPacketMainBean extends BaseBean implements Serializable {

    private List<RedPlannedEntity> plannedlist;
    private List<RedReadEntity> readylist;

    public List<RedPlannedEntity> getPlannedlist() {
        return plannedlist;
    }

    public List<RedReadEntity> getReadylist() {
        return readylist;
    }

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
                result = (T) new Gson().fromJson(json, RedPacketMainBean.class);
            }
        }
        return result;
    }
}
