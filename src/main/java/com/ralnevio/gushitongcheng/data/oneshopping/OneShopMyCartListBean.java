/*
 * Parses a JSON array of cart entries into a list of these beans with Gson. It returns null for
 * null, empty or "[]" input, and for text not starting with "[{".
 */
package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class OneShopMyCartListBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 184280645151067622L;

	public int term_id;
	public int term_no;
	public String prod_name;
	public int max_count;
	public int total_count;
	public int left_count;
	public int planned_count;
	public String prod_picture;
	public int prod_id;
	public int cartid;
	public int buy_count;

	/**
	 * myCount and isCheck are filled only if the JSON has those exact keys; otherwise they keep 0
	 * and false.
	 */
	public int myCount;

	public boolean isCheck;

	@Override
	public <T> T parser(T t) {
		if (t == null || t.equals("[]") || t.equals(""))
			return null;
		String json = t.toString();

		if (json.startsWith("[{"))
			return (T) new Gson().fromJson(json,
					new TypeToken<List<OneShopMyCartListBean>>() {
					}.getType());
		return null;
	}
}
