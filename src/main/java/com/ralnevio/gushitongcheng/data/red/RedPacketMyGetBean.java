package com.ralnevio.gushitongcheng.data.red;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of RedPacketHelper.getLuckyMoneyMyCount.
 */
public class RedPacketMyGetBean extends BaseBean implements Serializable {

    public String total_count;
    public String total_money;
    public int total_lagest;
    public int total_earliest;
    public List<MyRedpacketListItem> mylist;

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
                result = (T) new Gson().fromJson(json, RedPacketMyGetBean.class);
            }
        }
        return result;
    }
}
