/*
 * Carries a page of data: rule and share links and text, a list of AppPaincProductTimesEntity, a
 * product list and ad entries, exposed through getters and setters. parser turns raw text into one
 * PaincProductBean through GsonUtil.fromJson and, unlike OrderBean, does not branch on list versus
 * object shape. The getters return the stored lists themselves, so changes a caller makes to them
 * show up in this bean.
 */
package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.utils.GsonUtil;

import java.io.Serializable;
import java.util.List;

public class PaincProductBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -6584273347324139968L;
    private String rule_url;//规则说明页地址
    private String share_url;//分享链接地址
    private String share_txt;//分享内容文本
    /**
     * times and prodlist are separate lists; nothing here ties an entry in one to an entry in the
     * other.
     */
    private List<AppPaincProductTimesEntity> times;
    private List<AppPaincProductEntity> prodlist;
    private List<AppAdvEntity> ad;//广告数据

    public List<AppAdvEntity> getAd() {
        return ad;
    }

    public List<AppPaincProductEntity> getProdlist() {
        return prodlist;
    }

    public String getRule_url() {
        return rule_url;
    }

    public String getShare_txt() {
        return share_txt;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<AppPaincProductTimesEntity> getTimes() {
        return times;
    }

    @Override
    public <T> T parser(T data) {
        // A null argument returns null before toString is reached, which would otherwise throw
        // NullPointerException.
        if (data == null || data.equals("[]") || data.equals("")) {
            return null;
        }
        String json = data.toString();
        // List input is not treated specially and goes to GsonUtil.fromJson unchanged. Only "[]" and ""
        // are caught above, and they return null.
        PaincProductBean bean = GsonUtil.fromJson(json, PaincProductBean.class);
        // Unchecked cast: the value is whatever GsonUtil.fromJson returned for
        // PaincProductBean.class, whatever T the caller asked for.
        return (T) bean;
    }

    public void setAd(List<AppAdvEntity> ad) {
        this.ad = ad;
    }

    public void setProdlist(List<AppPaincProductEntity> prodlist) {
        this.prodlist = prodlist;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public void setShare_txt(String share_txt) {
        this.share_txt = share_txt;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTimes(List<AppPaincProductTimesEntity> times) {
        this.times = times;
    }
}
