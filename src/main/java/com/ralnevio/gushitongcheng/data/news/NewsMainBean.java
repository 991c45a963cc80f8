/*
 * Holds a news list and a category list parsed from one JSON object through GsonUtil; parser
 * returns null for null, empty or "[]" input.
 */
package com.ralnevio.gushitongcheng.data.news;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.NewsBean;
import com.ralnevio.gushitongcheng.data.home.AppNewsCategotyEntity;
import com.ralnevio.gushitongcheng.utils.GsonUtil;

import java.util.List;

public class NewsMainBean extends BaseBean{
	private List<NewsBean> newslist;
	private List<AppNewsCategotyEntity> type;
	public List<NewsBean> getNewslist() {
		return newslist;
	}
	public List<AppNewsCategotyEntity> getType() {
		return type;
	}
	@Override
	public <T> T parser(T t) {
		// The equals checks compare t itself, so they match only when t is a String; any other t
		// goes straight to GsonUtil via toString.
		return (t == null || t.equals("[]") || t.equals(""))
				? null
				: (T) GsonUtil.fromJson(t.toString(),
				NewsMainBean.class);
	}
	public void setNewslist(List<NewsBean> newslist) {
		this.newslist = newslist;
	}
	public void setType(List<AppNewsCategotyEntity> type) {
		this.type = type;
	}
}
