/*
 * Parses a JSON array of add records, each with an optional nested selcted object, into a list of
 * these beans with Gson. Before parsing, parser rewrites an empty selcted array into an empty
 * object, and it returns null unless the text starts with "[{".
 */
package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class OneShopMyAddRecordBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -1492487731504370600L;

	public int term_id;
	public int term_no;
	public int total_count;
	public int actual_count;
	public int buy_count;
	public int status;
	public String prod_name;
	public int progress;
	public String nickname;
	public int prod_id;
	public int is_selected;
	public String prod_picture;
	public Selcted selcted;

	@Override
	public <T> T parser(T t) {
		if (t == null || t.equals("[]") || t.equals(""))
			return null;
		String json = t.toString();
		// 如果selcted是空数组,则把里面的[]转换成{},以便按对象解析
		String string = json.toString().replace("\"selcted\":[]",
				"\"selcted\":{}");

		// The prefix test uses the unreplaced text, which starts the same way; input with leading
		// whitespace, or a bare object, returns null.
		if (json.startsWith("[{"))
			return (T) new Gson().fromJson(string,
					new TypeToken<List<OneShopMyAddRecordBean>>() {
					}.getType());
		return null;
	}

	@Override
	public String toString() {
		return "term_id=" + term_id + ", term_no=" + term_no + ", total_count="
				+ total_count + ", actual_count=" + actual_count
				+ ", buy_count=" + buy_count + ", status=" + status
				+ ", prod_name=" + prod_name + ", progress=" + progress
				+ ", nickname=" + nickname + ", prod_id=" + prod_id
				+ ", prod_picture=" + prod_picture + ", is_selected="
				+ is_selected + ", selcted=" + selcted;
	}

	/**
	 * Inner class that Gson fills from the selcted object; every value in it stays a string,
	 * counts included.
	 */
	public class Selcted implements Serializable {

		private static final long serialVersionUID = -1800399738420072962L;
		public String userid;
		public String headimage;
		public String nickname;
		public String buy_count;
		public String open_number;
		public String end_time;

		@Override
		public String toString() {
			return "userid=" + userid + ", headimage=" + headimage
					+ ", nickname=" + nickname + ", buy_count=" + buy_count
					+ ", open_number=" + open_number + ", end_time=" + end_time;
		}

	}
}
