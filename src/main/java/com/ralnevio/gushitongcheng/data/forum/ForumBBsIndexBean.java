/*
 * Collects the forum index response into one object: ad lists, categories, posts and top posts,
 * all filled by a single Gson pass into this class.
 */
package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.utils.GsonUtil;

import java.util.List;

public class ForumBBsIndexBean extends BaseBean {

	public List<ForumBBsOneBean> aadlist;
	public List<AppForumCategoryEntity> type;   //分类列表
	public List<ForumBBsListBean> bbslist;
	public List<ForumTopBBsEntity> topbbs;
	public List<ForumBBsAdBean> badlist;

	@Override
	public <T> T parser(T data) {
		T t = null;
		// For null, "[]" or an empty string t stays null, so this parser returns null for empty
		// input.
		if (data != null && !data.equals("[]") && !data.equals("")) {


			t = (T) GsonUtil.fromJson(data.toString(), ForumBBsIndexBean.class);



		}

		return t;
	}
}
