package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of MineRemoteRequestHelper.getPcd.
 */
public class AddressResultBean extends BaseBean implements Serializable {

    private List<AddressBean> addressList;

    public List<AddressBean> getAddressList() {
        return addressList;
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
                result = (T) new Gson().fromJson(json, AddressResultBean.class);
            }
        }
        return result;
    }
}
