/*
 * Holds the data used to route a link: a type, a level, an id, a list of parent ids, an ad type
 * and ad id, an alert flag and a product count. parent_id starts as an empty ArrayList, so a new
 * instance returns an empty list rather than null from getParent_id. The getter returns that list
 * itself, so callers that add to it change this object.
 */
package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicMappingEntity implements Serializable {

    private String type;//栏目类型
    private int level;
    private String id;//栏目id

    /**
     * setParent_id(null) replaces this list, and getParent_id then returns null.
     */
    private List<Integer> parent_id = new ArrayList<>();
    private String ad_type;//用于跳转链接打开广告的类型
    private String ad_id;//用于跳转链接打开广告的id
    private int alert;//是否弹框
    /**
     * When the JSON has no matching key, level, alert and prod_count stay at 0.
     */
    private int prod_count;//商品数量

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public int getAlert() {
        return alert;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public List<Integer> getParent_id() {
        return parent_id;
    }

    public int getProd_count() {
        return prod_count;
    }

    public String getType() {
        return type;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParent_id(List<Integer> parent_id) {
        this.parent_id = parent_id;
    }

    public void setProd_count(int prod_count) {
        this.prod_count = prod_count;
    }

    public void setType(String type) {
        this.type = type;
    }
}
