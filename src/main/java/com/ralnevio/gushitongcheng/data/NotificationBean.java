package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of SystemRemoteRequestHelper.getNotification.
 */
public class NotificationBean extends BaseBean implements Serializable {

    private String id;
    private boolean isread;
    private String url;
    private AppShortcutEntity.Mapping mapping;
    private String title;
    private String content;
    private String creation_time;

    public String getId() {
        return id;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getUrl() {
        return url;
    }

    public AppShortcutEntity.Mapping getMapping() {
        return mapping;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreation_time() {
        return creation_time;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<NotificationBean> list = new ArrayList<NotificationBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<NotificationBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
