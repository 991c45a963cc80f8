/*
 * Holds four int flags for a forum board (focus, sign, vote and zan) and parses them from a JSON
 * object through GsonUtil.
 */
package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.utils.GsonUtil;

public class ForumBBsFlagBean extends BaseBean {
	
	private int focus;
	private int sign;
	private int vote;
	private int zan;
	public int getFocus() {
		return focus;
	}
	public int getSign() {
		return sign;
	}
	public int getVote() {
		return vote;
	}
	public int getZan() {
		return zan;
	}
	@Override
	public <T> T parser(T data) {
		T t = null;
		// Null, "[]" or an empty string returns null here, while ForumApplyAdminBean returns an
		// empty object for the same input, so callers must check for null.
		if (data == null || data.equals("[]") || data.equals("")) {
			return t;
		}
		
		return (T) GsonUtil.fromJson(data.toString(), ForumBBsFlagBean.class);
	}
	public void setFocus(int focus) {
		this.focus = focus;
	}
	public void setSign(int sign) {
		this.sign = sign;
	}
	public void setVote(int vote) {
		this.vote = vote;
	}
	public void setZan(int zan) {
		this.zan = zan;
	}
	
	
	
	
	

}
