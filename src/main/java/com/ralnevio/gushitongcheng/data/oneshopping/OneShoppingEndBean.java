/*
 * Describes one finished shopping term, with its product, winner and timing details, and parses a
 * JSON array of such terms into a list of these beans with Gson. All fields are private Strings
 * behind getters and setters, which Gson bypasses by writing fields directly by JSON key. parser
 * returns null for null, empty or "[]" input, and for text not starting with "[{".
 */
package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class OneShoppingEndBean extends BaseBean implements Serializable{
	/**
	 * Java serialization checks this value; changing it makes earlier serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -8213448137474322701L;
	/**
	 * Every field is a String, including counts and times, so a JSON number such as 5 arrives as
	 * "5" and callers convert it as needed.
	 */
	private String left_time;
	private String level_pic;
	private String id ;
	private String buy_count;
	private String nickname;
	private String planned_end_time;
	private String medal_pic;
	private String headimage ;
	private String userid ;
	private String end_time ;
	private String term_no ;
	private String term_id ;
	/**
	 * Absent keys leave their fields null, so display code should expect null for any of these.
	 */
	private String selected_no ;
	private String name ;
	private String total_count ;
	private String middle_image ;
	private String status ;
	private String image ;
	public String getBuy_count() {
		return buy_count;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getHeadimage() {
		return headimage;
	}
	public String getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public String getLeft_time() {
		return left_time;
	}
	public String getLevel_pic() {
		return level_pic;
	}
	public String getMedal_pic() {
		return medal_pic;
	}
	public String getMiddle_image() {
		return middle_image;
	}
	public String getName() {
		return name;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPlanned_end_time() {
		return planned_end_time;
	}
	public String getSelected_no() {
		return selected_no;
	}
	public String getStatus() {
		return status;
	}
	public String getTerm_id() {
		return term_id;
	}
	public String getTerm_no() {
		return term_no;
	}
	public String getTotal_count() {
		return total_count;
	}
	public String getUserid() {
		return userid;
	}
	@Override
	public <T> T parser(T t) {
		// Only a String t can equal these literals; other objects skip the checks and are read
		// through toString.
		if (t == null || t.equals("[]") || t.equals(""))
			return null;
		String json = t.toString();

		// A bare object, or text with leading whitespace, fails this prefix check and returns null
		// instead of a list.
		if (json.startsWith("[{"))
			return (T) new Gson().fromJson(json,
					new TypeToken<List<OneShoppingEndBean>>() {
					}.getType());
		return null;
	}
	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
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
	public void setImage(String image) {
		this.image = image;
	}
	public void setLeft_time(String left_time) {
		this.left_time = left_time;
	}
	public void setLevel_pic(String level_pic) {
		this.level_pic = level_pic;
	}
	public void setMedal_pic(String medal_pic) {
		this.medal_pic = medal_pic;
	}
	public void setMiddle_image(String middle_image) {
		this.middle_image = middle_image;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPlanned_end_time(String planned_end_time) {
		this.planned_end_time = planned_end_time;
	}
	public void setSelected_no(String selected_no) {
		this.selected_no = selected_no;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}
	public void setTerm_no(String term_no) {
		this.term_no = term_no;
	}
	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
