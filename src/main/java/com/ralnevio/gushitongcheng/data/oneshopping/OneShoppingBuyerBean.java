/*
 * Describes one buyer with string fields behind getters and setters, and parses a JSON array of
 * buyers into a list of these beans with Gson. Gson sets the private fields directly by name, so
 * parsing does not need the setters. parser returns null for null, empty or "[]" input, and for
 * any text not starting with "[{".
 */
package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class OneShoppingBuyerBean extends BaseBean implements Serializable{
	private static final long serialVersionUID = -8213448137474322701L;
	/**
	 * Field names must equal the JSON keys, since Gson maps by field name here; renaming one
	 * leaves it null after parsing.
	 */
	private String level_pic;
	private String id ;
	private String buy_count;
	private String nickname;
	private String medal_pic;
	private String headimage ;
	private String userid ;
	private String creation_time ;
	public String getBuy_count() {
		return buy_count;
	}
	public String getCreation_time() {
		return creation_time;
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
	public String getMedal_pic() {
		return medal_pic;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUserid() {
		return userid;
	}
	@Override
	public <T> T parser(T t) {
		if (t == null || t.equals("[]") || t.equals(""))
			return null;
		String json = t.toString();

		// A single object such as {"id":"1"} fails this test and yields null, not a one-item list.
		if (json.startsWith("[{"))
			return (T) new Gson().fromJson(json,
					new TypeToken<List<OneShoppingBuyerBean>>() {
					}.getType());
		return null;
	}
	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}
	public void setCreation_time(String creation_time) {
		this.creation_time = creation_time;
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
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
