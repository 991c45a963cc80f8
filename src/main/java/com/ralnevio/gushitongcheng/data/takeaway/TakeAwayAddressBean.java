package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of TakeAwayRequestHelper.getOutAddressList.
 */
public class TakeAwayAddressBean extends BaseBean implements Serializable {

    public String latitude;
    public String longitude;
    public String address;
    public String detailaddr;
    public String contact;
    public String mobile;
    public int address_id;
    public boolean isRange;

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<TakeAwayAddressBean> list = new ArrayList<TakeAwayAddressBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<TakeAwayAddressBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
