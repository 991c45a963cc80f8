/*
 * Holds a forum admin application (name, phone, remark, status, message and category id) and
 * builds it from raw JSON through GsonUtil.
 */
package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.utils.GsonUtil;

import java.io.Serializable;

public class ForumApplyAdminBean extends BaseBean implements Serializable {

	public String realname;
	public String telephone;
	public String remark;
	public int status;
	public String message;
	public int type_id;

	@Override
	public <T> T parser(T data) {
		T t = null;
		// Null, "[]" or an empty string gives a blank instance rather than null.
		if (data != null && !data.equals("[]") && !data.equals("")) {


			t = (T) GsonUtil.fromJson(data.toString(), ForumApplyAdminBean.class);



		}else {
			t = (T) new ForumApplyAdminBean();
		}
		return t;
	}
}
