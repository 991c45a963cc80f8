package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of NewsRequestHelper.getNewsDetailsById. Held in HomeResultBean.mNewsList,
 * NewsMainBean.newslist.
 */
public class NewsBean extends BaseBean implements Serializable {

    private String title;
    private String image;
    private String date;
    private int isTop;
    private String image2;
    private String image3;
    private int id;
    private String collect_flag;
    private String[] images;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public int getId() {
        return id;
    }

    public String getCollect_flag() {
        return collect_flag;
    }

    public void setCollect_flag(String collect_flag) {
        this.collect_flag = collect_flag;
    }

    public String[] getImages() {
        return images;
    }

    public String getContent() {
        return content;
    }

    /**
     * A JSON array of objects gives a List of beans (the list calls), a JSON object gives one
     * bean (the detail calls). "[]" gives an empty list; null, "" and other text give null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        if (t == null || t.equals("")) {
            return null;
        }
        String json = t.toString();
        if (json.equals("[]")) {
            return (T) new ArrayList<NewsBean>();
        }
        if (json.startsWith("[{")) {
            List<NewsBean> list = new Gson().fromJson(json, new TypeToken<List<NewsBean>>() {
            }.getType());
            return (T) list;
        }
        if (json.startsWith("{")) {
            return (T) new Gson().fromJson(json, NewsBean.class);
        }
        return null;
    }
}
