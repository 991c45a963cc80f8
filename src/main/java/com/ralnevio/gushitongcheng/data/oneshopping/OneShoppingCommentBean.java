/*
 * Describes one comment on a shopping term, with author, term and product details plus two picture
 * lists, and parses a JSON array of comments into a list of these beans with Gson. Fields are
 * private and reached through getters and setters, while Gson writes them directly by JSON key.
 * parser returns null for null, empty or "[]" input, and for text not starting with "[{".
 */
package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class OneShoppingCommentBean extends BaseBean implements Serializable{

	/**
	 * Every scalar field is a String, so numeric values such as buy_count or term_no must be
	 * converted by the caller before arithmetic.
	 */
	private String term_id;
	private String nickname;
	private String medal_pic;
	private String headimage ;
	private String level_pic;
	private String id ;
	private String open_number ;
	private String buy_count;
	private String userid;
	private String prod_id;
	private String time;
	private String prod_name;
	private String term_no;
	private String end_time;
	private String content;
	/**
	 * Raw List: Gson picks element types from the JSON, for example a String for each JSON string,
	 * so elements must be cast when read.
	 */
	private List thb_pictures;

	private List pictures ;

	public String getTerm_id() {
		return term_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMedal_pic() {
		return medal_pic;
	}


	public String getHeadimage() {
		return headimage;
	}

	public String getId() {
		return id;
	}

	public String getLevel_pic() {
		return level_pic;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getOpen_number() {
		return open_number;
	}

	public List getThb_pictures() {
		return thb_pictures;
	}

	public String getTime() {
		return time;
	}

	public String getTerm_no() {
		return term_no;
	}

	public String getUserid() {
		return userid;
	}

	public List getPictures() {
		return pictures;
	}

	public String getProd_name() {
		return prod_name;
	}

	public String getProd_id() {
		return prod_id;
	}


	public String getContent() {
		return content;
	}

	public String getBuy_count() {
		return buy_count;
	}

	@Override
	public <T> T parser(T t) {
		// These equals checks test t itself, so only a String t matches them; any other t goes on
		// to toString.
		if (t == null || t.equals("[]") || t.equals(""))
			return null;
		String json = t.toString();

		// A bare object, or text with leading whitespace, fails this prefix check and returns
		// null.
		if (json.startsWith("[{"))
			return (T) new Gson().fromJson(json,
					new TypeToken<List<OneShoppingCommentBean>>() {
					}.getType());
		return null;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel_pic(String level_pic) {
		this.level_pic = level_pic;
	}

	public void setMedal_pic(String medal_pic) {
		this.medal_pic = medal_pic;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOpen_number(String open_number) {
		this.open_number = open_number;
	}

	public void setPictures(List pictures) {
		this.pictures = pictures;
	}

	public void setProd_id(String prod_id) {
		this.prod_id = prod_id;
	}

	public void setProd_name(String prod_name) {
		this.prod_name = prod_name;
	}

	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}

	public void setTerm_no(String term_no) {
		this.term_no = term_no;
	}

	public void setThb_pictures(List thb_pictures) {
		this.thb_pictures = thb_pictures;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
