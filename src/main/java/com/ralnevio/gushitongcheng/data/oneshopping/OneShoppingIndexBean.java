/*
 * Holds three lists parsed from one JSON object through GsonUtil: finished terms, open terms and
 * ads.
 */
package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.utils.GsonUtil;

import java.util.List;

public class OneShoppingIndexBean extends BaseBean{
	private List<OneShoppingEndBean> endlist;
	private List<OneShoppingOpenBean> openlist;
	private List<AppAdvEntity> adlist;
	
	public List<AppAdvEntity> getAdlist() {
		return adlist;
	}

	public List<OneShoppingEndBean> getEndlist() {
		return endlist;
	}

	public List<OneShoppingOpenBean> getOpenlist() {
		return openlist;
	}

	@Override
	public <T> T parser(T t) {
		// Null, empty or "[]" String input yields null; otherwise the text goes to GsonUtil as one
		// object.
		return (t == null || t.equals("[]") || t.equals(""))
				? null
				: (T) GsonUtil.fromJson(t.toString(),
				OneShoppingIndexBean.class);
	}

	public void setEndlist(List<OneShoppingEndBean> endlist) {
		this.endlist = endlist;
	}

	public void setOpenlist(List<OneShoppingOpenBean> openlist) {
		this.openlist = openlist;
	}
	
}
