package com.ralnevio.gushitongcheng.data.home;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of SystemRemoteRequestHelper.checkVersion. Held in HomeResultBean.mVersion.
 */
public class AppVersionEntity extends BaseBean implements Serializable {

    private String downloadurl;
    private String version;
    private String size;
    private String description;
    private int force;

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public int getForce() {
        return force;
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
                result = (T) new Gson().fromJson(json, AppVersionEntity.class);
            }
        }
        return result;
    }
}
