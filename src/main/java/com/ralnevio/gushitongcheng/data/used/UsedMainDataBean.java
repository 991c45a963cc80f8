package com.ralnevio.gushitongcheng.data.used;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of UsedRequestHelper.getUsedData.
 */
public class UsedMainDataBean extends BaseBean implements Serializable {

    private List<UsedListItemBean> usedlist;
    private List<AppUsedDistrictEntity> area;
    private List<AppUsedSortEntity> type;

    public List<UsedListItemBean> getUsedlist() {
        return usedlist;
    }

    public List<AppUsedDistrictEntity> getArea() {
        return area;
    }

    public List<AppUsedSortEntity> getType() {
        return type;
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
                result = (T) new Gson().fromJson(json, UsedMainDataBean.class);
            }
        }
        return result;
    }
}
